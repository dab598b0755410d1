package com.galdenix.bee.bl;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;

/**
 * Stand-in for the maker's ERP layer: the master table of a sales transaction. It handles no
 * column itself, so its subclass reacts to every change.
 */
public class BTSMaster extends BTable {

    public BTSMaster(BDM bdm, String table, String keys) {
        super(bdm, table, keys);
    }

    /** True when the change was handled here; this base handles none. */
    public boolean handleColumnChanged(DataSet dataSet, Column column, Variant value) {
        return false;
    }

    /** True when the value was validated here; this base validates none. */
    public boolean handleValidate(DataSet dataSet, Column column, Variant value) {
        return false;
    }
}
