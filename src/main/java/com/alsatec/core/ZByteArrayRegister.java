/*
 * Declares one method that takes a byte array and returns a String.
 */
package com.alsatec.core;

public interface ZByteArrayRegister {
    public String registerStream(byte[] stream);
}
