/*
 * Runs CheckableTree's main through MainWindows.opensWindow, passing the class as well, within a
 * 30-second limit.
 */
package com.alsatec.designer;

import com.alsatec.swing.MainWindows;

import org.junit.Test;

public class CheckableTreeTest {

    @Test(timeout = 30000)
    public void checkableTree() throws Exception {
        MainWindows.opensWindow(new Runnable() {
            public void run() {
                CheckableTree.main(new String[0]);
            }
        }, CheckableTree.class);
    }
}
