/*
 * Runs the launcher's main without arguments and checks that standard error carries the loader's
 * ClassNotFoundException refusal text. The error stream is captured in a buffer and restored in
 * finally even if main throws.
 */
package com.alsatec.launcher;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LauncherTest {

    @Test
    public void startWithoutDongleEndsInTheLoadersRefusal() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            Launcher.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        String text = out.toString();
        assertTrue(text, text.contains("java.lang.ClassNotFoundException: 没有检测到加密狗!"));
    }
}
