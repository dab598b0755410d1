/*
 * Table model over reason records, keyed by reasonno, tying a reason text and reference number to
 * a bill and a transaction type. getInstance creates one shared instance on first use.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.Variant;

public class Reason extends BTable{
    private static Reason singleton;
    /**
     * Access to table:  Reason
     */

    public Reason() {
        super(BDM.getDefault(), "reason", "reasonno");
        Column[] cols=new Column[]{
            new Column("reasonno", "reasonno", Variant.STRING),
            new Column("billno", "billno", Variant.STRING),
            new Column("transtype", "transtype", Variant.STRING),
            new Column("crttime", "crttime", Variant.TIMESTAMP),
            new Column("crtby", "crtby", Variant.STRING),
            new Column("reason", "reason", Variant.STRING),
            new Column("refno", "refno", Variant.STRING),
        };
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized Reason getInstance() {
        if (null == singleton) {
            singleton=new Reason();
        }
        return singleton;
    }
    /**
     * Once the base class has added the row, New stamps it with the current date-time and the
     * logged-in user ID.
     */
    @Override
    public void New() {
        super.New();
        getDataSet().setTimestamp("crttime", BHelp.getCurrentDateTime());
        getDataSet().setString("crtby", BAuthMgr.getDefault().getUserID());
    }

    
}
