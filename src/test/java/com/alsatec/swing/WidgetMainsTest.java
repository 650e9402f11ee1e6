/*
 * Starts the main of each of four demos through MainWindows.opensWindow, which fails unless a new
 * showing window holds a component of the given class, then disposes that window and waits for
 * main to end.
 */
package com.alsatec.swing;

import org.junit.Test;

public class WidgetMainsTest {
    /**
     * The 30-second limit covers the whole run: opensWindow polls up to 200 times at 50 ms (about
     * 10 s), then joins main for up to 10 s.
     */
    @Test(timeout = 30000)
    public void fileExplorer() throws Exception {
        MainWindows.opensWindow(new Runnable() {
            public void run() {
                ZFileExplorer.main(new String[0]);
            }
        }, ZFileExplorer.class);
    }

    @Test(timeout = 30000)
    public void fontChooser() throws Exception {
        MainWindows.opensWindow(new Runnable() {
            public void run() {
                ZFontChooser.main(new String[0]);
            }
        }, ZFontChooser.class);
    }

    @Test(timeout = 30000)
    public void imageFileChooser() throws Exception {
        // This chooser's window is recognised by the FilePreviewPanel it holds, not by a
        // ZImageFileChooser component.
        MainWindows.opensWindow(new Runnable() {
            public void run() {
                ZImageFileChooser.main(new String[0]);
            }
        }, FilePreviewPanel.class);
    }

    @Test(timeout = 30000)
    public void treeTableDemo() throws Exception {
        MainWindows.opensWindow(new Runnable() {
            public void run() {
                com.alsatec.swing.treetable.TreeTableDemo.main(new String[0]);
            }
        }, com.alsatec.swing.treetable.TreeTable.class);
    }
}
