/*
 * Defines the hostwod dataset of order lines keyed by wono and wodno, and derives the bks display
 * column from ispacked. There is no shared instance, so each caller constructs and loads its own
 * table. calcFields fills bks for each row once initListener has registered it.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostWOD extends BTable implements CalcFieldsListener {
    private static Logger logger = LoggerFactory.getLogger(HostWOD.class);

    public HostWOD() {
        // The key is the column pair, which gives one row for each wodno within a wono.
        super(BDM.getDefault(), "hostwod", "wono, wodno");
        Column[] cols = new Column[]{
            new Column("wono", "wono", Variant.STRING),
            new Column("wodno", "wodno", Variant.SHORT),
            new Column("itemid", "itemid", Variant.STRING),
            new Column("itemdesc", "itemdesc", Variant.STRING),
            new Column("pid", "pid", Variant.STRING),
            new Column("qty", "qty", Variant.BIGDECIMAL),
            new Column("unit", "unit", Variant.STRING),
            new Column("qtyx", "qtyx", Variant.BIGDECIMAL),
            new Column("ispacked", "ispacked", Variant.BOOLEAN),
            new Column("bks", "Bks", Variant.STRING),
            new Column("notes", "notes", Variant.STRING)};
        HashMap<String, Column> hm = JBSQL.ColumnsToHashMap(cols);
        // bks is marked calculated before createDataSet, so calcFields can fill it.
        JBSQL.setCalc(hm.get("bks"));
        createDataSet(cols);
        initListener();
        dataset.open();
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPost) {
        dataRow.setString("bks",
                          readRow.getBoolean("ispacked") ? "BKS" : "---");
    }

    /**
     * Exceptions are swallowed without logging, so bks stays empty if registration fails.
     */
    private void initListener() {
        try {
            dataset.addCalcFieldsListener(this);
        }
        catch (DataSetException ex) {}
        catch (TooManyListenersException ex) {}
    }
}
