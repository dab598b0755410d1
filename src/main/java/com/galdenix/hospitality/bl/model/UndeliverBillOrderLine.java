/*
 * Lists the sales order lines of one bill that still have quantity left to deliver, as a read-only
 * view, and looks up or adjusts quantities by sono and sodno. doLoad filters the base query by
 * bill, reopens qds, sets up its columns and rebinds dsv, which getDataSet returns.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UndeliverBillOrderLine {

  private static Logger logger = LoggerFactory.getLogger(UndeliverBillOrderLine.class);
  /**
   * Holds no WHERE clause; doLoad appends one. Each row is one sod line with fields from its so
   * header, and billso ties the order to a bill.
   */
  private String query = "SELECT m.custid, m.crcid, m.excrate, m.fisrate, m.branchid, m.srepid, d.sono, d.sodno, d.whid, d.qty, (fQtyZtoQty1(d.itemid, d.qty, d.unit)-d.qtydelivered) as qty_sisa, d.qtyx, d.itemid, d.itemdesc, d.qtydelivered, d.unit FROM sod d JOIN so m ON d.sono=m.sono JOIN billso bs ON d.sono=bs.sono";
  private QueryDataSet qds = new QueryDataSet();
  /**
   * View over the storage of qds, rebound on every doLoad and not opened before the first load.
   */
  private DataSetView dsv = new DataSetView();

  public UndeliverBillOrderLine() {
  }

  public DataSet getDataSet() {
    return dsv;
  }

  /**
   * Runs on the opened qds: every column is made read-only and hidden, and then only three are
   * shown again.
   */
  private void initTable() {
    DataSet ds = qds;
    int columnCount = ds.getColumnCount();
    for (int i = 0; i < columnCount; i++) {
      ds.getColumn(i).setEditable(false);
      ds.getColumn(i).setVisible(0);
    }

    ds.getColumn("qty_sisa").setVisible(1);
    ds.getColumn("qty_sisa").setCaption("Qty Blm Trkrm");
    ds.getColumn("qty_sisa").setWidth(8);

    ds.getColumn("itemdesc").setVisible(1);
    ds.getColumn("itemdesc").setCaption("Nama Item");
    ds.getColumn("itemdesc").setWidth(20);

    ds.getColumn("qtydelivered").setVisible(1);
    ds.getColumn("qtydelivered").setCaption("Qty Trkrm");
    ds.getColumn("qtydelivered").setWidth(12);
  }

  public void doLoad(String billNumber) {
      
    try {
      StringBuffer localQuery = new StringBuffer(query);
      StringBuffer filter = new StringBuffer(String.format("bs.billno=%s", BHelp.QuoteSingle(billNumber)));
      // Rows are kept by the fQtyZtoQty1 result minus qtydelivered, the same sum as the qty_sisa
      // column, both counted in the item's first unit.
      JBSQL.ANDFilter(filter, "(fQtyZtoQty1(d.itemid, d.qty, d.unit)-d.qtydelivered)>0");
      JBSQL.ANDFilter(filter, "isclosed=FALSE");
      JBSQL.setWHERE(localQuery, filter);

      // Closed before the query is replaced, so the next open runs the new WHERE.
      if (qds.isOpen()) {
        qds.close();
      }
      qds.setMetaDataUpdate(0);
      qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localQuery.toString()));
      qds.open();
      qds.setRowId("sono", true);
      qds.setRowId("sodno", true);

      initTable();

      if (dsv.isOpen()) {
        dsv.close();
      }
      // Pointed at the storage of qds again so that callers of getDataSet see the reloaded rows.
      dsv.setStorageDataSet(qds.getStorageDataSet());
      dsv.open();

    } catch (DataSetException ex) {
        logger.error("Error Loading Undelivered Order Line", ex);
    }
  }

  /**
   * Needs sono, sodno and qty_sisa columns in billOrderLine. When the line is found, the cursor
   * stays on it, qty_sisa grows by qtyAdded (5 plus 3 gives 8) and true is returned; otherwise
   * nothing changes and the result is false.
   */
  public boolean isEdit(String sono, short sodno, BigDecimal qtyAdded, DataSet billOrderLine) {
    boolean result = false;
    DataRow lookupRow = new DataRow(billOrderLine, new String[]{"sono", "sodno"});
    lookupRow.setString("sono", sono);
    lookupRow.setShort("sodno", sodno);

    if (billOrderLine.locate(lookupRow, 32)) {
      result = true;
      billOrderLine.setBigDecimal("qty_sisa", billOrderLine.getBigDecimal("qty_sisa").add(qtyAdded));
    }
    return result;
  }

  /**
   * Reloads qds for billno, so the view from getDataSet changes too. The result is ZERO when the
   * line is absent, which includes lines with qty_sisa of 0 or less, because doLoad filters them
   * out.
   */
  public BigDecimal getQtyDelivered(String sono, short sodno, String billno) {
    BigDecimal qty_delivered = BigDecimal.ZERO;
    doLoad(billno);
    DataRow lookupRow = new DataRow(qds, new String[]{"sono", "sodno"});
    lookupRow.setString("sono", sono);
    lookupRow.setShort("sodno", sodno);
    if (qds.locate(lookupRow, 32)) {
      qty_delivered = qds.getBigDecimal("qtydelivered");
    }
    return qty_delivered;
  }
}
