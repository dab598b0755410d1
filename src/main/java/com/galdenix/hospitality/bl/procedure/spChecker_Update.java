/*
 * Runs spChecker_Update on the default BDM; execute puts the checker number into _CheckerNo and
 * then calls the procedure.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class spChecker_Update extends BProcSimple {
    
    public spChecker_Update() {
        super(BDM.getDefault(), "spChecker_Update", "_CheckerNo");
        this.initParams();
    }
    
    public void execute(String CheckerNo) throws Exception {
        this.paramSetString("_CheckerNo", CheckerNo);
        this.execute();
    }
}
