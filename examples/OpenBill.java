/*
 * Runs one dine-in flow end to end against the database. It starts a POS session, adds a new table
 * row, saves an order with one line, saves a bill for that table with the order linked, and then
 * lets SPSO_New tie the order to the bill. Each step feeds the next through keys the earlier step
 * produced: the table id goes into the bill, the saved order's sono into addOrder and SPSO_New,
 * and the saved bill's billno into SPSO_New. The table list is reloaded at the end, so the printed
 * status is the one the procedures wrote.
 */
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.SOTrans;
import com.galdenix.hospitality.bl.model.BillType;
import com.galdenix.hospitality.bl.model.Host;
import com.galdenix.hospitality.bl.model.OpenBillList;
import com.galdenix.hospitality.bl.procedure.SPSO_New;
import com.galdenix.hospitality.bl.procedure.spPOS_Start;
import com.galdenix.hospitality.bl.services.BillTrans;

import java.math.BigDecimal;

/**
 * Starts a POS session, opens a bill with an order on a new table, and prints the bill number,
 * the table's status and the open bill OpenBillList finds for the table.
 */
public class OpenBill {

    public static void main(String[] args) throws Exception {
        // The session comes first because BillTest shows that a new bill takes its billdate from
        // the open session.
        new spPOS_Start().execute("POS1", "1", "KASIR", BigDecimal.ZERO);

        Host hosts = new Host();
        hosts.Load();
        // The new id is the current row count plus one. For example, 10 loaded tables give id 11,
        // code M11 and description Meja 11.
        long hostId = hosts.getRowCount() + 1;
        hosts.New();
        hosts.getDataSet().setLong("hostid", hostId);
        hosts.getDataSet().setString("hostcode", "M" + hostId);
        hosts.getDataSet().setString("hostdesc", "Meja " + hostId);
        hosts.Save();

        SOTrans order = new SOTrans();
        order.New();
        DataSet line = order.getDataSetDetail();
        DataRow dr = new DataRow(line);
        // AUTO is a placeholder; the real order number is read back from the master after Save.
        dr.setString("sono", "AUTO");
        dr.setShort("sodno", (short) 1);
        dr.setString("itemid", "NASGOR");
        dr.setBigDecimal("qty", new BigDecimal(2));
        line.addRow(dr);
        order.Save();
        String sono = order.getDataSetMaster().getString("sono");

        BillTrans bill = new BillTrans();
        bill.New();
        bill.getDataSetMaster().setString("billtype", BillType.DINE_IN);
        bill.getDataSetMaster().setLong("hostid", hostId);
        // Only the saved order's number is linked here; BillTest shows that Save writes such links
        // into billso under the bill's real number.
        bill.addOrder(sono);
        bill.Save();
        String billNo = bill.getDataSetMaster().getString("billno");

        SPSO_New spSO = new SPSO_New();
        spSO.setID(sono);
        spSO.setBillNo(billNo);
        spSO.setGenWO(false);
        // With genwo false no work orders are written, but OrderTest shows the order is still
        // linked and bill and table are set to ORDER.
        spSO.execute();

        // Reloaded because the procedures changed hoststatuscode in the database after the first
        // Load.
        hosts.Load();
        System.out.println("Bill number: " + billNo);
        System.out.println("Table status: " + hosts.find("hostid", String.valueOf(hostId), "hoststatuscode"));
        System.out.println("Open bill of the table: " + OpenBillList.getInstance().getBillNumber(hostId));
    }
}
