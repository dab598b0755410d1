package com.galdenix.bee.bl;

/**
 * Stand-in for the maker's ERP layer: a shared instance that InstanceMgr tells to refresh.
 */
public interface InstanceObserver {

    void doUpdate();
}
