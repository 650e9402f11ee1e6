package com.alsatec.designer.action;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportEditorPanel;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZSectionPeer;
import com.alsatec.designer.layer.LayerPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test fixture: a designer window opened through App on a report with a page header, a detail
 * section holding two labels, and a page footer; helpers run on the event thread, find the
 * window's actions, press the mouse and keys on the designer layer and answer dialogs.
 */
public class Designer {
	public DesignerFrame frame;
	public ReportEditorPanel view;
	public ReportPanel panel;
	public LayerPanel layer;
	public ZLabel a, b;

	public interface Job {
		void run() throws Exception;
	}

	public static void edt(final Job job) throws Exception {
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					job.run();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		// one more turn runs what the job left with invokeLater
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	public static Designer open() throws Exception {
		final Designer d = new Designer();
		edt(new Job() {
			public void run() {
				ZReportDocument doc = new ZReportDocument();
				doc.add(section("page header", 1, 36));
				ZSection detail = section("detail", 3, 200);
				doc.add(detail);
				doc.add(section("page footer", 5, 36));
				d.a = new ZLabel(10, 10, 60, 20);
				d.a.setText("A");
				d.b = new ZLabel(100, 50, 80, 30);
				d.b.setText("B");
				detail.add(d.a);
				detail.add(d.b);
				d.frame = App.newFrame(doc, true);
				d.view = d.frame.getReportPanel();
				d.panel = d.view.getPanel();
				d.layer = d.panel.getDesignerPane();
			}
		});
		return d;
	}

	static ZSection section(String name, int type, int height) {
		ZSection s = new ZSection(height);
		s.setName(name);
		s.setType(type);
		return s;
	}

	public void close() throws Exception {
		edt(new Job() {
			public void run() {
				for (int i = 0; i < answers.size(); i++)
					((Timer) answers.get(i)).stop();
				answers.clear();
				answered.clear();
				frame.setConfirmOnClose(false);
				frame.dispose();
			}
		});
	}

	/**
	 * The action of class c that a menu item or button of the window (or its popup) holds.
	 */
	public DesignerAction action(Class c) {
		Action found = find(frame, c);
		if (found == null)
			found = find(panel.getPopupMenu(), c);
		if (found == null)
			throw new AssertionError("no " + c.getName() + " in the window");
		return (DesignerAction) found;
	}

	static Action find(Component comp, Class c) {
		if (comp instanceof AbstractButton && c.isInstance(((AbstractButton) comp).getAction()))
			return ((AbstractButton) comp).getAction();
		Component[] children = comp instanceof JMenu ? ((JMenu) comp).getMenuComponents()
				: comp instanceof Container ? ((Container) comp).getComponents() : new Component[0];
		if (comp instanceof javax.swing.JFrame)
			children = new Component[] { ((javax.swing.JFrame) comp).getJMenuBar(), ((javax.swing.JFrame) comp).getContentPane() };
		for (int i = 0; i < children.length; i++) {
			Action a = children[i] == null ? null : find(children[i], c);
			if (a != null)
				return a;
		}
		return null;
	}

	public void perform(final Class c) throws Exception {
		edt(new Job() {
			public void run() {
				action(c).actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, null));
			}
		});
	}

	public ZSectionPeer detail() {
		ZSectionPeer[] s = panel.getReportPeer().getSectionPeers();
		for (int i = 0; i < s.length; i++)
			if (((ZSection) s[i].getTarget()).getType() == 3)
				return s[i];
		throw new AssertionError("no detail section");
	}

	public ZComponentPeer peer(ZComponent c) {
		return panel.getPeer(c);
	}

	/**
	 * The absolute point (dx, dy) inside the peer.
	 */
	public Point at(ZComponentPeer peer, int dx, int dy) {
		Point p = panel.toAbsolute(peer, new Point(0, 0));
		p.translate(dx, dy);
		return p;
	}

	public void mouse(final int id, final Point p, final int modifiers, final int clicks) throws Exception {
		edt(new Job() {
			public void run() {
				layer.dispatchEvent(new MouseEvent(layer, id, System.currentTimeMillis(),
						modifiers | (id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK), p.x, p.y,
						clicks, false, MouseEvent.BUTTON1));
			}
		});
	}

	public void click(Point p, int modifiers) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, p, modifiers, 1);
		mouse(MouseEvent.MOUSE_RELEASED, p, modifiers, 1);
	}

	public void drag(Point from, Point to, int modifiers) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, from, modifiers, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2), modifiers, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, to, modifiers, 1);
		mouse(MouseEvent.MOUSE_RELEASED, to, modifiers, 1);
	}

	public void key(final int code, final int modifiers) throws Exception {
		edt(new Job() {
			public void run() {
				// straight to the layer's listener: the focus manager would send keys to the focus owner
				long t = System.currentTimeMillis();
				layer.keyPressed(new KeyEvent(layer, KeyEvent.KEY_PRESSED, t, modifiers, code, KeyEvent.CHAR_UNDEFINED));
				layer.keyReleased(new KeyEvent(layer, KeyEvent.KEY_RELEASED, t, modifiers, code, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	public void select(ZComponent[] comps) throws Exception {
		// a plain click on a selected component keeps the selection: clear it first
		edt(new Job() {
			public void run() {
				panel.clearPeers();
			}
		});
		for (int i = 0; i < comps.length; i++)
			click(at(peer(comps[i]), 3, 3), i == 0 ? 0 : InputEvent.CTRL_DOWN_MASK);
	}

	public void undo() throws Exception {
		perform(UndoAction.class);
	}

	public void redo() throws Exception {
		perform(RedoAction.class);
	}

	static java.util.List answers = new java.util.Vector(), answered = new java.util.Vector();

	/**
	 * The next modal dialog that comes up gets answer (once), then it is closed. Answers queued one
	 * after another go to the dialogs in the order they come up; one may open the next dialog.
	 */
	public static void answer(final DialogAnswer answer) {
		final Timer timer = new Timer(50, null);
		timer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length && answers.indexOf(timer) == 0; i++) {
					if (windows[i] instanceof JDialog && windows[i].isShowing() && ((JDialog) windows[i]).isModal()
							&& !answered.contains(windows[i])) {
						timer.stop();
						answers.remove(0);
						answered.add(windows[i]);
						try {
							answer.answer((JDialog) windows[i]);
						} finally {
							windows[i].setVisible(false);
						}
						return;
					}
				}
			}
		});
		answers.add(timer);
		timer.start();
	}

	public interface DialogAnswer {
		void answer(JDialog dialog);
	}

	/**
	 * The button of the dialog whose text is text.
	 */
	public static AbstractButton button(Container c, String text) {
		return (AbstractButton) component(c, AbstractButton.class, text);
	}

	/**
	 * The first component of class kind inside c (a button also of that text, if given).
	 */
	public static Component component(Container c, Class kind, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (kind.isInstance(children[i])
					&& (text == null || text.equals(((AbstractButton) children[i]).getText())))
				return children[i];
			if (children[i] instanceof Container) {
				Component found = component((Container) children[i], kind, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
