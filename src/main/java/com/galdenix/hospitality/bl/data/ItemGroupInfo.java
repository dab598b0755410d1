package com.galdenix.hospitality.bl.data;

import org.bushe.swing.event.EventServiceEvent;

/**
 * Carries the id of one item group; its children are shown. getSource always returns null.
 */
public class ItemGroupInfo implements EventServiceEvent {

    private String itemGroupId;

    public ItemGroupInfo(String itemGroupId) {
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
