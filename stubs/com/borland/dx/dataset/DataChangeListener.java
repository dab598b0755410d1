package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Stand-in for the outside com.borland.dx data set library: told when rows change and before the
 * current row is posted.
 */
public interface DataChangeListener extends EventListener {

    void dataChanged(DataChangeEvent event);

    void postRow(DataChangeEvent event) throws Exception;
}
