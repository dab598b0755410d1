/*
 * Loads the active rows of the host table into a cached dataset ordered by hostdesc and resolves
 * host ids to their descriptions. getInstance builds the table once and loads it through the
 * overridden Load, which applies the active=true filter. A failed load is logged and the possibly
 * empty instance is still returned. validateData rejects the dataset when any row has a null
 * hostdesc.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Host
    extends BTable {

    private static Logger logger = LoggerFactory.getLogger(Host.class);

    public Host() {
        super(BDM.getDefault(), "host", "hostid");
        Column[] cols = new Column[] {
            new Column("hostcode", "hostcode", Variant.STRING),
            new Column("hostid", "hostid", Variant.LONG),
            new Column("hoststatuscode", "hoststatuscode", Variant.STRING),
            new Column("hostcategoryid", "hostcategoryid", Variant.LONG),
            new Column("hostlocationid", "hostlocationid", Variant.LONG),
            new Column("hostdesc", "hostdesc", Variant.STRING),
            new Column("hostcapacity", "hostcapacity", Variant.SHORT),
            new Column("hostcoordinate", "hostcoordinate", Variant.STRING),
            new Column("active", "active", Variant.BOOLEAN),
            new Column("hostbound", "hostbound", Variant.STRING)};
        // The name map is used to mark hoststatuscode not resolvable and to hide hostbound before
        // createDataSet receives the array.
        HashMap<String, Column> hm = JBSQL.ColumnsToHashMap(cols);
        hm.get("hoststatuscode").setResolvable(false);
        hm.get("hostbound").setVisible(0);
        createDataSet(cols);
        setOrderBy("hostdesc");
        dataset.open();
    }

    private static Host singleton;

    public synchronized static Host getInstance() {
        if (Host.singleton == null) {
            Host.singleton = new Host();
            try {
                Host.singleton.Load();
            }
            catch (Exception ex) {
                logger.error("Error Loading Host", ex);
            }
        }
        return Host.singleton;
    }

    @Override
    public void Load() throws Exception {
        super.Load("active=true");
    }

    /**
     * Wraps the id in a LONG Variant to match the hostid column type; a null hostId throws
     * NullPointerException on unboxing.
     */
    public String getHostName(Long hostId) {
        Variant val = new Variant(Variant.LONG);
        val.setLong(hostId);
        return find("hostid", val, "hostdesc");
    }

    /**
     * Locates a row whose hostdesc is assigned null and throws at the first one found. An empty
     * but non-null description does not match this lookup.
     */
    public void validateData() throws Exception {
        DataRow lookupRow = new DataRow(dataset, "hostdesc");
        lookupRow.setAssignedNull("hostdesc");
        if (dataset.locate(lookupRow, 32)) {
            throw new DataSetException("Keterangan tidak boleh kosong !");
        }
    }
}
