/*
 * Inserts a chart into a fresh designer by clicking its toolbar button and dragging a box, then
 * opens the chart customizer on it, hides the legend there and checks that the change undoes and
 * redoes. The whole test runs inside one invokeAndWait on the event thread. The customizer is
 * modal, so a Swing Timer started just before it opens fires within the dialog's own event loop
 * and presses its controls. Failures raised on the event thread are kept in an array and rethrown
 * on the test thread.
 */
package com.alsatec.designer.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.action.InsertChartAction;
import com.alsatec.kc.ZChart;
import com.alsatec.kc.ZChartTest;
import com.alsatec.kc.customizer.ChartCustomizerDialog;
import com.alsatec.kc.customizer.LegendPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * A graph inserted from the toolbar opens in the chart customizer; its changes
 * undo and redo in the designer.
 */
public class GraphEditActionTest {

    /**
     * Depth-first search for the first component of the given type. A non-null command must equal
     * either the button's action command or the class name of the action set on the button; the
     * second form is how the toolbar's insert-chart button is found.
     */
    static Component find(Container c, Class type, String command) {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (type.isInstance(all[i]) && (command == null
                    || all[i] instanceof AbstractButton && command.equals(((AbstractButton) all[i]).getActionCommand())
                    || all[i] instanceof AbstractButton && ((AbstractButton) all[i]).getAction() != null
                            && ((AbstractButton) all[i]).getAction().getClass().getName().equals(command)))
                return all[i];
            Component found = all[i] instanceof Container ? find((Container) all[i], type, command) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    static void mouse(JComponent pane, int id, int x, int y, int clicks) {
        // Each event carries button 1 and goes straight to the pane, so the designer's mouse
        // listeners run at once, on the event thread.
        pane.dispatchEvent(new MouseEvent(pane, id, 0, InputEvent.BUTTON1_MASK, x, y, clicks, false));
    }

    @Test(timeout = 60000)
    public void anInsertedGraphIsCustomizedAndTheChangeUndoesAndRedoes() throws Exception {
        final ZReportDocument doc = new ZReportDocument();
        final ZSection detail = new ZSection(320, ZSection.DETAIL);
        detail.setName("detail");
        doc.add(detail);
        // once the modal dialog shows, hide the legend and press OK
        final Timer timer = new Timer(100, null);
        timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                    if (windows[i] instanceof ChartCustomizerDialog && windows[i].isShowing()) {
                        timer.stop();
                        Container legend = (Container) find(windows[i], LegendPanel.class, null);
                        ((JCheckBox) find(legend, JCheckBox.class, null)).doClick();
                        ((AbstractButton) find(windows[i], AbstractButton.class, "ok")).doClick();
                    }
            }
        });
        // Throwables raised on the event thread are kept here and rethrown below unwrapped, rather
        // than wrapped by invokeAndWait.
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    DesignerFrame frame = App.newFrame(doc, false);
                    ReportPanel panel = frame.getReportPanel().getPanel();
                    JComponent pane = panel.getDesignerPane();
                    ((AbstractButton) find(frame.getContentPane(), AbstractButton.class,
                            InsertChartAction.class.getName())).doClick();
                    // With the insert action armed by the click above, pressing at 20,40 and
                    // releasing at 320,240 draws the new chart's box.
                    mouse(pane, MouseEvent.MOUSE_PRESSED, 20, 40, 1);
                    mouse(pane, MouseEvent.MOUSE_DRAGGED, 120, 140, 1);
                    mouse(pane, MouseEvent.MOUSE_DRAGGED, 320, 240, 1);
                    mouse(pane, MouseEvent.MOUSE_RELEASED, 320, 240, 1);
                    // The new chart is expected as the detail's first child.
                    ZComponent inserted = detail.getChild(0);
                    assertTrue(String.valueOf(inserted), inserted instanceof ZChart);
                    ZChart graph = (ZChart) inserted;
                    // Properties, reader, label field and data flag are copied from a test chart
                    // with chart type "0", so the customizer has a complete chart to show.
                    ZChart data = ZChartTest.graph("0");
                    graph.setGraphProperties(data.getGraphProperties());
                    graph.setGraphReader(data.getGraphReader());
                    graph.setGraphLabelField(data.getGraphLabelField());
                    graph.setGraphShowData(data.getGraphShowData());
                    // A copy, so the check after undo compares against the properties as they were
                    // before the customizer ran.
                    Properties before = (Properties) graph.getGraphProperties().clone();

                    // Started just before the editor opens, since accept shows the modal
                    // customizer and returns only after the timer has pressed OK.
                    timer.start();
                    // as the edit layer does on a double-click
                    EditorFactory.createEditor(panel.getPeer(graph)).accept(panel.getPeer(graph));
                    // The click on the legend panel's check box turned the legend off, while the
                    // chart type from the copied data is still "0".
                    assertEquals("false", graph.getGraphProperties().getProperty("legendVisible"));
                    assertEquals("0", graph.getGraphProperties().getProperty("chartType"));
                    Properties after = graph.getGraphProperties();

                    // A single undo takes back the whole customizer edit, and a single redo puts
                    // it back.
                    panel.getUndoSupport().undo();
                    assertEquals(before, graph.getGraphProperties());
                    panel.getUndoSupport().redo();
                    assertEquals(after, graph.getGraphProperties());
                    frame.dispose();
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        });
        // Errors, assertion failures among them, are rethrown as they are; anything else is thrown
        // as an Exception.
        if (failure[0] instanceof Error)
            throw (Error) failure[0];
        if (failure[0] != null)
            throw (Exception) failure[0];
    }
}
