/*
 * Runs the main methods of ZOtherSelector and ZVariableSelector through MainWindows.opensWindow,
 * passing each class along, each within a 30-second limit.
 */
package com.alsatec.designer;

import com.alsatec.designer.data.ZVariableSelector;
import com.alsatec.swing.MainWindows;

import org.junit.Test;

public class DesignerMainsTest {
    @Test(timeout = 30000)
    public void otherSelector() throws Exception {
        MainWindows.opensWindow(new Runnable() {
            public void run() {
                ZOtherSelector.main(new String[0]);
            }
        }, ZOtherSelector.class);
    }

    @Test(timeout = 30000)
    public void variableSelector() throws Exception {
        MainWindows.opensWindow(new Runnable() {
            public void run() {
                ZVariableSelector.main(new String[0]);
            }
        }, ZVariableSelector.class);
    }
}
