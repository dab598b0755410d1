package com.galdenix.lib.i18n;

/**
 * Stand-in for the maker's library: a class that gives its own messages for keys.
 */
public interface ResourceGetter {

    String getResourcesUI(String key);

    String getResourcesBL(String key);

    String getResourcesLib(String key);
}
