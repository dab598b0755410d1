/*
 * Table model for opendrawer records, keyed by opendrawerno, holding when, by whom and why a
 * drawer was opened; getInstance lazily creates the one shared instance.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.Variant;

public class OpenDrawer extends BTable{
    private static OpenDrawer singleton;
    
    public OpenDrawer() {
        super(BDM.getDefault(), "opendrawer", "opendrawerno");
        Column[] cols=new Column[]{
            new Column("opendrawerno", "opendrawerno", Variant.STRING),
            new Column("crttime", "crttime", Variant.TIMESTAMP),
            new Column("crtby", "crtby", Variant.STRING),
            new Column("reason", "reason", Variant.STRING)
        };
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized OpenDrawer getInstance() {
        if (null == singleton) {
            singleton=new OpenDrawer();
        }
        return singleton;
    }

    /**
     * Once the base class has added the row, New fills the creation time from the current
     * date-time and the creator from the logged-in user ID.
     */
    @Override
    public void New() {
        super.New();
        getDataSet().setTimestamp("crttime", BHelp.getCurrentDateTime());
        getDataSet().setString("crtby", BAuthMgr.getDefault().getUserID());
    }

    
}
