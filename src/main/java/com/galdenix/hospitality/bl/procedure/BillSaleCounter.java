package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counts the billsale rows of a bill. All methods share one static QueryDataSet, so calls must not
 * overlap.
 */
public class BillSaleCounter {
    private static Logger logger = LoggerFactory.getLogger(BillSaleCounter.class);
    private static QueryDataSet qds = new QueryDataSet();
    
    /**
     * Counts every sale linked to the bill.
     */
    public static int getBillSaleCount(String billNo) {
        return BillSaleCounter.getBillSaleCountExcept(billNo, null);
    }
    
    /**
     * Counts the bill's sales other than saleNo. A null saleNo counts all of them. Any exception
     * is passed on to the caller.
     */
    public static int getBillSaleCountExcept(String billNo, String saleNo) {
        
        if(qds.isOpen()) {
            qds.close();
        }
        
        String query = String.format(
            "SELECT CAST(COUNT(*) AS INTEGER) FROM billsale WHERE billno=%s AND saleno!=%s", 
            BHelp.QuoteSingle(billNo),
            BHelp.QuoteSingle(saleNo)
        );
        
        if(null == saleNo) {
            query = String.format(
                "SELECT CAST(COUNT(*) AS INTEGER) FROM billsale WHERE billno=%s", 
                BHelp.QuoteSingle(billNo)
            );
        }
        
        qds.setQuery(new QueryDescriptor(
            BDM.getDefault().getDatabase(), 
            query
        ));
        qds.open();
        
        // The result is the single count in the first column of the only row.
        return qds.getInt(0);
    }

    /**
     * Counts the bill's sales, other than saleNo, whose paystatus is not F. Any exception is
     * passed on to the caller.
     */
    public static int getBillSaleUnpaidCountExcept(String billNo, String saleNo) {
        
        if(qds.isOpen()) {
            qds.close();
        }
        
        String query = String.format(
            "SELECT CAST(COUNT(bs.*) AS INTEGER) FROM billsale bs JOIN sale s ON bs.saleno=s.saleno WHERE bs.billno=%s AND bs.saleno!=%s AND s.paystatus!=%s", 
            BHelp.QuoteSingle(billNo),
            BHelp.QuoteSingle(saleNo),
            BHelp.QuoteSingle("F")
        );
        
        // With a null saleNo every unpaid sale of the bill is counted.
        if(null == saleNo) {
            query = String.format(
                "SELECT CAST(COUNT(bs.*) AS INTEGER) FROM billsale bs JOIN sale s ON bs.saleno=s.saleno WHERE bs.billno=%s AND s.paystatus!=%s", 
                BHelp.QuoteSingle(billNo),
                BHelp.QuoteSingle("F")
            );
        }
        
        qds.setQuery(new QueryDescriptor(
            BDM.getDefault().getDatabase(), 
            query
        ));
        qds.open();
        
        return qds.getInt(0);
    }
}
