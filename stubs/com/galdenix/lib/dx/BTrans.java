package com.galdenix.lib.dx;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Row;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's data framework: a transaction of one master table and its detail
 * tables, keyed by one column. Save writes them all in one JDBC transaction; a key of "AUTO"
 * becomes the next number of the transaction code first, which stays taken when the save fails,
 * and a new master then runs spNew with its key.
 */
public class BTrans {

    private final BDM bdm;
    private final String code;
    private final String keyColumn;
    private final String description;
    private BTable master;
    private final List<BTable> details = new ArrayList<BTable>();
    private BProcSimple spNew;
    private boolean loadAsInserted;
    private boolean voidOnEdit;

    public BTrans(BDM bdm, String code, String keyColumn, String description) {
        this.bdm = bdm;
        this.code = code;
        this.keyColumn = keyColumn;
        this.description = description;
    }

    public void setMaster(BTable master) {
        this.master = master;
    }

    public void addDetail(BTable detail) {
        details.add(detail);
    }

    /** Kept with the transaction; this stand-in always loads rows as stored ones. */
    public void setLoadAsInserted(boolean loadAsInserted) {
        this.loadAsInserted = loadAsInserted;
    }

    /** Kept with the transaction; this stand-in never voids on edit. */
    public void setVoidOnEdit(boolean voidOnEdit) {
        this.voidOnEdit = voidOnEdit;
    }

    public void setspNew(BProcSimple spNew) {
        this.spNew = spNew;
    }

    public DataSet getDataSetMaster() {
        return master.getDataSet();
    }

    public DataSet getDataSetDetail() {
        return getDataSetDetail(0);
    }

    /** The detail's data set, counted from 0 in the order the details were added. */
    public DataSet getDataSetDetail(int index) {
        return details.get(index).getDataSet();
    }

    public void setBypass(boolean bypass) {
        master.bypass = bypass;
        for (BTable detail : details) {
            detail.bypass = bypass;
        }
    }

    public void enableDataSetEvents(boolean enable) {
        master.getDataSet().enableDataSetEvents(enable);
        for (BTable detail : details) {
            detail.getDataSet().enableDataSetEvents(enable);
        }
    }

    /** A new master row and no detail rows. */
    public void New() {
        master.New();
        for (BTable detail : details) {
            detail.getDataSet().emptyAllRows();
        }
    }

    public void LoadID(String id) throws Exception {
        master.LoadID(id);
        for (BTable detail : details) {
            detail.LoadID(id);
        }
    }

    public void Save() throws Exception {
        final List<BTable> tables = new ArrayList<BTable>(details);
        tables.add(0, master);
        for (BTable table : tables) {
            table.getDataSet().post();
            table.setSaving(true);
        }
        boolean isNew = false;
        for (Row row : master.dataset.getChanges()) {
            isNew |= row.getStatus() == Row.INSERTED;
        }
        final boolean runSpNew = isNew && spNew != null;
        try {
            if ("AUTO".equals(master.getDataSet().getString(keyColumn))) {
                String key = nextNumber(master.connection());
                for (BTable table : tables) {
                    table.dataset.replace(keyColumn, "AUTO", key);
                }
            }
            BTable.transaction(master.connection(), c -> {
                for (BTable table : tables) {
                    table.resolve(c);
                }
                if (runSpNew) {
                    spNew.setID(master.getDataSet().getString(keyColumn));
                    spNew.execute();
                }
            });
        } finally {
            for (BTable table : tables) {
                table.setSaving(false);
            }
        }
        for (BTable table : tables) {
            table.dataset.resetPendingChanges();
        }
    }

    /** The next number of the transaction code, e.g. BILL000001. */
    private String nextNumber(Connection c) throws Exception {
        try (PreparedStatement ps = BDM.prepare(c, "INSERT INTO transnum (transcode, lastno) VALUES (?, 1) "
                + "ON CONFLICT (transcode) DO UPDATE SET lastno = transnum.lastno + 1 RETURNING lastno", code)) {
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return String.format("%s%06d", code, rs.getInt(1));
            }
        }
    }
}
