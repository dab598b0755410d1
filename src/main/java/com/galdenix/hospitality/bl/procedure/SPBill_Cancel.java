/*
 * Runs spBill_Cancel on the default BDM for one bill, setting its _billno parameter before each
 * call to execute.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class SPBill_Cancel extends BProcSimple {
    
    public SPBill_Cancel() {
        super(BDM.getDefault(), "spBill_Cancel", "_billno");
        this.initParams();
    }
    
    public void execute(String billNumber) throws Exception {
        this.paramSetString("_billno", billNumber);
        this.execute();
    }
}
