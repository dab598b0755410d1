/*
 * Holds the edc table as a cached, process-wide dataset and answers single-column lookups by
 * edcid. getInstance builds the table through BTableProvider, loads it once and registers it with
 * InstanceMgr, while doUpdate drops the cached reference so the next getInstance call builds and
 * loads a new one. Column captions come from the BL resource bundle through getResourcesBL. New
 * fills default surcacc and surcpayto values into each inserted row. Every getter goes through
 * find on the edcid column, so it sees only what the last Load put in the dataset.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.Modul;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Edc extends BTable implements InstanceObserver, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(Edc.class);

    private LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Binds to table edc keyed by edcid and builds the columns at once, so the dataset is open
     * before any Load or New.
     */
    public Edc() {
        super(BDM.getDefault(), "edc", "edcid");
        this.initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("edcid", this.getResourcesBL("col.edcid"),
                       Variant.STRING),
            new Column("cashid", this.getResourcesBL("col.cashid"),
                       Variant.STRING),
            new Column("edcname", this.getResourcesBL("col.edcname"),
                       Variant.STRING),
            new Column("edcnote", this.getResourcesBL("col.edcnote"),
                       Variant.STRING),
            new Column("surcexp", this.getResourcesBL("col.surcexp"),
                       Variant.STRING),
            new Column("surcacc", this.getResourcesBL("col.surcacc"),
                       Variant.STRING),
            new Column("surcacc2", this.getResourcesBL("col.surcacc2"),
                       Variant.STRING),
            new Column("surcpayto", this.getResourcesBL("col.surcpayto"),
                       Variant.STRING),
            new Column("edctype", this.getResourcesBL("col.edctype"),
                       Variant.STRING)};
        // addAdditionalColumn returns the array used from here on. The widths below are set by
        // position, so the first eight entries must keep this order; edctype, the ninth, keeps its
        // default width.
        cols = addAdditionalColumn(cols);
        cols[0].setWidth(8);
        cols[1].setWidth(10);
        cols[2].setWidth(12);
        cols[3].setWidth(12);
        cols[4].setWidth(8);
        cols[5].setWidth(13);
        cols[6].setWidth(12);
        cols[7].setWidth(10);

        // Without the ACC module the surcacc column at position 5 is hidden, but it stays in the
        // column array.
        if (!Modul.getInstance().isInstalled("ACC")) {
            cols[5].setVisible(0);
        }

        createDataSet(cols);
        dataset.open();
    }

    /**
     * Inserts through the base class first, so Default_Values writes into the new current row.
     */
    @Override
    public void New() {
        super.New();
        this.Default_Values();
    }

    /**
     * Writes into whatever row is current; New relies on this, and callers may overwrite the
     * values afterwards.
     */
    public void Default_Values() {
        getDataSet().setString("surcacc", "210010");
        getDataSet().setString("surcpayto", "CUST");
    }

    /**
     * Cached instance; it is null until the first getInstance call and again after each doUpdate.
     */
    private static Edc edc;

    /**
     * Synchronized so concurrent first calls create a single table. A failed Load is only logged,
     * so the instance is still cached, registered and returned, possibly empty.
     */
    public synchronized static Edc getInstance() {
        if (Edc.edc == null) {
            Edc.edc = (Edc) BTableProvider.createTable(Edc.class);
            try {
                Edc.edc.Load();
            }
            catch (Exception ex) {
                logger.error("", ex);
            }
            // Registration happens only when a new instance is made, so each rebuilt table
            // registers itself once.
            InstanceMgr.getInstance().addObserver(Edc.edc);
        }
        return Edc.edc;
    }

    /**
     * This and the getters below return the named column of the row whose edcid equals id, as find
     * provides it.
     */
    public String getDesc(String id) {
        return find("edcid", id, "edcname");
    }

    public String getCashID(String id) {
        return find("edcid", id, "cashid");
    }

    public String getSurcAcc(String id) {
        return find("edcid", id, "surcacc");
    }

    public String getSurcAcc2(String id) {
        return find("edcid", id, "surcacc2");
    }

    public String getSurcPayTo(String id) {
        return find("edcid", id, "surcpayto");
    }

    public String getSurcExp(String id) {
        return find("edcid", id, "surcexp");
    }

    public String getEDCType(String id) {
        return find("edcid", id, "edctype");
    }

    public String getEDCNote(String id) {
        return find("edcid", id, "edcnote");
    }

    /**
     * Looks up the edcid column itself. The result is true only when find returns a non-empty
     * string, so an unknown id and an empty-string result both give false.
     */
    public boolean isEDCValid(String edcid) {
        String localEDC = find("edcid", edcid, "edcid");
        if (localEDC != null && localEDC.length() > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Observer callback: clearing the static field makes the next getInstance build and load a
     * fresh table, while holders of the old reference keep using it.
     */
    @Override
    public void doUpdate() {
        Edc.edc = null;
    }

    /* implementasi ResourceGetter */
    @Override
    public String getResourcesUI(String key) {
        // All three resource lookups are keyed by Edc.class and differ only in the bundle layer.
        return l.getMessageUI(Edc.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Edc.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Edc.class, key);
    }
}
