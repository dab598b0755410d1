/*
 * Tests of the lookup models behind tables, bill statuses, kitchens, servers and the time-and-user
 * logs, each read against rows seeded in the test database. Most tests load a model, sometimes
 * save an edit, and then query the same data through a second instance or SQL. column gathers one
 * column over all rows so whole lists can be compared. The refresh test checks that
 * InstanceMgr.notifyObservers discards the instances handed out by getInstance, so the next calls
 * build and load them again.
 */
package com.galdenix.hospitality.bl;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.hospitality.bl.data.HostColorConstant;
import com.galdenix.hospitality.bl.data.HostImageConstant;
import com.galdenix.hospitality.bl.model.*;
import com.galdenix.lib.security.BAuthMgr;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class TableTest extends DbTest {

    /**
     * Steps the cursor over every row with goToRow, so afterwards the data set sits on its last
     * row.
     */
    static List<String> column(DataSet ds, String name) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            list.add(ds.getString(name));
        }
        return list;
    }

    /** BillStatus lists the delivery or take-away statuses; BillType holds the bill type codes. */
    @Test
    void billStatusAndType() throws Exception {
        BillStatus s = BillStatus.getInstance();
        // The default list has four statuses in this order.
        assertEquals(List.of("CHECKIN", "ORDER", "PRINTBILL", "PAYBILL"), column(s.getDataSet(), "status"));
        assertEquals("DIKIRIM", s.find("status", "PRINTBILL", "keterangan"));
        // Take-away mode drops PRINTBILL; delivery mode brings it back.
        s.setTakeAwayMode();
        assertEquals(List.of("CHECKIN", "ORDER", "PAYBILL"), column(s.getDataSet(), "status"));
        s.setDeliveryMode();
        assertEquals(List.of("CHECKIN", "ORDER", "PRINTBILL", "PAYBILL"), column(s.getDataSet(), "status"));
        BillType t = new BillType();
        t.Load();
        assertEquals("Dine In", t.find("billtype", BillType.DINE_IN, "billtypedesc"));
        assertEquals("Take Away", t.find("billtype", BillType.TAKE_AWAY, "billtypedesc"));
        assertEquals("Delivery", t.find("billtype", BillType.DELIVERY, "billtypedesc"));
    }

    /** Host saves edits (not the status) and names active hosts only. */
    @Test
    void hosts() throws Exception {
        Host h = new Host();
        h.Load();
        // A key row holding only hostid, so locate matches on that column alone.
        DataRow key = new DataRow(h.getDataSet(), "hostid");
        key.setLong("hostid", 29);
        assertTrue(h.getDataSet().locate(key, 32));
        h.getDataSet().setString("hostdesc", "C Teras");
        // The status is changed too, but the saved row keeps its seeded KSNG, so Save writes the
        // description and not the status.
        h.getDataSet().setString("hoststatuscode", HostStatus.DINE_IN);
        h.Save();
        assertEquals("KSNG", value("SELECT hoststatuscode FROM host WHERE hostid=29"));
        Host l = new Host();
        l.Load();
        assertEquals("C Teras", l.getHostName(29L));
        // An id with no host gives null.
        assertNull(l.getHostName(99L));
    }

    /** Host.validateData refuses a host without a description. */
    @Test
    void hostWithoutDescription() throws Exception {
        Host h = new Host();
        h.Load();
        // The loaded hosts all pass, so only the new row can cause the failure below.
        h.validateData();
        h.New();
        h.getDataSet().setString("hostcode", "C1");
        Exception ex = assertThrows(Exception.class, h::validateData);
        assertEquals("Keterangan tidak boleh kosong !", ex.getMessage());
    }

    /** Each host status has its colour (as stored in hoststatus) and its image. */
    @Test
    void statusColoursAndImages() throws Exception {
        HostStatus hs = HostStatus.getInstance();
        String[] codes = {HostStatus.KOSONG, HostStatus.DINE_IN, HostStatus.ORDER_ON, HostStatus.BILL_ON,
            HostStatus.PAID_OFF, HostStatus.RESERVED};
        String[] images = {"hijau", "kuning", "biru", "merah", "birumuda", "putih"};
        for (int i = 0; i < codes.length; i++) {
            // The colour is a name stored in hoststatus; Color.class.getField reads the
            // java.awt.Color constant of that name to compare with the button colour.
            String colour = hs.find("hoststatuscode", codes[i], "hoststatuscolor");
            assertEquals(Color.class.getField(colour).get(null), HostColorConstant.getButtonBackgroundColor(codes[i]));
            assertEquals("meja/" + images[i] + ".png", HostImageConstant.getBackgroundImage(codes[i]));
        }
        // An unknown code falls back to a new TouchButton's own background.
        assertEquals(new TouchButton().getBackground(), HostColorConstant.getButtonBackgroundColor("X"));
        // A null status gets the same image as KOSONG.
        assertEquals("meja/hijau.png", HostImageConstant.getBackgroundImage(null));
        // With the second argument true, ORDER and BILL get the gabung- image, while DINE keeps
        // its plain one.
        assertEquals("meja/gabung-biru.png", HostImageConstant.getBackgroundImage("ORDER", true));
        assertEquals("meja/gabung-merah.png", HostImageConstant.getBackgroundImage("BILL", true));
        assertEquals("meja/kuning.png", HostImageConstant.getBackgroundImage("DINE", true));
    }

    /** ReservationHost lists reserved hosts with their bill; RoomTable lists rooms. */
    @Test
    void reservationsAndRooms() throws Exception {
        // Marking host 23 reserved and giving it bill CB23 makes it appear in ReservationHost;
        // host 25 is not reserved, so find gives null.
        sql("UPDATE host SET hoststatuscode='RESERVED' WHERE hostid=23");
        sql("INSERT INTO bill (billno, hostid, billtype) VALUES ('CB23', 23, 'DI')");
        ReservationHost r = ReservationHost.getInstance();
        r.Load();
        assertEquals("CB23", r.find("hostid", "23", "billno"));
        assertEquals("Meja 23", r.find("hostid", "23", "hostdesc"));
        assertNull(r.find("hostid", "25", "hostid"));
        // rtb is filled by position: number, description, capacity, status.
        sql("INSERT INTO rtb VALUES ('CR1', 'C Ruang VIP', 8, 'KSNG')");
        RoomTable t = RoomTable.getInstance();
        t.Load();
        assertEquals("C Ruang VIP", t.find("rtbno", "CR1", "rtbdesc"));
        // find returns text, so capacity 8 reads as "8".
        assertEquals("8", t.find("rtbno", "CR1", "capacity"));
    }

    /** A saved kitchen gives its printer and name. */
    @Test
    void kitchens() throws Exception {
        Kitchen k = new Kitchen();
        k.Load();
        // New after Load appends the kitchen to the loaded rows.
        k.New();
        k.getDataSet().setString("kitchenno", "CK1");
        k.getDataSet().setString("kitchenname", "C Dapur Kue");
        k.getDataSet().setString("printername", "PRN-KUE");
        // Moving to row 0 leaves the new row; validateData must then leave the cursor on row 0.
        k.getDataSet().goToRow(0);
        k.validateData();
        assertEquals(0, k.getDataSet().getRow());
        k.Save();
        Kitchen l = new Kitchen();
        l.Load();
        assertEquals("PRN-KUE", l.getPrinterName("CK1"));
        assertEquals("C Dapur Kue", l.getKitchenDesc("CK1"));
        // A kitchen number with no row gives null.
        assertNull(l.getPrinterName("CK-NONE"));
    }

    /** Kitchen.validateData refuses an empty or blank code and an empty name. */
    @Test
    void kitchenWithoutCodeOrName() {
        Kitchen k = new Kitchen();
        k.New();
        k.getDataSet().setString("kitchenname", "C Bar");
        assertEquals("Kode tidak boleh kosong !", assertThrows(Exception.class, k::validateData).getMessage());
        // A code of blanks is refused like a missing one.
        k.getDataSet().setString("kitchenno", " ");
        assertEquals("Kode tidak boleh kosong !", assertThrows(Exception.class, k::validateData).getMessage());
        k.getDataSet().setString("kitchenno", "CK2");
        // The name is cleared with an assigned null so the code check passes and the name check
        // fails.
        k.getDataSet().setAssignedNull("kitchenname");
        assertEquals("Keterangan tidak boleh kosong !", assertThrows(Exception.class, k::validateData).getMessage());
    }

    /** OpenDrawer and Reason stamp time and user on New and save. */
    @Test
    void drawerAndReasonLogs() throws Exception {
        // The user the stamps must match is taken from the same auth manager the models use.
        String user = BAuthMgr.getDefault().getUserID();
        OpenDrawer d = OpenDrawer.getInstance();
        d.New();
        d.getDataSet().setString("reason", "Tukar uang");
        d.Save();
        assertEquals(user, value("SELECT crtby FROM opendrawer WHERE reason='Tukar uang'"));
        // A creation time within the last minute shows the stamp was set when the row was made.
        assertEquals("t", value("SELECT crttime > now() - interval '1 minute' FROM opendrawer WHERE reason='Tukar uang'"));
        Reason r = Reason.getInstance();
        r.New();
        r.getDataSet().setString("billno", "CB21");
        r.getDataSet().setString("transtype", "VOID");
        r.getDataSet().setString("reason", "Salah input");
        r.Save();
        assertEquals(user, value("SELECT crtby FROM reason WHERE billno='CB21'"));
        assertEquals("t", value("SELECT crttime > now() - interval '1 minute' FROM reason WHERE billno='CB21'"));
    }

    /** Server finds a server by user id and names it by id; after a failed load it finds none. */
    @Test
    void servers() throws Exception {
        sql("INSERT INTO srep (srepid, srepname, usrid) VALUES ('CS1', 'C Rina', 'CU1')");
        Server s = Server.getInstance();
        s.Load();
        // getDataRow searches by the user id and getServerName by the server id.
        assertEquals("CS1", s.getDataRow("CU1").getString("srepid"));
        assertEquals("C Rina", s.getServerName("CS1"));
        assertNull(s.getDataRow("CU-NONE"));
        assertNull(s.getServerName("CS-NONE"));
        Server failed = new Server();
        // Renaming the table makes the next Load fail; the finally block renames it back so later
        // tests still find srep.
        sql("ALTER TABLE srep RENAME TO srep_off");
        try {
            // Load must not throw here, since an exception would end the test after the finally
            // block.
            failed.Load();
        } finally {
            sql("ALTER TABLE srep_off RENAME TO srep");
        }
        // After the failed load no server can be named.
        assertNull(failed.getServerName("CS1"));
    }

    /** notifyObservers drops the shared instances; the next getInstance builds fresh ones. */
    @Test
    void refresh() throws Exception {
        // Take-away mode is set and Edc is loaded before CE2 exists, so the later checks show
        // whether fresh instances start over.
        BillStatus.getInstance().setTakeAwayMode();
        Edc.getInstance();
        sql("INSERT INTO edc (edcid, cashid, edcname) VALUES ('CE2', 'KAS', 'C EDC BRI')");
        // Two rounds check that a second notification also replaces the instances built after the
        // first.
        for (int round = 0; round < 2; round++) {
            Object[] old = {BillStatus.getInstance(), Edc.getInstance(), ReservationHost.getInstance(),
                PromoPResto.getInstance()};
            InstanceMgr.getInstance().notifyObservers();
            Object[] fresh = {BillStatus.getInstance(), Edc.getInstance(), ReservationHost.getInstance(),
                PromoPResto.getInstance()};
            for (int i = 0; i < old.length; i++) {
                assertNotSame(old[i], fresh[i]);
            }
        }
        // The fresh BillStatus lists all four statuses again, so take-away mode did not carry
        // over.
        assertEquals(4, BillStatus.getInstance().getRowCount());
        // The fresh Edc sees CE2, which was inserted after the first instance loaded.
        assertTrue(Edc.getInstance().isEDCValid("CE2"));
    }
}
