package com.galdenix.bee.bl;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;

/**
 * Stand-in for the maker's ERP layer: the line table of a sales transaction. A change of a watched
 * column keeps the line's subtotal at qty x (listprice - discamt).
 */
public abstract class BTSDetail extends BTable implements ResourceGetter {

    protected Logger logger;

    public BTSDetail(BDM bdm, String table, String keys) {
        super(bdm, table, keys);
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void handleColumnChanged(BArrayString colwatch, DataSet dataSet, Column column, Variant value) {
        if (colwatch.contains(column.getColumnName())) {
            dataSet.setBigDecimal("subtotal", dataSet.getBigDecimal("qty")
                    .multiply(dataSet.getBigDecimal("listprice").subtract(dataSet.getBigDecimal("discamt"))));
        }
    }

    /** Lines accept every value. */
    public void handleValidate(DataSet dataSet, Column column, Variant value) {
    }
}
