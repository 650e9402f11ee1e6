package com.alsatec.designer.data;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives windows from the test thread. Modal dialogs are opened with later(), on the event thread,
 * so that the events queued after them run inside their loop.
 */
public final class SwingDriver {

	public interface Task {
		Object run() throws Exception;
	}

	/** Runs on the event thread and returns its result. */
	public static Object edt(final Task task) throws Exception {
		final Object[] out = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					out[0] = task.run();
				} catch (Throwable t) {
					out[1] = t;
				}
			}
		});
		if (out[1] instanceof Exception)
			throw (Exception) out[1];
		if (out[1] != null)
			throw new RuntimeException((Throwable) out[1]);
		return out[0];
	}

	/** A task queued on the event thread; a modal dialog it opens runs its own loop there. */
	public static final class Call implements Runnable {
		final Task task;

		volatile boolean done;

		Object result;

		Throwable failure;

		Call(Task task) {
			this.task = task;
		}

		public void run() {
			try {
				result = task.run();
			} catch (Throwable t) {
				failure = t;
			}
			done = true;
		}

		/** Waits up to 20 s for the task's end and returns its result. */
		public Object get() throws Exception {
			for (int i = 0; i < 400 && !done; i++)
				Thread.sleep(50);
			if (!done)
				throw new AssertionError("still running");
			if (failure instanceof Exception)
				throw (Exception) failure;
			if (failure != null)
				throw new RuntimeException(failure);
			return result;
		}
	}

	public static Call later(Task task) {
		Call call = new Call(task);
		SwingUtilities.invokeLater(call);
		return call;
	}

	/** Queues a click that may open a modal dialog. */
	public static void later(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	public static void click(final AbstractButton b) throws Exception {
		edt(new Task() {
			public Object run() {
				b.doClick();
				return null;
			}
		});
	}

	/** The showing dialog of the given class (or, for JDialog, the given title), within 20 s. */
	public static JDialog dialog(Class type, String title) throws Exception {
		for (int i = 0; i < 400; i++) {
			Window[] ws = Window.getWindows();
			for (int j = ws.length - 1; j >= 0; j--) {
				if (ws[j].isShowing() && type.isInstance(ws[j])
						&& (title == null || title.equals(((JDialog) ws[j]).getTitle())))
					return (JDialog) ws[j];
			}
			Thread.sleep(50);
		}
		String showing = "";
		Window[] ws = Window.getWindows();
		for (int j = 0; j < ws.length; j++)
			if (ws[j].isShowing())
				showing += " " + ws[j].getClass().getName() + (ws[j] instanceof JDialog ? ":" + ((JDialog) ws[j]).getTitle() : "");
		throw new AssertionError("no dialog " + type.getName() + " " + title + "; showing:" + showing);
	}

	/** Approves file in the file chooser that shows next. */
	public static void choose(final java.io.File file) throws Exception {
		for (int i = 0; i < 400; i++) {
			Window[] ws = Window.getWindows();
			for (int j = 0; j < ws.length; j++) {
				final List found = ws[j].isShowing() ? all((Container) ws[j], javax.swing.JFileChooser.class) : new ArrayList();
				if (found.size() > 0) {
					edt(new Task() {
						public Object run() {
							javax.swing.JFileChooser c = (javax.swing.JFileChooser) found.get(0);
							c.setSelectedFile(file);
							c.approveSelection();
							return null;
						}
					});
					gone(ws[j]);
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser");
	}

	public static void gone(Window w) throws Exception {
		for (int i = 0; i < 400 && w.isShowing(); i++)
			Thread.sleep(50);
		// lets the code that showed it run on
		edt(new Task() {
			public Object run() {
				return null;
			}
		});
	}

	/** All components of the type under c, in tree order. */
	public static List all(Container c, Class type) {
		List out = new ArrayList();
		collect(c, type, out);
		return out;
	}

	private static void collect(Container c, Class type, List out) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (type.isInstance(k))
				out.add(k);
			if (k instanceof Container)
				collect((Container) k, type, out);
		}
	}

	public static Object find(Container c, Class type, int index) {
		return all(c, type).get(index);
	}

	public static AbstractButton button(Container c, String text) {
		List bs = all(c, AbstractButton.class);
		for (int i = 0; i < bs.size(); i++)
			if (text.equals(((AbstractButton) bs.get(i)).getText()))
				return (AbstractButton) bs.get(i);
		throw new AssertionError("no button " + text);
	}

	/** The button showing the program's icon of that path. */
	public static AbstractButton button(Container c, javax.swing.Icon icon) {
		List bs = all(c, AbstractButton.class);
		for (int i = 0; i < bs.size(); i++)
			if (icon != null && icon == ((AbstractButton) bs.get(i)).getIcon())
				return (AbstractButton) bs.get(i);
		throw new AssertionError("no button " + icon);
	}

	/** Selects the first node whose user object is key or reads as key, expanding as it goes. */
	public static void select(javax.swing.JTree tree, Object key) {
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
			Object o = ((javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
			if (o == key || o != null && o.toString().equals(key)) {
				tree.setSelectionRow(i);
				return;
			}
		}
		throw new AssertionError("no node " + key);
	}

	public static void type(final JTextComponent field, final String text) throws Exception {
		edt(new Task() {
			public Object run() {
				field.setText(text);
				return null;
			}
		});
	}
}
