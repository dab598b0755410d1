/*
 * Table model over ReservationHost, keyed by hostid, listing hosts with a description and bill
 * number. Only the description is shown, at width 10 and read-only. getInstance creates one shared
 * instance and registers it as an instance observer, and doUpdate drops it so the next getInstance
 * rebuilds it. A column change listener re-publishes changes to the enb column as property changes
 * unless bypass is set.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReservationHost extends BTable  implements InstanceObserver, ColumnChangeListener{
    private static Logger logger = LoggerFactory.getLogger(ReservationHost.class);
    private static ReservationHost singleton;

    public ReservationHost() {
        super(BDM.getDefault(), "ReservationHost", "hostid");
        Column[] cols = new Column[]{
            new Column("hostid", "", Variant.LONG), //0
            new Column("hostdesc", "Meja", Variant.STRING),//1
            new Column("billno", "", Variant.STRING)//2
           };
       
        cols[0].setEditable(false);
        cols[0].setVisible(0);
        cols[1].setWidth(10);
        cols[1].setEditable(false);
        cols[2].setVisible(0);
        createDataSet(cols);


        try{
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex){
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex){
            logger.error("TooManyListenerException", ex);
        }

        // If this open reports that it opened the dataset, the dataset is closed and opened again.
        // Either way it ends open.
        if (dataset.open()) {
            dataset.close();
        }
        dataset.open();
    }

    public static synchronized ReservationHost getInstance(){
        if (singleton==null){
            singleton=new ReservationHost();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        singleton=null;
    }

    @Override
    public void changed(DataSet ds, com.borland.dx.dataset.Column column, Variant variant) {
        // While bypass is set, no property change is fired for any column.
        if (bypass){
            return;
        }

        String columnName=column.getColumnName();

        // Changes to any other column return without firing.
        if ("enb".equalsIgnoreCase(columnName)){
            firePropertyChange(columnName, null, ds.getBoolean("enb"));
            return;
        }
    }

    @Override
    public void validate(DataSet ds, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {

    }
}
