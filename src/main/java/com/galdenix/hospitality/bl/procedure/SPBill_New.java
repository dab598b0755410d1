/*
 * Binds spBill_New on the default BDM with the name _billno, then calls initParams.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class SPBill_New extends BProcSimple {
    
    public SPBill_New() {
        super(BDM.getDefault(), "spBill_New", "_billno");
        this.initParams();
    }
}
