/*
 * Stand-in for the WibuKey dongle's Java API (com.wibu.WkJavaApi), which is vendor software and
 * is not served by any registry. No dongle is attached here: this stand-in always refuses, so it
 * defines no class and returns null, and the designer's licence check stays in force.
 */
package com.wibu;

public class WkJavaApi {

    /**
     * Would decrypt classCode with the dongle and define the class in loader. Without a dongle
     * nothing is defined: the answer is always null.
     */
    public static Class LoadClass(String name, ClassLoader loader, byte[] classCode, int length) {
        return null;
    }
}
