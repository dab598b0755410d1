package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

/**
 * Stand-in for the maker's ERP layer: the POS sessions, table posses.
 */
public class Posses extends BTable {

    private static Posses instance;

    public Posses() {
        super(BDM.getDefault(), "posses", "possesno");
        createDataSet(new Column[]{
            new Column("possesno", "possesno", Variant.STRING),
            new Column("posid", "posid", Variant.STRING),
            new Column("posshift", "posshift", Variant.STRING),
            new Column("usrid", "usrid", Variant.STRING),
            new Column("modal", "modal", Variant.BIGDECIMAL),
            new Column("possesdate", "possesdate", Variant.DATE),
            new Column("starttime", "starttime", Variant.TIMESTAMP),
            new Column("isclosed", "isclosed", Variant.BOOLEAN)});
        dataset.open();
    }

    public static synchronized Posses getInstance() {
        if (instance == null) {
            instance = new Posses();
        }
        return instance;
    }
}
