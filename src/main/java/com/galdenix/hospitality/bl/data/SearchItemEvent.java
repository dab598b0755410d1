/*
 * Event-service event carrying one item id, fixed at construction and read through getItemID;
 * getSource returns null.
 */
package com.galdenix.hospitality.bl.data;

import org.bushe.swing.event.EventServiceEvent;

public class SearchItemEvent implements EventServiceEvent {

    private String itemid;

    public SearchItemEvent(String itemid) {
        this.itemid = itemid;
    }

    public String getItemID() {
        return itemid;
    }

    @Override
    public Object getSource() {
        return null;
    }
}
