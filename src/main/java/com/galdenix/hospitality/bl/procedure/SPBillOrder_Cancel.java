/*
 * Wraps the spBillOrder_Cancel procedure on the default BDM: the constructor declares _p_billno
 * plus a boolean genwo input, and execute fills both and then runs it.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

public class SPBillOrder_Cancel extends BProcSimple {
    
    public SPBillOrder_Cancel() {
        super(BDM.getDefault(), "spBillOrder_Cancel", "_p_billno");
        this.paramAdd("genwo", Variant.BOOLEAN, PARAM_IN);
        this.initParams();
    }
    
    public void execute(String billNumber, Boolean genWO) throws Exception {
        this.paramSetString("_p_billno", billNumber);
        this.paramSetBoolean("genwo", genWO);
        this.execute();
    }
}
