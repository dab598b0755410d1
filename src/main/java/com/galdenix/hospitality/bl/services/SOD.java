/*
 * Defines the order detail line dataset keyed by sono and sodno, builds its columns, and registers
 * itself as a listener on its own dataset. Changes to a watched list of item and pricing columns
 * go to handleColumnChanged, and validation goes to handleValidate. calcFields derives quantity
 * descriptions, per-line sums and a packed marker. Both change handlers are skipped while bypass
 * is set, and calcFields is skipped while saving. On posting, a row without an item has its values
 * emptied.
 */
package com.galdenix.hospitality.bl.services;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.BTSDetail;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SOD extends BTSDetail
    implements CalcFieldsListener, ColumnChangeListener, DataChangeListener {

  private static Logger logger = LoggerFactory.getLogger(SOD.class);
  private LocaleInstance l = LocaleInstance.getInstance();
  /**
   * Maps column names to this table's Column objects. initTable reads it, so it must be filled
   * before initTable runs.
   */
  protected HashMap hm;

  /**
   * changed forwards only edits to these columns to handleColumnChanged. Other columns change
   * without that handling.
   */
  private String[] _colwatch = new String[]{
    "itemid", "qty", "unit", "listprice", "discexp", "discamt", "disc2amt", "taxid", "taxamt", "scamt"};
  private BArrayString colwatch = new BArrayString(_colwatch);

  public SOD() {
    // Composite key: each line is one sodno within one sono.
    super(BDM.getDefault(), "sod", "sono, sodno");
    initBTable();
  }

  /**
   * Order matters here. Scale and ordinal are set on the columns, the name map is built, and
   * initTable adjusts columns through that map. Only then is the dataset created from the columns,
   * given its listeners and opened.
   */
  private void initBTable() {
    Column[] cols = new Column[]{
      new Column("sono", this.getResourcesBL("col.sono"), Variant.STRING),
      new Column("sodno", this.getResourcesBL("col.sodno"), Variant.SHORT),
      new Column("srepid", this.getResourcesBL("col.srepid"), Variant.STRING),
      new Column("whid", this.getResourcesBL("col.whid"), Variant.STRING),
      new Column("itemid", this.getResourcesBL("col.itemid"), Variant.STRING),
      new Column("itemdesc", this.getResourcesBL("col.itemdesc"), Variant.STRING),
      new Column("pid", this.getResourcesBL("col.pid"), Variant.STRING),
      new Column("qty", this.getResourcesBL("col.qty"), Variant.BIGDECIMAL),
      new Column("unit", this.getResourcesBL("col.unit"), Variant.STRING),
      new Column("conv", this.getResourcesBL("col.conv"), Variant.BIGDECIMAL),
      new Column("qtyx", this.getResourcesBL("col.qtyx"), Variant.BIGDECIMAL),
      new Column("qtydelivered", this.getResourcesBL("col.qtydelivered"), Variant.BIGDECIMAL),
      new Column("qtyddesc", this.getResourcesBL("col.qtyddesc"), Variant.STRING),
      new Column("qtyxdelivered", this.getResourcesBL("col.qtyxdelivered"), Variant.BIGDECIMAL),
      new Column("qtybo", this.getResourcesBL("col.qtybo"), Variant.BIGDECIMAL),
      new Column("qtybodesc", this.getResourcesBL("col.qtybodesc"), Variant.STRING),
      new Column("qtyxbo", this.getResourcesBL("col.qtyxbo"), Variant.BIGDECIMAL),
      new Column("qtydo", this.getResourcesBL("col.qtydo"), Variant.BIGDECIMAL),
      new Column("qtydodesc", this.getResourcesBL("col.qtydodesc"), Variant.STRING),
      new Column("qtyxdo", this.getResourcesBL("col.qtyxdo"), Variant.BIGDECIMAL),
      new Column("cost", this.getResourcesBL("col.cost"), Variant.BIGDECIMAL),
      new Column("listprice", this.getResourcesBL("col.listprice"), Variant.BIGDECIMAL),
      new Column("baseprice", this.getResourcesBL("col.baseprice"), Variant.BIGDECIMAL),
      new Column("discexp", this.getResourcesBL("col.discexp"), Variant.STRING),
      new Column("discamt", this.getResourcesBL("col.discamt"), Variant.BIGDECIMAL),
      new Column("disc2amt", this.getResourcesBL("col.disc2amt"), Variant.BIGDECIMAL),
      new Column("taxid", this.getResourcesBL("col.taxid"), Variant.STRING),
      new Column("taxamt", this.getResourcesBL("col.taxamt"), Variant.BIGDECIMAL),
      new Column("isclosed", this.getResourcesBL("col.isclosed"), Variant.BOOLEAN),
      new Column("subtotal", this.getResourcesBL("col.subtotal"), Variant.BIGDECIMAL),
      new Column("subtotaltax", this.getResourcesBL("col.subtotaltax"), Variant.BIGDECIMAL),
      new Column("deptid", this.getResourcesBL("col.deptid"), Variant.STRING),
      new Column("prjid", this.getResourcesBL("col.prjid"), Variant.STRING),
      new Column("sodnote", this.getResourcesBL("col.sodnote"), Variant.STRING),
      new Column("reqdate", this.getResourcesBL("col.reqdate"), Variant.DATE),
      new Column("subtotalbasic", this.getResourcesBL("col.subtotalbasic"),
                 Variant.BIGDECIMAL),
      new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
      new Column("totaltaxamt", "totaltaxamt", Variant.BIGDECIMAL),
      new Column("totaldiscamt", "totaldiscamt", Variant.BIGDECIMAL),
      new Column("totaldisc2amt", "totaldisc2amt", Variant.BIGDECIMAL),
      new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
      new Column("basetotaltaxamt", "basetotaltaxamt", Variant.BIGDECIMAL),
      new Column("basftotaltaxamt", "basftotaltaxamt", Variant.BIGDECIMAL),
      new Column("iscancel", "Can", Variant.BOOLEAN),
      new Column("ispacked", "Bks", Variant.BOOLEAN),
      new Column("bks", "Bks", Variant.STRING),
      new Column("scid", "Serv. Charge", Variant.STRING),
      new Column("scamt", "Serv. Charge", Variant.BIGDECIMAL),
      new Column("scableamt", "scableamt", Variant.BIGDECIMAL),
      new Column("totalscamt", "Total Serv. Charge", Variant.BIGDECIMAL)
    };

    // Scale and preferred ordinal are set on the Column objects before createDataSet, so the
    // dataset is built with them.
    BLUtil.setBigDecimalScale(cols);
    BLUtil.setDataPreferredOrdinal(cols);

    hm = JBSQL.ColumnsToHashMap(cols);

    initTable();

    createDataSet(cols);
    setOrderBy("SONo, SODNo");

    try {
      // Registration failures are only logged. The dataset still opens, but the calc, change or
      // post handling of the listener that failed does not run.
      this.dataset.addCalcFieldsListener(this);
      this.dataset.addColumnChangeListener(this);
      this.dataset.addDataChangeListener(this);
    } catch (DataSetException ex) {
      logger.error("DataSet Exception", ex);
    } catch (TooManyListenersException ex) {
      logger.error("TooManyListenerException", ex);
    }

    this.dataset.open();

    setLogger(logger);
  } //init

  /**
   * Marks six columns as calculated, and calcFields is what fills them. Looking up columns by name
   * here works only because hm was built first.
   */
  protected void initTable() {
    ((Column) this.hm.get("taxid")).setEditable(false);
    ((Column) this.hm.get("subtotalbasic")).setVisible(0);
    JBSQL.setCalc((Column) hm.get("qtyddesc"));
    JBSQL.setCalc((Column) hm.get("qtybodesc"));
    JBSQL.setCalc((Column) hm.get("qtydodesc"));
    JBSQL.setCalc((Column) hm.get("subtotaltax"));
    JBSQL.setCalc((Column) hm.get("subtotalbasic"));
    JBSQL.setCalc((Column) hm.get("bks"));

    ((Column) this.hm.get("itemdesc")).setWidth(13);
    ((Column) this.hm.get("qty")).setWidth(3);
    ((Column) this.hm.get("subtotal")).setWidth(8);
    ((Column) this.hm.get("ispacked")).setWidth(4);

  } //initTable

  /**
   * Does nothing while bypass is set, so row changes made with bypass on do not reach
   * handleColumnChanged.
   */
  @Override
  public void changed(com.borland.dx.dataset.DataSet dataSet,
      com.borland.dx.dataset.Column column, com.borland.dx.dataset.Variant variant) {
    if (bypass) {
      return;
    }
    handleColumnChanged(colwatch, dataSet, column, variant);
  } //changed

  /**
   * Validation is skipped under bypass in the same way as column changes.
   */
  @Override
  public void validate(com.borland.dx.dataset.DataSet dataSet,
      com.borland.dx.dataset.Column column, com.borland.dx.dataset.Variant variant)
      throws Exception, com.borland.dx.dataset.DataSetException {
    if (bypass) {
      return;
    }
    handleValidate(dataSet, column, variant);
  } //validate

  /**
   * Fills the calculated columns of each row from its stored values, taking the discount per unit
   * before multiplying by quantity. For example, qty 2, listprice 10 and discamt 1 give
   * subtotalbasic 2 × (10 − 1) = 18. With baseprice 10 and taxamt 0.9, subtotaltax is 2 × (10 − 1
   * + 0.9) = 19.8. The three description columns come from ItemList for this row's item and each
   * quantity.
   */
  @Override
  public void calcFields(com.borland.dx.dataset.ReadRow readRow, com.borland.dx.dataset.DataRow dataRow,
      boolean isNew) {
    // Nothing is recalculated while a save is in progress.
    if (isSaving()) {
      return;
    }
    // A null quantity or price in these columns reads 0, so a new line's sums are 0 until filled.
    String itemid = readRow.getString("itemid");
    //qtyddesc
    dataRow.setString("qtyddesc",
                      ItemList.getInstance().getQtyDesc(itemid, readRow.getBigDecimal("qtydelivered")));
    //qtybodesc
    dataRow.setString("qtybodesc",
                      ItemList.getInstance().getQtyDesc(itemid, readRow.getBigDecimal("qtybo")));
    //qtydodesc
    dataRow.setString("qtydodesc",
                      ItemList.getInstance().getQtyDesc(itemid, readRow.getBigDecimal("qtydo")));
    //subtotalbasic
    dataRow.setBigDecimal("subtotalbasic",
                          readRow.getBigDecimal("qty")
                          .multiply(readRow.getBigDecimal("listprice")
                                    .subtract(readRow.getBigDecimal("discamt"))));
    //subtotaltax
    dataRow.setBigDecimal("subtotaltax",
                          readRow.getBigDecimal("qty")
                          .multiply(readRow.getBigDecimal("baseprice")
                                    .subtract(readRow.getBigDecimal("discamt"))
                                    .add(readRow.getBigDecimal("taxamt"))));
    // bks is the display text form of the ispacked flag.
    dataRow.setString("bks", readRow.getBoolean("ispacked") ? "BKS" : "---");
  } //calcFields

  @Override
  public void postRow(com.borland.dx.dataset.DataChangeEvent dataChangeEvent)
      throws Exception {
    // A row posted with a null or empty itemid has its values cleared by emptyRow instead of the
    // post being refused.
    if (getDataSet().isNull("itemid")
        || getDataSet().getString("itemid").length() <= 0) {
      getDataSet().emptyRow();
    }
  }

  /**
   * Required by DataChangeListener. Beyond postRow, data changes need no handling here.
   */
  @Override
  public void dataChanged(com.borland.dx.dataset.DataChangeEvent dataChangeEvent) {
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);
  }

  /**
   * Messages are looked up with this class as the key, so the SOD resources supply the column
   * captions used in initBTable.
   */
  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }
}
