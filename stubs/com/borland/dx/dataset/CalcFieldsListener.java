package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Stand-in for the outside com.borland.dx data set library: fills the calculated columns of a row.
 */
public interface CalcFieldsListener extends EventListener {

    void calcFields(ReadRow changedRow, DataRow calcRow, boolean isPosted);
}
