/*
 * Loads the hoststatus table of status codes, descriptions and colors into a single cached
 * dataset, and names status code values as constants. getInstance creates and loads it on first
 * use; a load failure is logged and the instance is returned anyway.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostStatus
    extends BTable {

    private static Logger logger = LoggerFactory.getLogger(HostStatus.class);

    public HostStatus() {
        super(BDM.getDefault(), "hoststatus", "hoststatuscode");
        Column[] cols = new Column[] {
            new Column("hoststatuscode", "hoststatuscode", Variant.STRING),
            new Column("hoststatusdesc", "hoststatusdesc", Variant.STRING),
            new Column("hoststatuscolor", "hoststatuscolor", Variant.STRING)};
        createDataSet(cols);
        dataset.open();
    }

    private static HostStatus singleton;

    public synchronized static HostStatus getInstance() {
        if (HostStatus.singleton == null) {
            HostStatus.singleton = new HostStatus();
            try {
                HostStatus.singleton.Load();
            }
            catch (Exception ex) {
                HostStatus.logger.error("Error Loading Host Status", ex);
            }
        }
        return HostStatus.singleton;
    }

    /**
     * Each constant holds a hoststatuscode value as stored, so changing one stops it from matching
     * existing rows.
     */
    public static final String KOSONG = "KSNG";

    public static final String DINE_IN = "DINE";

    public static final String ORDER_ON = "ORDER";

    public static final String BILL_ON = "BILL";

    public static final String PAID_OFF = "PAID";
    
    public static final String RESERVED = "RESERVED";

}
