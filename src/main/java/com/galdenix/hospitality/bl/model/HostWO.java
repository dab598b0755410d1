/*
 * Holds hostwo work-order rows and fills their display-only columns. Four name columns are
 * calculated for each row by calcFields from the Kitchen, Server, Host and BPList singletons.
 * note, progress and title are not resolvable and are set in memory: LoadID writes title, and
 * updateProgress writes progress. The shared instance from getInstance is created without loading,
 * so callers fill it through LoadID or another load call.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.BPList;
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

public class HostWO extends BTable implements CalcFieldsListener {
    private static HostWO singleton;

    public HostWO() {
        super(BDM.getDefault(), "hostwo", "wono");
        Column[] cols = new Column[]{
            new Column("wono", "wono", Variant.STRING),
            new Column("wodate", "wodate", Variant.DATE),
            new Column("reftype", "reftype", Variant.STRING),
            new Column("refno", "refno", Variant.STRING),
            new Column("bpid", "bpid", Variant.STRING),
            new Column("kitchenno", "kitchenno", Variant.STRING),
            new Column("kitchendesc", "kitchendesc", Variant.STRING),
            new Column("crtby", "crtby", Variant.STRING),
            new Column("crtdate", "crtdate", Variant.TIMESTAMP),
            new Column("updby", "updby", Variant.STRING),
            new Column("upddate", "upddate", Variant.TIMESTAMP),
            new Column("wostatus", "wostatus", Variant.STRING),
            new Column("isprinted", "isprinted", Variant.BOOLEAN),
            new Column("printedtime", "printedtime", Variant.TIMESTAMP),
            new Column("hostid", "hostid", Variant.LONG),
            new Column("hostname", "hostname", Variant.STRING),
            new Column("billno", "billno", Variant.STRING),
            new Column("billnote", "billnote", Variant.STRING),
            new Column("srepid", "srepid", Variant.STRING),
            new Column("srepname", "srepname", Variant.STRING),
            new Column("bpname", "bpname", Variant.STRING),
            new Column("note", "note", Variant.STRING),
            new Column("progress", "progress", Variant.STRING),
            new Column("title", "title", Variant.STRING)
        };
        // Marks the four lookup columns as calculated before createDataSet, so calcFields can
        // write them.
        HashMap<String, Column> hm = JBSQL.ColumnsToHashMap(cols);
        JBSQL.setCalc(hm.get("kitchendesc"));
        JBSQL.setCalc(hm.get("srepname"));
        JBSQL.setCalc(hm.get("hostname"));
        JBSQL.setCalc(hm.get("bpname"));
        hm.get("note").setResolvable(false);
        hm.get("progress").setResolvable(false);
        hm.get("title").setResolvable(false);        
        // initListener needs the dataset made by createDataSet, and it runs before open.
        createDataSet(cols);
        initListener();
        dataset.open();
    }

    /**
     * Unlike the other singletons in this package, this one loads nothing; the table stays empty
     * until a load call.
     */
    public synchronized static HostWO getInstance() {
        if (null == HostWO.singleton) {
            HostWO.singleton = new HostWO();
        }
        return HostWO.singleton;
    }

    /**
     * After the load, title is set to ORDER on the current row. The column is not resolvable, so
     * the value exists only in memory.
     */
    @Override
    public void LoadID(String id) throws Exception {
        super.LoadID(id);
        this.getDataSet().setString("title", "ORDER");
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPost) {
        dataRow.setString("kitchendesc", Kitchen.getInstance().
                          getKitchenDesc(readRow.getString("kitchenno")));
        dataRow.setString("srepname", Server.getInstance().
                          getServerName(readRow.getString("srepid")));
        dataRow.setString("hostname", Host.getInstance().
                          getHostName(readRow.getLong("hostid")));
        dataRow.setString("bpname", BPList.getInstance().
                          getBPName(readRow.getString("bpid")));
    }

    /**
     * Failures are swallowed without logging, and the calculated name columns then stay unfilled.
     */
    private void initListener() {
        try {
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
        } catch (TooManyListenersException ex) {}
    }

    /**
     * Moves to the row for woNumber, then sets its client-side progress text. Nothing changes when
     * no row has that woNumber.
     */
    public void updateProgress(String woNumber, String progress){
        DataRow lookupRow = new DataRow(this.getDataSet(), "wono");
        lookupRow.setString("wono", woNumber);
        if (this.getDataSet().locate(lookupRow, 32)) {
            this.getDataSet().setString("progress", progress);
        }
    }
}
