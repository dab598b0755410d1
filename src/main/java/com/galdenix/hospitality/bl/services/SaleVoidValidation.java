/*
 * Checks and performs the voiding of a sale that belongs to a bill, using the bill's sale numbers
 * in ascending order. validate refuses when the bill has several sales and this sale is the
 * lowest-numbered one. When the bill has several sales, Void copies every line of this sale into
 * the lowest-numbered sale, saves that sale, and then voids this one. With a single sale, Void
 * voids it directly.
 */
package com.galdenix.hospitality.bl.services;

import com.galdenix.bee.bl.procedure.spSale_Void;
import com.galdenix.hospitality.bl.procedure.SPSale_New;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.openide.util.Exceptions;

public class SaleVoidValidation {

  /**
   * One query dataset is shared by every instance and by both methods. Each call closes it if it
   * is open and sets a new query.
   */
  private static QueryDataSet qds = new QueryDataSet();
  SalePRestoTrans saleTrans = new SalePRestoTrans();
  String billNo;
  private SPSale_New spSale_New = new SPSale_New();

  public SaleVoidValidation(SalePRestoTrans saleTrans, String billNo) {
    // The sale passed in replaces the one created by the field initializer.
    this.saleTrans = saleTrans;
    this.billNo = billNo;
  }

  public void validate() throws Exception {
    if (qds.isOpen()) {
      qds.close();
    }

    // Ordering by saleno makes row 0 the lowest sale number on the bill.
    String query = String.format("SELECT saleno FROM billsale WHERE billno=%s ORDER BY saleno", BHelp.QuoteSingle(billNo));
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), query));
    qds.open();

    int count = qds.getRowCount();
    // With one sale or none there is nothing to check.
    if (count > 1) {
      qds.goToRow(0);
      String saleno = qds.getString("saleno");
      if (saleno.equalsIgnoreCase(saleTrans.getDataSetMaster().getString("saleno"))) {
        throw new Exception("Bill utama tidak boleh divoid!");
      }
    }
  }

  /**
   * A failure is passed on to the caller, so the sale is not taken as voided.
   */
  public void Void() throws Exception {
    if (qds.isOpen()) {
      qds.close();
    }

    String query = String.format("SELECT saleno FROM billsale WHERE billno=%s ORDER BY saleno", BHelp.QuoteSingle(billNo));
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), query));
    qds.open();

    int count = qds.getRowCount();
    if (count > 1) { //Jika transaksi tersebut di billing dengan split/combine
      try {
        qds.goToRow(0);
        String firstSaleNo = qds.getString("saleno");

        SalePRestoTrans firstSale = new SalePRestoTrans();
        firstSale.LoadID(firstSaleNo);

        // New line numbers continue after the first sale's row count. For example, with 3 lines
        // there and 2 in this sale, the copies get saledno 4 and 5.
        short localLastSaleDNo = (short) firstSale.getDataSetDetail().getRowCount();
        int rowCount = saleTrans.getDataSetDetail().getRowCount();
        for (int i = 0; i < rowCount; i++) {
          saleTrans.getDataSetDetail().goToRow(i);

          DataRow currentData = new DataRow(saleTrans.getDataSetDetail());
          saleTrans.getDataSetDetail().getDataRow(currentData);

          DataRow tobeAddedRow = new DataRow(firstSale.getDataSetDetail());
          currentData.copyTo(tobeAddedRow);
          tobeAddedRow.setString("saleno", firstSale.getDataSetMaster().getString("saleno"));
          localLastSaleDNo = (short) (localLastSaleDNo + 1);
          tobeAddedRow.setShort("saledno", localLastSaleDNo);

          try {
            // Bypass and dataset events are turned off only while the copied row is added, and
            // finally turns them back on even if addRow throws.
            firstSale.setBypass(true);
            firstSale.enableDataSetEvents(false);
            firstSale.getDataSetDetail().addRow(tobeAddedRow);
          } finally {
            firstSale.enableDataSetEvents(true);
            firstSale.setBypass(false);
          }

          // The first sale's totals are recomputed after each added line.
          firstSale.totalCalc();
        }

        // The first sale is saved through spSale_New carrying this bill number. It is saved before
        // the voided sale is cancelled, so a failed save leaves that sale and its lines as they were.
        spSale_New.setBillNo(billNo);
        firstSale.setspNew(spSale_New);

        firstSale.Save();

        spSale_Void sp = new spSale_Void();
        sp.setID(saleTrans.getDataSetMaster().getString("saleno"));
        sp.execute();

      } catch (Exception ex) {
        // The error is printed and then rethrown to the caller.
        Exceptions.printStackTrace(ex);
        throw ex;
      }
    } else {    //Transaksi Normal Tanpa Split/Combine dari Billing
      // Single-sale bill: this sale is voided and no lines are moved.
      try {
        spSale_Void sp = new spSale_Void();
        sp.setID(saleTrans.getDataSetMaster().getString("saleno"));
        sp.execute();
      } catch (Exception ex) {
        Exceptions.printStackTrace(ex);
        throw ex;
      }
    }
  }
}
