/*
 * Model for the billtype table, keyed by the billtype code and holding its description. The data
 * set is opened in the constructor.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BillType extends BTable {

    private static Logger logger = LoggerFactory.getLogger(BillType.class);
    /**
     * Code constants for the dine-in, take-away and delivery bill types.
     */
    public final static String DINE_IN = "DI";
    public final static String TAKE_AWAY = "TA";
    public final static String DELIVERY = "DL";

    public BillType() {
        super(BDM.getDefault(), "billtype", "billtype");

        Column[] cols = {new Column("billtype", "billtype", Variant.STRING),
            new Column("billtypedesc", "billtypedesc", Variant.STRING)};

        createDataSet(cols);

        dataset.open();
    }
}
