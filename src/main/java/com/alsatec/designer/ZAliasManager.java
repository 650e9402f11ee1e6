/*
 * Keeps a shared map from field names to alias records, read from and written to alias.xml in the
 * working directory through the XML reader and writer. The map itself is transient, and
 * getAliasCache and setAliasCache convert between it and a Vector of alias records.
 */
package com.alsatec.designer;

import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.core.xml.ZXmlWriter;
import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.sqlb.ZAliasField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ZAliasManager extends ZAutoAccessor {

  /**
   * Built lazily by the first getDefaultInstance call.
   */
  static ZAliasManager defaultInstance;

  transient Map fieldAlias = new HashMap();

  Vector aliasCache;

  public static ZAliasManager getDefaultInstance() {
    if (defaultInstance == null) {
      {
        File file = new File(System.getProperty("user.dir") + "/alias.xml");
        if (file.exists()) {
          // Load errors are printed and swallowed, so the empty fallback below still applies.
          try {
            defaultInstance = ZAliasManager.loadAlias(file.getAbsolutePath());
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // Covers both a missing file and a failed load, so this method never returns null.
        if (defaultInstance == null){
          defaultInstance = new ZAliasManager();
        }
      }
    }

    return defaultInstance;
  }

  public Vector getAliasCache() {
    // Returns a new Vector, so changing it leaves the map untouched.
    return new Vector(fieldAlias.values());
  }

  public void setAliasCache(Vector cache) {
    // Merges instead of replacing: entries for other fields remain, and a repeated field keeps its
    // last record.
    for (Iterator itor = cache.iterator(); itor.hasNext();) {
      ZAliasField f = (ZAliasField) itor.next();
      fieldAlias.put(f.getField(), f);
    }
  }

  public static ZAliasManager loadAlias(String filename) throws Exception {
    ZAliasManager sm = null;

    File file = new File(filename);
    // A missing file gives null rather than an exception.
    if (file.exists()) {
      InputStream in = new FileInputStream(file);
      try {
        sm = (ZAliasManager) ZXmlReader.read(in);
      } finally {
        in.close();
      }
    }

    return sm;
  }

  public void saveAlias() {
    try {
      saveAlias(System.getProperty("user.dir") + "/alias.xml");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void saveAlias(String filename) throws Exception {
    File file = new File(filename);
    OutputStream out = new FileOutputStream(file);
    try {
      ZXmlWriter.write(this, out);
    } finally {
      out.close();
    }
  }

  public String getAlias(String field) {
    ZAliasField f = (ZAliasField) fieldAlias.get(field);
    return (f == null) ? null : f.getAlias();
  }

  public void addAlias(String field, String alias) {
    // A null, empty or blank alias removes the field's mapping instead of storing it.
    if (alias == null || alias.trim().length() == 0) {
      fieldAlias.remove(field);
    } else {
      fieldAlias.put(field, new ZAliasField(field, alias));
    }
  }
}
