package com.alsatec.swing;

import static org.junit.Assert.assertNotNull;

import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Opens and closes the window of a main, for the tools' tests.
 */
public class MainWindows {

    /**
     * Runs main in a thread of its own, waits for it to show a new window holding a component of
     * the given class, closes that window and waits for main to end.
     */
    public static void opensWindow(Runnable main, Class content) throws Exception {
        List before = Arrays.asList(Window.getWindows());
        Thread t = new Thread(main);
        t.setDaemon(true);
        t.start();
        Window shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(50);
            Window[] all = Window.getWindows();
            for (int j = 0; j < all.length; j++)
                if (all[j].isShowing() && !before.contains(all[j]) && holds(all[j], content))
                    shown = all[j];
        }
        assertNotNull("no window with a " + content.getName(), shown);
        final Window w = shown;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                w.dispose();
            }
        });
        t.join(10000);
    }

    static boolean holds(Container c, Class type) {
        if (type.isInstance(c))
            return true;
        for (int i = 0; i < c.getComponentCount(); i++)
            if (c.getComponent(i) instanceof Container && holds((Container) c.getComponent(i), type))
                return true;
        return false;
    }
}
