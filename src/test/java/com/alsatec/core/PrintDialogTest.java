/*
 * Shows a PrintDialog on the event thread, presses its 开始 button, waits for a PrintStartDialog to
 * show, presses 确定 in it and checks that the start dialog is no longer showing. The test thread
 * only polls and sleeps, and every Swing call goes through SwingUtilities.
 */
package com.alsatec.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PrintDialogTest {

    @Test(timeout = 30000)
    public void startOpensTheStartDialogAndOkClosesIt() throws Exception {
        // A one-element array lets the lambda set the dialog that the test thread reads later.
        final PrintDialog[] dialog = new PrintDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new PrintDialog());
        // invokeLater lets the test thread go on polling; invokeAndWait would not return until
        // setVisible returned.
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        final PrintStartDialog start = (PrintStartDialog) showing(PrintStartDialog.class, dialog[0]);
        assertNotNull(start);
        SwingUtilities.invokeAndWait(() -> button(start, "确定").doClick());
        // invokeAndWait has returned, so the click's listeners have run before isShowing is
        // checked.
        assertFalse(start.isShowing());
        SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
    }

    /** Waits for the print dialog, presses its start button and waits for a window of the type. */
    static Window showing(Class type, PrintDialog dialog) throws Exception {
        while (!dialog.isShowing()) {
            Thread.sleep(20);
        }
        final AbstractButton start = button(dialog.getContentPane(), "开始");
        SwingUtilities.invokeLater(() -> start.doClick());
        // Polls up to 500 times at 20 ms, about 10 s, and gives null if no showing window of that
        // type appears.
        for (int i = 0; i < 500; i++) {
            Window[] all = Window.getWindows();
            for (int j = 0; j < all.length; j++) {
                if (type.isInstance(all[j]) && all[j].isShowing()) {
                    return all[j];
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Depth-first search by exact button text that returns the first match. When a child's subtree
     * holds the button, the search runs a second time to return it.
     */
    static AbstractButton button(Container c, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container && button((Container) child, text) != null) {
                return button((Container) child, text);
            }
        }
        return null;
    }
}
