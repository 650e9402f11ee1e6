/*
 * Supplies message text through a static ResourceBundle. getString loads the English bundle of
 * com.alsatec.resources.resources on first use and caches it in the public bundle field, which
 * callers may also set directly. main runs loadBundle, which reads a zh_CN properties resource
 * from the classpath and a properties file from disk. It then prints each key of the Chinese
 * bundle in sorted order, with the disk file's text or, if that file lacks the key, the Chinese
 * text.
 */
package com.alsatec.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ZMessages {

    private static Logger log = Logger.getLogger("ZMessages");

    public static ResourceBundle bundle;

    public static String getString(String key) {
        if (bundle == null) {
        	bundle =  loadEnglishBundle();
        }
        // ResourceBundle.getString throws MissingResourceException for a key the bundle does not
        // contain.
        return bundle.getString(key);
    }

    private static ResourceBundle loadBundle() {

        try {
            // Looks up the class once and caches it in resourceClass, then reads the resource by
            // its absolute classpath name.
            InputStream zhIn =
                    ((resourceClass == null) ? (resourceClass = classForName("com.alsatec.core.ZMessages")) : resourceClass).getResourceAsStream(
                            "/com/alsatec/resources/resources_zh_CN1.properties");
            PropertyResourceBundle zhBundle;
            try {
                zhBundle = new PropertyResourceBundle(zhIn);
            } finally {
                // getResourceAsStream returns null when the resource is not found, so close is
                // guarded.
                if (zhIn != null) {
                    zhIn.close();
                }
            }

            FileInputStream fileIn = new FileInputStream(
                    "e:/j0225.st/src1/com/alsatec/resources/resources.properties");
            PropertyResourceBundle fileBundle;
            try {
                fileBundle = new PropertyResourceBundle(fileIn);
            } finally {
                fileIn.close();
            }

            Enumeration bundleKeys = zhBundle.getKeys();
            // Keys are copied into a Vector so they can be sorted; for keys b and a, the output
            // starts with the line for a.
            Vector keys = new Vector();
            while (bundleKeys.hasMoreElements()) {
                String key = (String) bundleKeys.nextElement();

                keys.add(key);
            }

            Collections.sort(keys);

            //enumeration为不重复的key
            Enumeration enumeration = keys.elements();
            while (enumeration.hasMoreElements()) {
                enumeration.nextElement();
            }

            enumeration = keys.elements();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();

                String text;
                try {
                    // getString throws when the disk file lacks the key, and the catch falls back
                    // to the Chinese text.
                    text = fileBundle.getString(key);
                } catch (Exception e) {
                    text = zhBundle.getString(key);
                }

                System.out.println(key + "=" + text);
            }

            // Returns only the disk bundle; the merged text is printed, not kept.
            return fileBundle;

        } catch (IOException ex) {
            ZUtil.debug(log, "Fail to load resource file.");
            return null;
        }
    }

    public static void main(String[] args) {
        loadBundle();
    }

    /**
     * Uses the standard locale lookup for English; the cast requires the bundle that is found to
     * be properties-based.
     */
    private static ResourceBundle loadEnglishBundle() {
        PropertyResourceBundle bundle =
            (PropertyResourceBundle) PropertyResourceBundle.getBundle(
                    "com.alsatec.resources.resources", Locale.ENGLISH);
        return bundle;
    }

    static Class resourceClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup in loadBundle can stay a single expression.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
