/*
 * Tests that turn a saved sales order into kitchen work orders, load work orders with the names
 * they refer to, and mark work orders and checkers printed. HostWOGenerator.createHostWO splits
 * the order's lines by kitchen into HostWOTrans objects that the test then saves. SQL checks their
 * numbering and the user stamps. The print tests run the procedures on one of several rows and
 * check that only that row changes.
 */
package com.galdenix.hospitality.bl;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.SOTrans;
import com.galdenix.hospitality.bl.model.Checker;
import com.galdenix.hospitality.bl.model.HostWO;
import com.galdenix.hospitality.bl.model.HostWOD;
import com.galdenix.hospitality.bl.procedure.SPUpdatePrintHostWO;
import com.galdenix.hospitality.bl.procedure.spChecker_Update;
import com.galdenix.hospitality.bl.services.HostWOTrans;
import com.galdenix.hospitality.bl.util.HostWOGenerator;
import com.galdenix.hospitality.bl.util.PrintingProgress;
import com.galdenix.lib.security.BAuthMgr;
import java.util.List;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WorkOrderTest extends DbTest {

    /** One saved work order per kitchen, naming it, lines numbered from 1, creator and updater stamped. */
    @Test
    void createHostWO() throws Exception {
        SOTrans so = OrderTest.order("NASGOR", "ESTEH", "SOTO");
        so.Save();
        String sono = so.getDataSetMaster().getString("sono"), user = BAuthMgr.getDefault().getUserID();
        // The cursor is left on row 1 to show that the generator puts it back where it was.
        so.getDataSetDetail().goToRow(1);
        List<HostWOTrans> wos = HostWOGenerator.createHostWO(so);
        assertEquals(1, so.getDataSetDetail().getRow());
        assertEquals(2, wos.size());
        for (HostWOTrans wo : wos) wo.Save();
        assertEquals("K1:1NASGOR,2SOTO K2:1ESTEH", value("SELECT string_agg(x, ' ' ORDER BY x) FROM (SELECT w.kitchenno||':'||"
                + "string_agg(d.wodno||d.itemid, ',' ORDER BY d.wodno) x FROM hostwod d JOIN hostwo w USING (wono) WHERE w.refno=? AND "
                + "reftype='SO' AND crtby=? AND updby=? AND crtdate IS NOT NULL GROUP BY wono, w.kitchenno) t", sono, user, user));
        String wono = wos.get(0).getDataSetMaster().getString("wono");
        HostWOTrans wo = new HostWOTrans();
        wo.LoadID(wono);
        // The re-save runs as BUSR, so crtby keeps the first user while updby becomes BUSR;
        // finally restores the property for later tests.
        System.setProperty("hospitality.user", "BUSR");
        try {
            wo.Save();
        } finally {
            System.setProperty("hospitality.user", user);
        }
        assertEquals(user + " BUSR", value("SELECT crtby||' '||updby FROM hostwo WHERE wono=?", wono));
        // A null order gives null, not an empty list.
        assertNull(HostWOGenerator.createHostWO(null));
    }

    /** HostWO.LoadID titles ORDER and names kitchen, server, table and customer; progress goes to the right row; HostWOD bks. */
    @Test
    void hostWOLoad() throws Exception {
        // BWO2 has no server and no customer, unlike BWO1, which names all four lookups.
        sql("INSERT INTO hostwo (wono, kitchenno, srepid, hostid, bpid) VALUES ('BWO1','K1','S1',11,'C1'), ('BWO2','K2',NULL,12,NULL)");
        sql("INSERT INTO hostwod (wono, wodno, itemid, ispacked) VALUES ('BWO1',1,'NASGOR',true), ('BWO1',2,'SOTO',false)");
        HostWO wo = new HostWO();
        wo.LoadID("BWO1");
        DataSet ds = wo.getDataSet();
        assertEquals("ORDER Dapur Budi Meja 11 Ani", String.join(" ", ds.getString("title"), ds.getString("kitchendesc"),
                ds.getString("srepname"), ds.getString("hostname"), ds.getString("bpname")));
        wo.Load("wono IN ('BWO1','BWO2')");
        // updateProgress moves the cursor to BWO2's row and marks it, while BWO1's progress stays
        // null.
        wo.updateProgress("BWO2", PrintingProgress.PRINTING);
        assertEquals("BWO2 Printing", ds.getString("wono") + " " + ds.getString("progress"));
        assertNull(wo.find("wono", "BWO1", "progress"));
        HostWOD d = new HostWOD();
        d.LoadID("BWO1");
        // A packed line shows "BKS" and an unpacked one "---".
        assertEquals("BKS ---", d.find("itemid", "NASGOR", "bks") + " " + d.find("itemid", "SOTO", "bks"));
    }

    /** spUpdatePrintHostWO and spChecker_Update mark their own row printed. */
    @Test
    void printedMarks() throws Exception {
        sql("INSERT INTO hostwo (wono) VALUES ('BWO3'), ('BWO4')");
        new SPUpdatePrintHostWO().execute("BWO3");
        // Only BWO3 comes back, so the procedure marked its own row and left BWO4 alone.
        assertEquals("BWO3", value("SELECT string_agg(wono, ',') FROM hostwo WHERE wono IN ('BWO3','BWO4') "
                + "AND isprinted AND printedtime IS NOT NULL"));
        Checker c = new Checker();
        c.New();
        c.setString("checkerno", "BCK1");
        c.setString("sono", "BSO9");
        c.Save();
        // The procedure changes the stored row, so the checker is reloaded before its flags are
        // read.
        new spChecker_Update().execute("BCK1");
        c.LoadID("BCK1");
        assertTrue(c.getDataSet().getBoolean("isprinted"));
        assertNotNull(c.getDataSet().getTimestamp("printedtime"));
    }
}
