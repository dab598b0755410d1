package com.galdenix.lib.dx.provider;

import com.galdenix.lib.dx.BTable;

/**
 * Stand-in for the maker's data framework: creates a table class through its public constructor.
 */
public class BTableProvider {

    public static BTable createTable(Class<? extends BTable> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
