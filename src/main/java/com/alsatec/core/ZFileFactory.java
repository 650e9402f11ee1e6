/*
 * Declares creating a temporary File and registering a File for a String.
 */
package com.alsatec.core;

import java.io.File;

public interface ZFileFactory {
    public File createTempFile(String name, String suffix);

    public String register(File file);

}
