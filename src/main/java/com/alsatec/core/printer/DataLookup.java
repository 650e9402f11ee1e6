package com.alsatec.core.printer;

/**
 * Data lookup machinery: by objective key.
 */
public interface DataLookup {

    /**
     * Retrieves data by key.
     * 
     * @param key
     *            assigned key
     * @return object data
     */
    Object lookup(String key);
}
