/*
 * Keeps a map from field name to alias record and stores it as XML, by default in alias.xml under
 * the working directory. getDefaultInstance loads that file once and shares the result, saveAlias
 * writes it back, and getAliasCache and setAliasCache convert between the map and a Vector of
 * alias records.
 */
package com.alsatec.designer;

import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.core.xml.ZXmlWriter;
import com.alsatec.sqlbrowser.ZAliasField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ZAliasManager extends ZAutoAccessor {

    transient Map fieldAlias = new HashMap();
    Vector aliasCache;

    static ZAliasManager defaultInstance;

    /**
     * Loads only on the first call; a missing or unreadable file prints a stack trace and leaves
     * an empty manager, so the result is never null.
     */
    public static ZAliasManager getDefaultInstance() {

        if (defaultInstance == null) {
            File file = new File(System.getProperty("user.dir") + "/alias.xml");
            if (file.exists()) {
                try {
                    defaultInstance = ZAliasManager.loadAlias(file.getAbsolutePath());
                }
                catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (defaultInstance == null)
                defaultInstance = new ZAliasManager();
        }
        return defaultInstance;
    }

    public Vector getAliasCache() {
        // Builds a new Vector on each call, so changing the returned Vector leaves the map
        // untouched.
        return new Vector(fieldAlias.values());
    }

    public void setAliasCache(Vector cache) {
        // Adds to the current entries rather than replacing them, and a later record for the same
        // field overwrites an earlier one.
        for (Iterator i = cache.iterator(); i.hasNext();) {
            ZAliasField af = (ZAliasField) i.next();
            fieldAlias.put(af.getField(), af);
        }
    }

    /**
     * Returns null when the file does not exist; the stream is closed in the finally block even if
     * reading or the cast fails.
     */
    public static ZAliasManager loadAlias(String file) throws Exception {
        File f = new File(file);
        ZAliasManager am = null;
        if (f.exists()) {
            FileInputStream fos = new FileInputStream(f);
            try {
                am = (ZAliasManager) ZXmlReader.read(fos);
            }
            finally {
                fos.close();
            }
        }
        return am;
    }

    public void saveAlias() {
        try {
            saveAlias(System.getProperty("user.dir") + "/alias.xml");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveAlias(String file) throws Exception {
        File f = new File(file);
        // Truncates any existing file before writing.
        FileOutputStream fos = new FileOutputStream(f);
        try {
            ZXmlWriter.write(this, fos);
        }
        finally {
            fos.close();
        }
    }

    public String getAlias(String field) {
        // Yields null when the field has no entry.
        ZAliasField af = (ZAliasField) fieldAlias.get(field);
        if (af != null)
            return af.getAlias();
        return null;
    }

    public void addAlias(String field, String alias) {
        // A null or blank alias such as "  " removes the field's entry; any other alias replaces
        // the previous one.
        if (alias == null || alias.trim().length() == 0) {
            fieldAlias.remove(field);
        }
        else
            fieldAlias.put(field, new ZAliasField(field, alias));
    }

}
