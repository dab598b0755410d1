/*
 * Runs spReservation_Cancel on the default BDM for one bill; execute sets _billno from its
 * argument and then calls the inherited execute.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class SPReservation_Cancel extends BProcSimple {
    
    public SPReservation_Cancel() {
        super(BDM.getDefault(), "spReservation_Cancel", "_billno");
        this.initParams();
    }
    
    public void execute(String billNumber) throws Exception {
        this.paramSetString("_billno", billNumber);
        this.execute();
    }
}
