/*
 * Holds the settings kept in jrs.xml under the application's WEB-INF directory: the administrator
 * name, a password kept only in DesCipher-encrypted form, and a Vector of HTTP file servers. load
 * reads that file through ZXmlReader and casts the result to this class, and getPassword decrypts
 * the stored text on every call.
 */
package com.alsatec.core;

import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.core.xml.ZXmlReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class ZJrsConfigure extends ZAutoAccessor {

    static String JRS_FILE = "jrs.xml";

    String administrator = "admin";
    String passwordX;
    Vector httpFileServers = new Vector();

    /**
     * Stores already-encrypted text as given, while setPassword encrypts plain text first; both
     * write the same field.
     */
    public void setPasswordX(String v) {
        this.passwordX = v;
    }

    public void setPassword(String p) {
        this.passwordX = DesCipher.encrypt(p);
    }

    public String getPassword() {
        return DesCipher.decrypt(passwordX);
    }


    public String getPasswordX() {
        return passwordX;
    }

    public Vector getHttpFileServers() {
        return httpFileServers;
    }

    public void setHttpFileServers(Vector hfs) {
        this.httpFileServers = hfs;
    }


    /**
     * Returns null if the file cannot be opened or parsed, or if the result is not a
     * ZJrsConfigure, because the exception is only printed, so callers must check for null.
     */
    public static ZJrsConfigure load() {
        ZJrsConfigure jrs = null;
        try {
            // The base directory is joined without adding a separator, so getBaseDir must already
            // end with one.
            String webinf = AppPaths.getBaseDir() + "WEB-INF" + File.separator;
            FileInputStream fis = new FileInputStream(webinf + JRS_FILE);
            try {
                jrs = (ZJrsConfigure) ZXmlReader.read(fis);
            } finally {
                // Runs even if parsing throws, so the stream is closed in every case.
                fis.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jrs;
    }

    public String getAdministrator() {
      return administrator;
    }

    public void setAdministrator(String administrator) {
      this.administrator = administrator;
    }
}
