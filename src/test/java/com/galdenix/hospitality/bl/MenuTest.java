/*
 * Checks that the item-group and item-sale models refilter their datasets when group, sub-group
 * and search events are published. Each model is loaded first and then subscribed.
 * EventTest.publish waits for delivery, so the datasets are already refiltered when the assertions
 * read them. ids collects one column from every row, and DbTest's fixture supplies the groups and
 * items.
 */
package com.galdenix.hospitality.bl;

import com.borland.dx.dataset.DataSet;
import com.galdenix.hospitality.bl.data.ItemGroupInfo;
import com.galdenix.hospitality.bl.data.SearchItemEvent;
import com.galdenix.hospitality.bl.data.SubItemGroupInfo;
import com.galdenix.hospitality.bl.model.ItemGroup;
import com.galdenix.hospitality.bl.model.ItemSaleList;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

import static com.galdenix.hospitality.bl.EventTest.publish;
import static org.junit.jupiter.api.Assertions.*;

class MenuTest extends DbTest {

    static List<String> ids(DataSet ds, String column) {
        List<String> list = new ArrayList<>();
        // goToRow returns false past the last row, which ends the loop; an empty dataset gives an
        // empty list.
        for (int i = 0; ds.goToRow(i); i++) list.add(ds.getString(column));
        return list;
    }

    /** Load(filter, true) puts FAVORITE before the groups; an ItemGroupInfo shows that group's children, an empty one all. */
    @Test
    void itemGroup() throws Exception {
        String filter = "itgrpid IN ('FOOD','RICE','DRINK')";
        ItemGroup fav = new ItemGroup();
        fav.Load(filter, true);
        // FAVORITE comes first although the filter does not name it; the three filtered groups
        // follow as FOOD, DRINK, RICE.
        assertEquals(List.of("FAVORITE", "FOOD", "DRINK", "RICE"), ids(fav.getDataSet(), "itgrpid"));
        ItemGroup g = new ItemGroup();
        g.Load(filter);
        g.subscribeItemGroupInfo();
        // FOOD's children leave only RICE; the empty id then restores all three filtered groups.
        publish(new ItemGroupInfo("FOOD"));
        assertEquals(List.of("RICE"), ids(g.getDataSet(), "itgrpid"));
        publish(new ItemGroupInfo(""));
        assertEquals(3, g.getRowCount());
    }

    /** A search shows one item; group events show the group's and its sub-groups' items; FAVORITE the favourites. */
    @Test
    void itemSaleList() throws Exception {
        ItemSaleList list = new ItemSaleList();
        list.Load();
        list.subscribeItemGroupInfo();
        list.subscribeSubItemGroupInfo();
        DataSet ds = list.getDataSet();
        List<String> heard = new ArrayList<>();
        list.addPropertyChangeListener(e -> heard.add(e.getPropertyName()));
        // The lower-case search esteh finds ESTEH and fires exactly one refilter property event.
        publish(new SearchItemEvent("esteh"));
        assertEquals(List.of("ESTEH"), ids(ds, "itemid"));
        assertEquals(List.of("refilter"), heard);
        // Sets are compared where order is not checked: FOOD's items, then DRINK's items including
        // its sub-groups.
        publish(new ItemGroupInfo("FOOD"));
        assertEquals(Set.of("NASGOR", "SOTO"), Set.copyOf(ids(ds, "itemid")));
        publish(new SubItemGroupInfo("DRINK"));
        assertEquals(Set.of("ESTEH", "AQUA"), Set.copyOf(ids(ds, "itemid")));
        // FAVORITE shows only the favourite item NASGOR.
        publish(new ItemGroupInfo("FAVORITE"));
        assertEquals(List.of("NASGOR"), ids(ds, "itemid"));
    }
}
