/*
 * Reads WEB-INF/jrs.xml under the application root through ZXmlReader into this class, whose list
 * of HTTP file servers can then be read or replaced.
 */
package com.alsatec.core;

import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.core.xml.ZXmlReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class ZJrsConfigure extends ZAutoAccessor {
    static String JRS_FILE = "jrs.xml";
    Vector httpFileServers = new Vector();


    public Vector getHttpFileServers() {
        return httpFileServers;
    }


    public void setHttpFileServers(Vector httpFileServers) {
        this.httpFileServers = httpFileServers;
    }

    public static ZJrsConfigure load() {
        ZJrsConfigure jrs = null;
        try {
            String jrsFile = AppPaths.getRootPath() +
                    "WEB-INF" + File.separator + JRS_FILE;
            FileInputStream fis = new FileInputStream(jrsFile);
            try {
                jrs = (ZJrsConfigure) ZXmlReader.read(fis);
            } finally {
                fis.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jrs;
    }
}
