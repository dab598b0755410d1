/*
 * Manages a bill as one master row with three detail datasets, added in the order orders,
 * deliveries, invoices, which is the order the INDEX_ constants rely on. New starts a blank bill
 * and then fills its defaults from the active session record, the current time and a registry
 * customer. Each add method appends one detail row linking a given document number to the bill
 * number held by the master at the time of the call, so New or a load must come first.
 */
package com.galdenix.hospitality.bl.services;

import com.galdenix.bee.bl.ActivePossesMgr;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Reg;
import com.galdenix.hospitality.bl.model.Bill;
import com.galdenix.hospitality.bl.model.BillDeliveryList;
import com.galdenix.hospitality.bl.model.BillInvoiceList;
import com.galdenix.hospitality.bl.model.BillOrderList;
import com.galdenix.hospitality.bl.procedure.SPBill_New;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTrans;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import org.openide.util.Exceptions;

public class BillTrans extends BTrans {

  /**
   * These values are positions in the detail list. They hold only while the addDetail calls below
   * keep the order orders, deliveries, invoices.
   */
  public final static int INDEX_SO = 0;
  public final static int INDEX_DELI = 1;
  public final static int INDEX_SALE = 2;

  private Bill bill;
  private BillOrderList orderList;
  private BillDeliveryList deliveryList;
  private BillInvoiceList invoiceList;

  public BillTrans() {
    super(BDM.getDefault(), "BILL", "billno", "Billing");
    setLoadAsInserted(false);
    setVoidOnEdit(false);
    setspNew(new SPBill_New());

    bill = new Bill();
    orderList = new BillOrderList();
    deliveryList = new BillDeliveryList();
    invoiceList = new BillInvoiceList();

    setMaster(bill);
    addDetail(orderList);
    addDetail(deliveryList);
    addDetail(invoiceList);
  }

  @Override
  public void New() {
    super.New();
    initDefaultValue();
  }

  private void initDefaultValue() {
    String possesno = ActivePossesMgr.getInstance().getCurrentActivePosses();
    Posses posses = Posses.getInstance();

    try {
      posses.LoadID(possesno);
      DataSet dsMaster = this.getDataSetMaster();

      dsMaster.setString("billno", "AUTO");
      // The bill date is taken from the session record loaded just above, not from today's date.
      dsMaster.setDate("billdate", posses.getDataSet().getDate("possesdate"));
      dsMaster.setTime("arrivetime", BHelp.getCurrentTime());
      dsMaster.setString("bpid", Reg.getInstance().getValueString("CUST_DEFAULT"));
      dsMaster.setShort("pax", (short) 2);
    } catch (Exception ex) {
      Exceptions.printStackTrace(ex);
    }
  }

  public void changePax(int number) {
    int currentPax = getDataSetMaster().getShort("pax");
    // A decrease applies only when pax is above 1, and an increase only when pax is above 0. For
    // example, pax 2 with -1 gives 1, pax 1 with -1 stays 1, and pax 0 with +1 stays 0.
    if ((number < 0 && currentPax > 1) || (number > 0 && currentPax > 0)) {
      currentPax = currentPax + number;
    }
    getDataSetMaster().setShort("pax", (short) currentPax);
  }

  public void addOrder(String sono) {
    // The row gets this detail dataset's columns, and billno is copied from the master as it
    // stands when this is called.
    DataRow dr = new DataRow(getDataSetDetail(INDEX_SO));
    dr.setString("sono", sono);
    dr.setString("billno", getDataSetMaster().getString("billno"));
    getDataSetDetail(INDEX_SO).addRow(dr);
  }

  public void addDelivery(String delino) {
    DataRow dr = new DataRow(getDataSetDetail(INDEX_DELI));
    dr.setString("delino", delino);
    dr.setString("billno", getDataSetMaster().getString("billno"));
    getDataSetDetail(INDEX_DELI).addRow(dr);
  }

  public void addInvoice(String saleno) {
    DataRow dr = new DataRow(getDataSetDetail(INDEX_SALE));
    dr.setString("saleno", saleno);
    dr.setString("billno", getDataSetMaster().getString("billno"));
    getDataSetDetail(INDEX_SALE).addRow(dr);
  }
}
