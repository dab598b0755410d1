package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Stand-in for the maker's ERP layer: runs spSale_Void (stubs/stubs.sql), which marks the sale
 * void and unlinks it from its bill.
 */
public class spSale_Void extends BProcSimple {

    public spSale_Void() {
        super(BDM.getDefault(), "spSale_Void", "_saleno");
        this.initParams();
    }
}
