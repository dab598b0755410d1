/*
 * Loads item groups from itgrp ordered by itgrpname and narrows the visible rows to the children
 * of one parent group. After subscribeItemGroupInfo, an ItemGroupInfo event on the EventBus stores
 * the parent id, refilters, and fires a refilter property change. filterRow then passes rows whose
 * upitgrpid equals that id, or every row when no id is set. Load with addFavorite rebuilds the
 * rows so that a FAVORITE entry comes first.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.hospitality.bl.data.ItemGroupInfo;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemGroup extends BTable implements EventSubscriber<ItemGroupInfo>, RowFilterListener{
    private static Logger logger = LoggerFactory.getLogger(ItemGroup.class);
    /**
     * Parent id used by filterRow; null or empty shows every row.
     */
    private String upItemGroupIdFilter;
    /**
     * Scratch table used while Load rebuilds the rows; the most recently built one is kept.
     */
    private ItemGroup cloneItemGroup;

    public ItemGroup() {
        super(BDM.getDefault(), "itgrp", "itgrpid");
        Column[] cols = new Column[] {
            new Column("itgrpid", "itgrpid", Variant.STRING),
            new Column("upitgrpid", "upitgrpid", Variant.STRING),
            new Column("itgrpname", "itgrpname", Variant.STRING),
            new Column("itgrplvl", "itgrplvl", Variant.SHORT),
            new Column("itgrpidx", "itgrpidx", Variant.SHORT),
            new Column("ispos", "ispos", Variant.BOOLEAN)
        };
        this.setOrderBy("itgrpname");
        createDataSet(cols);
        initListener();
        this.dataset.open();
    }
    
    private void initListener(){
        try {
            dataset.addRowFilterListener(this);
        } catch (DataSetException ex) {
            logger.error("Error Adding Listener", ex);
        } catch (TooManyListenersException ex) {
            logger.error("Too Many Listener", ex);
        }
    }

    /**
     * The constructor does not call this, so event-driven filtering starts only after this call.
     */
    public void subscribeItemGroupInfo(){
        EventBus.subscribe(ItemGroupInfo.class, this);
    }

    @Override
    public void onEvent(ItemGroupInfo info) {
        this.upItemGroupIdFilter = info.getItemGroupId();
        // Refiltering comes before the property change, so listeners see the new row set.
        dataset.refilter();
        firePropertyChange("refilter", false, true);
    }

    @Override
    public void filterRow(ReadRow row, RowFilterResponse response) {
        if (upItemGroupIdFilter == null || "".equals(upItemGroupIdFilter)) {
            response.add();
        } else {
            // A null upitgrpid never equals a set filter, so top-level rows are hidden while a
            // filter is active.
            if(upItemGroupIdFilter.equals(row.getString("upitgrpid"))) response.add();
        }
    }

    @Override
    public void Load(String filter) throws Exception {
        this.Load(filter, false);
    }

    /**
     * With addFavorite, the rows are copied into a fresh ItemGroup behind a first FAVORITE row,
     * this dataset is emptied, and the copies are added back. Only itgrpid and itgrpname are
     * copied, so upitgrpid, itgrplvl, itgrpidx and ispos come back empty. Example: loaded rows A
     * and B become FAVORITE, A, B.
     */
    public void Load(String filter, boolean addFavorite) throws Exception {
        super.Load(filter);
        if(addFavorite){
            cloneItemGroup = new ItemGroup();
            cloneItemGroup.New();
            cloneItemGroup.setString("itgrpid", "FAVORITE");
            cloneItemGroup.setString("itgrpname", "Favorite");
            int count = this.dataset.getRowCount();
            for (int i = 0; i < count; i++) {
                this.dataset.goToRow(i);
                cloneItemGroup.New();
                cloneItemGroup.setString("itgrpid", this.dataset.getString("itgrpid"));
                cloneItemGroup.setString("itgrpname", this.dataset.getString("itgrpname"));
            }
            // Emptying must follow the copy loop, because that loop reads from this dataset.
            this.dataset.emptyAllRows();
            count = cloneItemGroup.getRowCount();
            for (int i = 0; i < count; i++) {
                cloneItemGroup.getDataSet().goToRow(i);
                DataRow dr = new DataRow(this.dataset);
                dr.setString("itgrpid", cloneItemGroup.getString("itgrpid"));
                dr.setString("itgrpname", cloneItemGroup.getString("itgrpname"));
                this.dataset.addRow(dr);
            }
        }        
    }
}
