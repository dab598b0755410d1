package com.galdenix.lib;

/**
 * Stand-in for the maker's library: a list of names, such as the columns a table watches.
 */
public class BArrayString {

    private final String[] values;

    public BArrayString(String[] values) {
        this.values = values.clone();
    }

    /** True when the list holds the name, in any case. */
    public boolean contains(String value) {
        for (String v : values) {
            if (v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
