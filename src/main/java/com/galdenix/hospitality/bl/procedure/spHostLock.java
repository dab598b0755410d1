/*
 * Runs spHostLock on the default BDM, passing the execute argument through the _bujukan parameter
 * before calling it.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class spHostLock extends BProcSimple {
    public spHostLock() {
        super(BDM.getDefault(), "spHostLock", "_bujukan");
        this.initParams();
    }
    
    public void execute(String bujukan) throws Exception {
        this.paramSetString("_bujukan", bujukan);
        this.execute();
    }
}
