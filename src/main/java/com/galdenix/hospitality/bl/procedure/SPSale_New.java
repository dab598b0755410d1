/*
 * Binds spSale_New on the default BDM with the name saleno and a billno string input; setBillNo
 * fills billno and leaves running the procedure to the caller.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPSale_New extends BProcSimple {
    private static Logger logger = LoggerFactory.getLogger(SPSale_New.class);

    public SPSale_New() {
        super(BDM.getDefault(), "spSale_New", "saleno");
        this.paramAdd("billno", Variant.STRING, PARAM_IN);
        this.initParams();
    }
    
    public void setBillNo(String billNumber) {
        this.paramSetString("billno", billNumber);
    }
}
