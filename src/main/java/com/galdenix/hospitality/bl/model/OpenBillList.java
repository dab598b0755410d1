/*
 * Caches the open dine-in bills (no leave time, bill type DI) and answers, per host id, which bill
 * number and up-bill number are open there. Lookups first search the cached dataset through a
 * one-column lookup row. A miss, or a caller asking to always query, runs a single-host query on
 * the shared QueryDataSet, replaces that host's cached rows with the result and returns the column
 * asked for. getDetail reuses that same QueryDataSet for a joined bill detail query, so a call to
 * either path closes and re-queries the dataset an earlier getDetail caller still holds. doLoad
 * must run before any lookup because it creates the lookup row, and getInstance does this once.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BQuery;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

public class OpenBillList extends BQuery{
    private static OpenBillList singleton;
    /**
     * Shared by queryBill and getDetail, so only one of their results is open at a time.
     */
    private QueryDataSet qds=new QueryDataSet();

    /**
     * The %s receives the bill number already quoted by getDetail.
     */
    private String queryDetail=
            "SELECT b.billno, b.billdate, b.billtype, b.bpid, b.arrivetime, "+ //5
               "b.pax, b.srepid, b.billtotal, s.srepname, bp.bpname, "+ //5
               "bt.billtypedesc, b.upbillno "+//2
               "FROM bill b JOIN srep s ON b.srepid=s.srepid "+
               "JOIN bp ON b.bpid=bp.bpid "+
               "JOIN billtypedesc bt ON b.billtype=bt.billtype "+
               "WHERE billno=%s";
    private String query="SELECT billno, hostid, upbillno FROM bill WHERE "+
            "leavetime IS NULL AND billtype='DI' ";
    /**
     * Narrows the open-bill query to one host, with %d taking the host id.
     */
    private String queryBill=query+" AND hostid=%d";
    /**
     * Holds only the hostid column. Callers set its value before locate, and queryBill relies on
     * that value still being set.
     */
    private DataRow lookupHostRow;
    
    /**
     * Access to query:  OpenBillList
     */


    public OpenBillList() {
        super(BDM.getDefault());
        setBaseSQL(query);
        setSQL(query);
        getDataSet().open();
    }
    
    public static synchronized OpenBillList getInstance(){
        if (singleton==null){
            singleton=new OpenBillList();
            singleton.doLoad();
        }
        return singleton;
    }
    
    public void doLoad(){
        open();
        lookupHostRow=new DataRow(getDataSet(), "hostid");
    }
    
    public String getBillNumber(Long hostId){
        return getBillNumber(hostId, false);
    }
    
    /**
     * Example: with alwaysQuery false and host 7 cached, the cached billno is returned with no
     * query. With true, the database is queried and host 7's cached row is refreshed.
     */
    public String getBillNumber(Long hostId, boolean alwaysQuery){
        lookupHostRow.setLong("hostid", hostId);
        if (!alwaysQuery && getDataSet().locate(lookupHostRow, 32)){
            return getDataSet().getString("billno");
        } else {
            return queryBill(hostId, "billno");
        } 
    }

    public String getUpBillNumber(Long hostId){
        return getUpBillNumber(hostId, false);
    }

    public String getUpBillNumber(Long hostId, boolean alwaysQuery){
        lookupHostRow.setLong("hostid", hostId);
        if (!alwaysQuery && getDataSet().locate(lookupHostRow, 32)){
            return getDataSet().getString("upbillno");
        } else {
            return queryBill(hostId, "upbillno");
        } 
    }
        
    private String queryBill(Long hostId, String column){
        try{
            if (qds.isOpen()){
                qds.close();
            }
            qds.setQuery(new QueryDescriptor(
                                BDM.getDefault().getDatabase(), 
                                String.format(queryBill, hostId)));
            qds.open();
            DataRow dr=new DataRow(getDataSet());
            qds.copyTo(dr);
            // hostid is set apart from the copy so the cached row carries the key that the lookup
            // row matches on.
            dr.setLong("hostid", qds.getLong("hostid"));
            // The host's earlier cached row makes way for the one found.
            while (getDataSet().locate(lookupHostRow, 32)){
                getDataSet().emptyRow();
            }
            getDataSet().addRow(dr);
            return qds.getString(column);    
        } catch (DataSetException ex){
            return null;
        }
    }
    
    /**
     * The returned dataset is the shared one, so it stays valid only until the next lookup or
     * detail call.
     */
    public DataSet getDetail(String billNumber){
        try{
            if (qds.isOpen()){
                qds.close();
            }
            qds.setQuery(new QueryDescriptor(
                                BDM.getDefault().getDatabase(), 
                                String.format(queryDetail, BHelp.QuoteSingle(billNumber))));
            qds.open();
            return qds;
        } catch (DataSetException ex){
            return null;
        }
    }
    
    
}
