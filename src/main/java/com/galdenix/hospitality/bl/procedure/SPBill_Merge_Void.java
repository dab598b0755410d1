/*
 * Runs spBill_Merge_Void on the default BDM with one string input, billno, which the constructor
 * adds before initParams and execute sets on each call.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

public class SPBill_Merge_Void extends BProcSimple {
    
    public SPBill_Merge_Void() {
        super(BDM.getDefault(), "spBill_Merge_Void");
        this.paramAdd("billno", Variant.STRING, PARAM_IN);
        this.initParams();
    }
        
    public void execute(String billNumber) throws Exception {
        this.paramSetString("billno", billNumber);
        this.execute();
    }
}
