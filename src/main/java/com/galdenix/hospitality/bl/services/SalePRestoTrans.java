/*
 * Holds a sale as a Sale master row plus an in-memory detail table of lines keyed by saleno and
 * saledno, all registered as one transaction on table SALE keyed by saleno. totalCalc walks the
 * lines and writes the sum of their subtotals into the master's subtotal and total, so those
 * master fields reflect the lines only as of the last call.
 */
package com.galdenix.hospitality.bl.services;

import com.galdenix.hospitality.bl.model.Sale;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.BTrans;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

/**
 * Sale transaction: a Sale master with its lines (table saled), keyed by saleno.
 */
public class SalePRestoTrans extends BTrans {

  private Sale master = new Sale();
  /**
   * The detail columns are declared in the anonymous subclass's initializer, and the dataset is
   * opened at construction, sorted by saleno and then saledno.
   */
  private BTable detail1 = new BTable(BDM.getDefault(), "saled", "saleno, saledno") {
    {
      createDataSet(new Column[]{
        new Column("saleno", "saleno", Variant.STRING),
        new Column("saledno", "saledno", Variant.SHORT),
        new Column("itemid", "itemid", Variant.STRING),
        new Column("itemdesc", "itemdesc", Variant.STRING),
        new Column("qty", "qty", Variant.BIGDECIMAL),
        new Column("unit", "unit", Variant.STRING),
        new Column("listprice", "listprice", Variant.BIGDECIMAL),
        new Column("discamt", "discamt", Variant.BIGDECIMAL),
        new Column("subtotal", "subtotal", Variant.BIGDECIMAL)});
      setOrderBy("saleno, saledno");
      dataset.open();
    }
  };

  public SalePRestoTrans() {
    super(BDM.getDefault(), "SALE", "saleno", "Sale");
    setMaster(master);
    addDetail(detail1);
  }

  /**
   * The lines' subtotals summed into the sale's subtotal and total.
   */
  public void totalCalc() {
    DataSet ds = getDataSetDetail();
    BigDecimal total = BigDecimal.ZERO;
    // The cursor position is saved and restored after the loop, so the line the caller was on
    // stays current instead of the last row.
    int bookmark = ds.getRow();
    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);
      // Null subtotals are skipped: lines of 100, null and 50 sum to 150, and an empty detail
      // gives zero.
      if (!ds.isNull("subtotal")) {
        total = total.add(ds.getBigDecimal("subtotal"));
      }
    }
    ds.goToRow(bookmark);
    getDataSetMaster().setBigDecimal("subtotal", total);
    // Total is set to the same sum as subtotal; no sale-level discount or tax is applied here.
    getDataSetMaster().setBigDecimal("total", total);
  }
}
