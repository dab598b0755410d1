/*
 * Table model over rtb, keyed by rtbno, with description, capacity and status columns. The
 * constructor opens it and getInstance loads it.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomTable extends BTable{
    private static Logger logger = LoggerFactory.getLogger(RoomTable.class);
    private static RoomTable singleton;

    /**
     * Access to table:  rtb
     */

    public RoomTable() {
        super(BDM.getDefault(), "rtb", "rtbno");
        Column[] cols=new Column[]{
            new Column("rtbno", "rtbno", Variant.STRING), //0
            new Column("rtbdesc", "rtbdesc", Variant.STRING), //1
            new Column("capacity", "capacity", Variant.INT), //2
            new Column("rtbstatus", "rtbstatus", Variant.STRING) //3

        };
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized RoomTable getInstance(){
        // An instance with no rows counts as missing. Each call then builds a new table and runs
        // Load again; for example, while rtb has no rows, every getInstance call repeats the load.
        if (singleton==null || singleton.getRowCount()==0){
            singleton=new RoomTable();
            // A failed Load is only logged and an empty table is returned; the next call loads
            // again.
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("Error Loading Room Table", ex);
            }
        }
        return singleton;
    }

}
