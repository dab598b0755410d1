/*
 * Runs spBill_Close on the default BDM for one bill, with _billno set from the argument on each
 * execute.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class SPBill_Close extends BProcSimple {
    
    public SPBill_Close() {
        super(BDM.getDefault(), "spBill_Close", "_billno");
        this.initParams();
    }
    
    public void execute(String billNumber) throws Exception {
        this.paramSetString("_billno", billNumber);
        this.execute();
    }
}
