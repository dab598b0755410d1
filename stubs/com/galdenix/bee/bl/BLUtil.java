package com.galdenix.bee.bl;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.Variant;

/**
 * Stand-in for the maker's ERP layer: display settings of columns.
 */
public class BLUtil {

    /** Amounts show two decimals. */
    public static void setBigDecimalScale(Column[] cols) {
        for (Column col : cols) {
            if (col.getDataType() == Variant.BIGDECIMAL) {
                col.setScale(2);
            }
        }
    }

    /** Columns keep the order they are declared in. */
    public static void setDataPreferredOrdinal(Column[] cols) {
        for (int i = 0; i < cols.length; i++) {
            cols[i].setPreferredOrdinal(i);
        }
    }
}
