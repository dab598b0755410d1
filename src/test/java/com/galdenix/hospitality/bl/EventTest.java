/*
 * Checks that events published on the EventBus reach the subscribers of their class, in publish
 * order and with their payload intact. publish runs the call on the Swing event thread and waits
 * for it to finish, so the collected list can be read right after; MenuTest reuses it for the same
 * reason.
 */
package com.galdenix.hospitality.bl;

import com.galdenix.hospitality.bl.data.DiscCalcEvent;
import com.galdenix.hospitality.bl.data.NotificationEvent;
import com.galdenix.hospitality.bl.data.SearchBill;
import com.galdenix.hospitality.bl.data.SearchItemEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EventTest extends DbTest {

    static void publish(Object event) throws Exception {
        SwingUtilities.invokeAndWait(() -> EventBus.publish(event));
    }

    /** Each event published reaches the subscribers of its class with what it carries. */
    @Test
    void eventsArrive() throws Exception {
        List<Object> got = new ArrayList<>();
        EventSubscriber<Object> s = got::add;
        Object[] events = {new NotificationEvent("Meja 11 siap", 5), new SearchBill("Ani", "0812", "Jl. Mawar", "S1", "ORDER", "DL"),
            new SearchItemEvent("SOTO"), new DiscCalcEvent()};
        // One subscriber is registered per event class, and it is removed afterwards so later
        // publishes in other tests do not reach it.
        for (Object e : events) EventBus.subscribe(e.getClass(), s);
        for (Object e : events) publish(e);
        for (Object e : events) EventBus.unsubscribe(e.getClass(), s);
        // Each event must arrive exactly once and in the order published.
        assertEquals(List.of(events), got);
        NotificationEvent n = (NotificationEvent) got.get(0);
        SearchBill b = (SearchBill) got.get(1);
        assertEquals("Meja 11 siap 5 Ani 0812 Jl. Mawar S1 ORDER DL SOTO", String.join(" ", n.getMessage(), "" + n.getAutoCloseTime(),
                b.getBpname(), b.getBpphone(), b.getShipto(), b.getSrepid(), b.getBillstatus(), b.getBilltype(),
                ((SearchItemEvent) got.get(2)).getItemID()));
    }
}
