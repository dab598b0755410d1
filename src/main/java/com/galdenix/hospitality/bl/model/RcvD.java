/*
 * Table model for receive detail lines (rcvd), keyed by receive number and line number, carrying
 * payment method, cash, currency, amounts and rates. The table listens to its own dataset. Amount
 * and exchange-rate edits are re-published as property changes, and the cash description is
 * computed per row from Cash. A line posted with no method, cash or cash group is emptied rather
 * than stored. Captions come from this class's business-layer resources through LocaleInstance.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.Cash;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RcvD extends BTable implements ColumnChangeListener,
                                            CalcFieldsListener,
                                            DataChangeListener,
                                            ResourceGetter
{
    private static Logger logger = LoggerFactory.getLogger(RcvD.class);

    /**
     * Shared locale lookup behind the three resource getters.
     */
    private LocaleInstance l=LocaleInstance.getInstance();

    
    public RcvD() {
        super(BDM.getDefault(), "rcvd", "rcvno,rcvdno");
        initBTable();
    }
    
    private void initBTable(){
        // Captions are looked up through getResourcesBL, so l must already be set here; field
        // initialisation runs before the constructor body and ensures this.
        Column[] cols = new Column[]{
            new Column("rcvno", getResourcesBL("col.rcvno"), Variant.STRING), //0
            new Column("rcvdno", getResourcesBL("col.rcvdno"), Variant.SHORT), //1
            new Column("rcvdmtd", getResourcesBL("col.rcvdmtd"), Variant.STRING), //2
            new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING), //3
            new Column("cashdesc", getResourcesBL("col.cashdesc"), Variant.STRING), //4
            new Column("cbgid", getResourcesBL("col.cbgid"), Variant.STRING), //5
            new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING), //6
            new Column("rcvdcash", getResourcesBL("col.rcvdcash"), Variant.BIGDECIMAL), //7
            new Column("rcvdamt", getResourcesBL("col.rcvdamt"), Variant.BIGDECIMAL), //8
            new Column("excrate", getResourcesBL("col.excrate"), Variant.BIGDECIMAL), //9
            new Column("fisrate", getResourcesBL("col.fisrate"), Variant.BIGDECIMAL), //10
            new Column("rcvdnote", getResourcesBL("col.rcvdnote"), Variant.STRING), //11
            new Column("refno", getResourcesBL("col.refno"), Variant.STRING), //12
            new Column("edcid", "Edc", Variant.STRING),
        };
        cols = addAdditionalColumn(cols);
        // Index 13 is edcid in the array built above, so the Edc column is kept but hidden.
        cols[13].setVisible(0);
        
        BLUtil.setBigDecimalScale(cols);
        
        HashMap<String, Column> hm = JBSQL.ColumnsToHashMap(cols); //convert column to hashmap
        JBSQL.setCalc(hm.get("cashdesc")); //set Cash Desc as TCALC
                
        createDataSet(cols);
        // Detail lines come back grouped by receive and in line order.
        setOrderBy("RcvNo, RcvDNo");

        // Listener registration failures are only logged. The dataset still opens, but without
        // that listener's behaviour.
        try {
            dataset.addColumnChangeListener(this);
            dataset.addCalcFieldsListener(this); //add self as Calc Fields Listener
            dataset.addDataChangeListener(this); 
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }

        dataset.open();           
    }
    
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        // Only rcvdamt and excrate are re-published, each with null as the old value. Changes to
        // other columns are ignored.
        if (column.getColumnName().equalsIgnoreCase("rcvdamt")){
            firePropertyChange("rcvdamt", null, dataset.getBigDecimal("rcvdamt"));
        } else if (column.getColumnName().equalsIgnoreCase("excrate")){
            firePropertyChange("excrate", null, dataset.getBigDecimal("excrate"));
        }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // Runs for each row the dataset calculates, so cashdesc follows the row's cashid.
        dataRow.setString("cashdesc", Cash.getInstance().getCashDesc(readRow.getString("cashid")));
    }


    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        // && binds tighter than ||, so the row is emptied when all three columns are null, or when
        // all three hold empty strings.
        if (getDataSet().isNull("cashid") && getDataSet().isNull("cbgid") && getDataSet().isNull("rcvdmtd") || 
            ("".equals(getDataSet().getString("cashid")) && "".equals(getDataSet().getString("cbgid")) && "".equals(getDataSet().getString("rcvdmtd")))){
            getDataSet().emptyRow();
        }
    }

    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
    
}
