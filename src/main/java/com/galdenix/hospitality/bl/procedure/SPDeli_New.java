/*
 * Binds spdeli_New on the default BDM with the name delino and a billno string input; setBillNo
 * only fills billno and does not run the procedure.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bill ini dibuat untuk sale yang fncode nya DO.
 */
public class SPDeli_New extends BProcSimple {
    private static Logger logger = LoggerFactory.getLogger(SPDeli_New.class);
    
    public SPDeli_New() {
        super(BDM.getDefault(), "spdeli_New", "delino");
        this.paramAdd("billno", Variant.STRING, PARAM_IN);
        this.initParams();
    }
    
    public void setBillNo(String billNumber) {
        this.paramSetString("billno", billNumber);
    }
}
