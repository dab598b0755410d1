/*
 * Runs spCust_Change on the default BDM: bpid and billno are declared as string inputs before
 * initParams, and execute sets them, in that order, before calling the procedure.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

public class SPCust_Change extends BProcSimple {
    public SPCust_Change() {
        super(BDM.getDefault(), "spCust_Change");
        this.paramAdd("bpid", Variant.STRING, PARAM_IN);
        this.paramAdd("billno", Variant.STRING, PARAM_IN);
        this.initParams();
    }
    
    public void execute(String bpid, String billNumber) throws Exception {
        this.paramSetString("bpid", bpid);
        this.paramSetString("billno", billNumber);
        this.execute();
    }
}
