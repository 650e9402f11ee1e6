package com.alsatec.designer;

import com.alsatec.core.xml.ZAutoAccessor;

/**
 * A remote file server the designer knows: its name in the list, the URL of the server's
 * servlet, the served folder's name on that server, and the login.
 */
public class ZXmlServer extends ZAutoAccessor {
    String name;
    String url;
    String server;
    String user;
    String password;

    public ZXmlServer() {
    }

    public ZXmlServer(String name, String url, String server, String user, String password) {
        this.name = name;
        this.url = url;
        this.server = server;
        this.user = user;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    // the label in server lists
    public String toString() {
        return name;
    }
}
