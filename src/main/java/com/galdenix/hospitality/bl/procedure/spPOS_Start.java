/*
 * Runs spPoS_Start on the default BDM with posid, posshift and usrid as string inputs and modal as
 * a BigDecimal input, all declared before initParams.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spPOS_Start extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(spPOS_Start.class);

    public spPOS_Start() {
        super(BDM.getDefault(), "spPoS_Start");
        this.paramAdd("posid", Variant.STRING, PARAM_IN);
        this.paramAdd("posshift", Variant.STRING, PARAM_IN);
        this.paramAdd("usrid", Variant.STRING, PARAM_IN);
        this.paramAdd("modal", Variant.BIGDECIMAL, PARAM_IN);
        this.initParams();
    }

    /**
     * Fills all four inputs without running the procedure, so the inherited no-argument execute
     * can be called afterwards.
     */
    public void setParameter(String posid, String posshift, String usrid, BigDecimal modal) {
        this.paramSetString("posid", posid);
        this.paramSetString("usrid", usrid);
        this.paramSetString("posshift", posshift);
        this.paramSetBigDecimal("modal", modal);
    }

    /**
     * Sets the same four inputs as setParameter, then runs the procedure in one call.
     */
    public void execute(String posid, String posshift, String usrid, BigDecimal modal) throws Exception {
        this.paramSetString("posid", posid);
        this.paramSetString("usrid", usrid);
        this.paramSetString("posshift", posshift);
        this.paramSetBigDecimal("modal", modal);
        this.execute();
    }

}
