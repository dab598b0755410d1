/*
 * Runs spBill_Move on the default BDM, taking a bill number plus old and new host ids as Long
 * inputs; the constructor declares them before initParams, and execute sets all three first.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

public class SPBill_Move extends BProcSimple {
    
    public SPBill_Move() {
        super(BDM.getDefault(), "spBill_Move");
        this.paramAdd("billno", Variant.STRING, PARAM_IN);
        this.paramAdd("oldhostid", Variant.LONG, PARAM_IN);
        this.paramAdd("newhostid", Variant.LONG, PARAM_IN);
        this.initParams();
    }
        
    public void execute(String billNumber, Long oldHostId, Long newHostId) throws Exception {
        this.paramSetString("billno", billNumber);
        this.paramSetLong("oldhostid", oldHostId);
        this.paramSetLong("newhostid", newHostId);
        this.execute();
    }
}
