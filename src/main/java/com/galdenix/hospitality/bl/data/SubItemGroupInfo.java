package com.galdenix.hospitality.bl.data;

import org.bushe.swing.event.EventServiceEvent;

/**
 * Carries the id of one item group; the items of it and its sub-groups are shown. getSource always returns null.
 */
public class SubItemGroupInfo implements EventServiceEvent {

    private String itemGroupId;

    public SubItemGroupInfo(String itemGroupId) {
        this.itemGroupId = itemGroupId;
    }

    public String getItemGroupId() {
        return itemGroupId;
    }

    @Override
    public Object getSource() {
        return null;
    }
}
