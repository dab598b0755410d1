package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.hospitality.bl.services.SOD;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.BTrans;
import com.galdenix.lib.dx.Column;

/**
 * Stand-in for the maker's ERP layer: a sales order, master table so with its lines in SOD.
 */
public class SOTrans extends BTrans {

    public SOTrans() {
        super(BDM.getDefault(), "SO", "sono", "Sales Order");
        setMaster(new BTable(BDM.getDefault(), "so", "sono") {
            {
                createDataSet(new Column[]{
                    new Column("sono", "sono", Variant.STRING),
                    new Column("sodate", "sodate", Variant.DATE),
                    new Column("custid", "custid", Variant.STRING),
                    new Column("srepid", "srepid", Variant.STRING),
                    new Column("crcid", "crcid", Variant.STRING),
                    new Column("excrate", "excrate", Variant.BIGDECIMAL),
                    new Column("fisrate", "fisrate", Variant.BIGDECIMAL),
                    new Column("branchid", "branchid", Variant.STRING)});
                dataset.open();
            }
        });
        addDetail(new SOD());
    }

    @Override
    public void New() {
        super.New();
        getDataSetMaster().setString("sono", "AUTO");
        getDataSetMaster().setDate("sodate", BHelp.getCurrentDate_SQL());
    }
}
