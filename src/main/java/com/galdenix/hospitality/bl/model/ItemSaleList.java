/*
 * Queries items that are for sale, active and flagged for POS, together with their picture,
 * favorite flag and stock quantity, and narrows the visible rows with a row filter driven by
 * EventBus events. SubItemGroupInfo and ItemGroupInfo events, once subscribed, replace the list of
 * group ids with the result of fItGrpList for the given group. A SearchItemEvent, subscribed in
 * the constructor, narrows the rows to one itemid for a single refilter. Each path refilters and
 * then fires a refilter property change. getInstance opens the query once and caches the instance.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.hospitality.bl.data.ItemGroupInfo;
import com.galdenix.hospitality.bl.data.SearchItemEvent;
import com.galdenix.hospitality.bl.data.SubItemGroupInfo;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BQuery;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.ArrayList;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class ItemSaleList extends BQuery implements RowFilterListener,EventSubscriber<SubItemGroupInfo>{
    private static ItemSaleList singleton;
    /**
     * Inner subscriber that lets this class take ItemGroupInfo events as well as its own
     * SubItemGroupInfo events; both rebuild the same list.
     */
    private ItemGroupInfoAdapter itemGroupInfoAdapter = new ItemGroupInfoAdapter();
    /**
     * Group ids that pass filterRow; an empty list means no group restriction.
     */
    private ArrayList<String> itemGroupList = new ArrayList<String>();
    private SearchItemSubscriber searchItemSubscriber = new SearchItemSubscriber();
    /**
     * Reused dataset for the fItGrpList call; it is closed and given a new query each time.
     */
    private QueryDataSet qds = new QueryDataSet();
    
    private StringBuffer sql = new StringBuffer();
    private StringBuffer filter = new StringBuffer();

    /**
     * Search id; it is set only while a SearchItemEvent refilters and is null the rest of the
     * time.
     */
    private String itemid;

    public ItemSaleList() {
        super(BDM.getDefault());
        // ik.ispos=true in WHERE drops items without an itemkitchen row despite the LEFT JOIN, and
        // an item with several matching pic, itemkitchen or stockdummy rows appears once per
        // combination.
        this.setSQL("SELECT i.itemid, i.itemdesc, i.itemdesc2, i.unit1, i.unit2, i.conv2, "
                    + "i.unit3, i.conv3, i.itgrpid, pic.picdata, ik.isfavorite, s.qty FROM item i "
                    + "LEFT JOIN pic ON pic.linkno=i.itemid "  
                    + "LEFT JOIN itemkitchen ik ON ik.itemid=i.itemid "  
                    + "LEFT JOIN stockdummy s ON s.itemid=i.itemid "                 
                    + "WHERE i.issale=TRUE AND i._xt=FALSE AND i.active=true AND ik.ispos=true "
                    + "ORDER BY itemdesc2, itemdesc, itemid");
        // Only the search subscription is made here; group subscriptions need the two subscribe
        // methods.
        initListener();
    }
    
    /**
     * Load logs its own failures, so the instance is cached even when the query did not open.
     */
    public synchronized static ItemSaleList getInstance(){
        if (singleton == null){
            singleton = new ItemSaleList();
            singleton.Load();
        }
        return singleton;
    }
    
    public void subscribeSubItemGroupInfo(){
        EventBus.subscribe(SubItemGroupInfo.class, this);
    }
    
    public void subscribeItemGroupInfo(){
        EventBus.subscribe(ItemGroupInfo.class, itemGroupInfoAdapter);
    }
        
    private void initListener(){
        EventBus.subscribe(SearchItemEvent.class, searchItemSubscriber);
        try {
            getDataSet().addRowFilterListener(this);
        } catch (TooManyListenersException ex) {
            Logger.getLogger(ItemSaleList.class.getName()).log(Level.SEVERE,
                                                               null, ex);
        }
    }
    
    /**
     * Exceptions are logged at SEVERE and not rethrown.
     */
    public void Load(){
        try {
            this.open();
        } catch (Exception ex) {
            Logger.getLogger(ItemSaleList.class.getName()).log(Level.SEVERE,
                                                               null, ex);
        }
    }

    @Override
    public void filterRow(ReadRow row, RowFilterResponse response) {
        if(itemid != null && itemid.length() > 0){
            if(row.getString("itemid").equalsIgnoreCase(itemid)){
                response.add();
            }
        }

        if(itemid == null){
            if(itemGroupList.size() > 0){
                for (String itemGroupId : itemGroupList) {
                    // Each break stops at the first match, so a row is added only once.
                    if(itemGroupId.equals("FAVORITE") && row.getBoolean("isfavorite")) {
                        response.add();    
                        break;
                    }                
                    if(itemGroupId.equals(row.getString("itgrpid"))) {
                        response.add();    
                        break;
                    }
                }
            } else {
                response.add();
            }
        }
    }
    
    @Override
    public void onEvent(SubItemGroupInfo info) {
        createItemGroupList(info.getItemGroupId());
        getDataSet().refilter();
        firePropertyChange("refilter", false, true);
    }
    
    private class ItemGroupInfoAdapter implements EventSubscriber<ItemGroupInfo>{
        @Override
        public void onEvent(ItemGroupInfo info) {
            createItemGroupList(info.getItemGroupId());
            getDataSet().refilter();
            firePropertyChange("refilter", false, true);
        }
    }
    
    /**
     * The list is cleared first. A DataSetException is swallowed and leaves an empty or partial
     * list, and an empty list lets every row through in group mode.
     */
    private void createItemGroupList(String upItemGroupId){
        itemGroupList.clear();
        try {
            if(qds.isOpen()) qds.close();
            
            // The id is quoted with BHelp.QuoteSingle before it is formatted into the SQL call.
            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                         String.format("SELECT * FROM fItGrpList(%s)",
                                       BHelp.QuoteSingle(upItemGroupId))));
            qds.open();        
            int rowCount = qds.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                qds.goToRow(i);
                // Only the first column of each result row is kept as a group id.
                itemGroupList.add(qds.getString(0));
            }
        } catch (DataSetException ex) {
        }
    }  
    
    /**
     * Sets itemid, rebuilds the group list for a null parent, refilters, and then clears itemid,
     * so later refilters from group events run in group mode again.
     */
    private class SearchItemSubscriber implements EventSubscriber<SearchItemEvent>{
        @Override
        public void onEvent(SearchItemEvent event) {
            itemid = event.getItemID();
            createItemGroupList(null);
            getDataSet().refilter();
            firePropertyChange("refilter", false, true);
            itemid = null;
        }
    }
}
