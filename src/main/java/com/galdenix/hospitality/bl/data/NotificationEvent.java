/*
 * Event-service event carrying a message and an auto-close time, both fixed at construction;
 * getSource returns null.
 */
package com.galdenix.hospitality.bl.data;

import org.bushe.swing.event.EventServiceEvent;

public class NotificationEvent implements EventServiceEvent {

    private String message;
    /**
     * Stored with no range check, so zero or negative values pass through.
     */
    private int autoCloseTime;

    public NotificationEvent(String message, int autoCloseTime) {
        this.message = message;
        this.autoCloseTime = autoCloseTime;
    }

    @Override
    public Object getSource() {
        return null;
    }

    public String getMessage() {
	return message;
    }

    /**
     * time to close window
     */
    public int getAutoCloseTime() {
	return autoCloseTime;
    }
}
