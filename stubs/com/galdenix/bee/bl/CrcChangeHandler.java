package com.galdenix.bee.bl;

/**
 * Stand-in for the maker's ERP layer: asked before a transaction with detail rows changes its
 * currency.
 */
public interface CrcChangeHandler {

    int getDetailCount();

    boolean proceedChange();
}
