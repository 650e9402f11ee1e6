/*
 * Resolves the application's base directory, reads settings from a properties file under it, and
 * configures log4j from a classpath resource. Logging is configured when the class is first loaded
 * and again on every setBaseDir call. The base directory defaults to the JVM working directory and
 * always ends with a separator, which the path concatenation in getProperty relies on. The
 * property bundle is a single static instance shared by all callers.
 */
package com.alsatec.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.PropertyResourceBundle;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class AppPaths {
    public static final String CONFIG_FILE = "log4j.properties";

    public static final String PROPERTIES_FILE = "alsatec.properties";

    public static String baseDir = null;

    public static PropertyResourceBundle resourceBundle = null;

    /** The source this build comes from; the printer checks it. */
    public static final String sourceTag = "unsigned";

    /**
     * Cached on first use; it serves only as the anchor for looking up the log4j resource.
     */
    static Class zUtilClass;
    static {
        configureLog();
    }

    public static String getProperty(String key) {
        // Loaded lazily once. WEB-INF/alsatec.properties under the base dir wins over the one at
        // the base dir. A later setBaseDir does not reload it.
        if (resourceBundle == null) {
            try {
                InputStream in = null;
                if (new File(getBaseDir() + "WEB-INF" + File.separator + PROPERTIES_FILE).exists()) {
                    in = new FileInputStream(getBaseDir() + "WEB-INF" + File.separator
                            + PROPERTIES_FILE);
                } else {
                    in = new FileInputStream(getBaseDir() + PROPERTIES_FILE);
                }
                try {
                    resourceBundle = AppPaths.loadBundle(in);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (FileNotFoundException e) {
                // The bundle stays null, so the next call tries to open the file again.
                e.printStackTrace();
            }
        }
        // A null bundle and a missing key both end here, giving a null result rather than an
        // exception.
        try {
            return resourceBundle.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The "version" setting. */
    public static String getVersion() {
        return getProperty("version");
    }

    public static void log(String message) {
        Logger.getLogger("AppPaths").info(message);
    }

    private static PropertyResourceBundle loadBundle(InputStream in) {
        try {
            return new PropertyResourceBundle(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void setBaseDir(String dir) {
        // For example "/opt/app" becomes "/opt/app/" on a Unix-like system.
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        AppPaths.baseDir = dir;
        configureLog();
    }

    public static String getBaseDir() {
        if (baseDir == null) {
            baseDir = System.getProperty("user.dir") + File.separator;
        }
        return baseDir;
    }

    private static void configureLog() {
        // The leading slash makes Class.getResource resolve from the classpath root rather than
        // from the class's package.
        final String RES = "/com/alsatec/resources/" + CONFIG_FILE;
        if (zUtilClass == null) {
            zUtilClass = AppPaths.loadClass("com.alsatec.core.ZUtil");
        }
        URL url = zUtilClass.getResource(RES);
        PropertyConfigurator.configure(url);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turned into an Error so the static initializer needs no checked-exception handling.
            NoClassDefFoundError error = new NoClassDefFoundError(e.getMessage());
            throw error;
        }
    }

}
