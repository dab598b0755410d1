/*
 * Runs spBill_Open on the default BDM for one bill, setting _billno from the argument and then
 * calling the procedure.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class spBill_Open extends BProcSimple {
    
    public spBill_Open() {
        super(BDM.getDefault(), "spBill_Open", "_billno");
        this.initParams();
    }
    
    public void execute(String billno) throws Exception {
        this.paramSetString("_billno", billno);
        this.execute();
    }
}
