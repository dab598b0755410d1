/*
 * Event-service event with no fields, and getSource returns null.
 */
package com.galdenix.hospitality.bl.data;

import org.bushe.swing.event.EventServiceEvent;

public class DiscCalcEvent implements EventServiceEvent {

    @Override
    public Object getSource() {
        return null;
    }
    
}
