/*
 * Loads the native library named dongle when the class initializes and declares its three native
 * methods.
 */
package com.alsatec.core;

public class SafeNet {
    static {
        System.loadLibrary("dongle");
    }

    public static native Class loadClass(String name, Object loader, byte[] classCode);

    public static native byte[] encryptClass(byte[] data, int pwd);

    public static native boolean checkit(int pwd);

}
