package com.alsatec.rfs;

import com.alsatec.core.xml.ZAutoAccessor;

/**
 * One served folder of the remote file server, as listed in jrs.xml: the name clients open it
 * by, its root directory, and the user and password that may open it.
 */
public class ZRemoteFileServer extends ZAutoAccessor {
    String name;
    String root;
    String user;
    String password;

    public ZRemoteFileServer() {
    }

    public ZRemoteFileServer(String name, String root, String user, String password) {
        this.name = name;
        this.root = root;
        this.user = user;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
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
}
