/*
 * Binds spso_new on the default BDM with the name sono plus billno and genwo inputs. The setters
 * only fill billno and genwo, so the caller sets both and then runs the procedure itself.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPSO_New extends BProcSimple {
    private static Logger logger = LoggerFactory.getLogger(SPSO_New.class);
    
    public SPSO_New() {
        super(BDM.getDefault(), "spso_new", "sono");
        this.paramAdd("billno", Variant.STRING, PARAM_IN);
        this.paramAdd("genwo", Variant.BOOLEAN, PARAM_IN);
        this.initParams();
    }
    
    public void setBillNo(String billNumber) {
        this.paramSetString("billno", billNumber);
    }
    
    public void setGenWO(boolean genwo) {
        this.paramSetBoolean("genwo", genwo);
    }
}
