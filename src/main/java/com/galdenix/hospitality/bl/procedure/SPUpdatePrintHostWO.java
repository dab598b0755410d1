/*
 * Runs spUpdatePrintHostWO on the default BDM for one work order number, which execute places in
 * _wono before calling the procedure.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class SPUpdatePrintHostWO extends BProcSimple {
    
    public SPUpdatePrintHostWO() {
        super(BDM.getDefault(), "spUpdatePrintHostWO", "_wono");
        this.initParams();
    }
    
    public void execute(String workOrderNumber) throws Exception {
        this.paramSetString("_wono", workOrderNumber);
        this.execute();
    }
}
