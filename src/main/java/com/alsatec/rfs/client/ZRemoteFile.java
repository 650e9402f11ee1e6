package com.alsatec.rfs.client;

/**
 * A file on a remote file server: the directory path from the served folder's root, and the name.
 */
public class ZRemoteFile {
    String root;
    String name;

    public ZRemoteFile(String root, String name) {
        this.root = root;
        this.name = name;
    }

    public String getRoot() {
        return root;
    }

    public String getName() {
        return name;
    }
}
