package com.galdenix.bee.conf;

import com.galdenix.bee.bl.InstanceObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ERP layer: keeps the shared instances and tells them all to refresh.
 */
public class InstanceMgr {

    private static InstanceMgr instance;
    private final List<InstanceObserver> observers = new ArrayList<InstanceObserver>();

    public static synchronized InstanceMgr getInstance() {
        if (instance == null) {
            instance = new InstanceMgr();
        }
        return instance;
    }

    public synchronized void addObserver(InstanceObserver observer) {
        observers.add(observer);
    }

    /**
     * Calls doUpdate on every observer. They are then forgotten: each registers again when it is
     * built anew.
     */
    public synchronized void notifyObservers() {
        List<InstanceObserver> told = new ArrayList<InstanceObserver>(observers);
        observers.clear();
        for (InstanceObserver observer : told) {
            observer.doUpdate();
        }
    }
}
