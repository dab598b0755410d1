/*
 * Runs spReservation_Open on the default BDM for one bill; the _billno parameter is set from the
 * argument before the inherited execute is called.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

// Melakukan load resrvasi lama
public class SPReservation_Open extends BProcSimple {
    
    public SPReservation_Open() {
        super(BDM.getDefault(), "spReservation_Open", "_billno");
        this.initParams();
    }
    
    public void execute(String billNumber) throws Exception {
        this.paramSetString("_billno", billNumber);
        this.execute();
    }
}
