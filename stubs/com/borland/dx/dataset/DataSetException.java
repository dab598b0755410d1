package com.borland.dx.dataset;

/**
 * Stand-in for the outside com.borland.dx data set library: the unchecked error of a data set.
 */
public class DataSetException extends RuntimeException {

    public DataSetException(String message) {
        super(message);
    }

    public DataSetException(String message, Throwable cause) {
        super(message, cause);
    }
}
