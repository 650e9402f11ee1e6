/*
 * Connects Swing components registered as drag sources or drop targets through one listener
 * object, which is also the transferable carried by each drag. A gesture on a source component
 * looks up that component's TransferList and stores it in the shared source field, then starts a
 * drag that carries this manager. When the drop arrives, the target component's TransferList pulls
 * the selection from that stored source, and its boolean result completes the drop. Both
 * registries are keyed by component, so a component only gets recognizer or drop-target callbacks
 * after it has been registered.
 */
package com.alsatec.swing.dnd;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.TransferList;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Drag-and-drop manager: registers drag sources and drop targets and moves the
 * selection from the source to the target on drop. The class name is looked up
 * by name as the representation class of its data flavor.
 */
public final class ZDNDManager implements DragSourceListener, DragGestureListener, DropTargetListener, Transferable {
	/**
	 * The representation class is this manager's own Class, loaded once by name and cached in
	 * classCache. The human-readable name comes from the message bundle.
	 */
	public static DataFlavor flavor = new DataFlavor(com.alsatec.swing.dnd.ZDNDManager.classCache != null ? com.alsatec.swing.dnd.ZDNDManager.classCache : (com.alsatec.swing.dnd.ZDNDManager.classCache = loadClass("com.alsatec.swing.dnd.ZDNDManager")), ZMessages.getString("ZDNDManager.0")); // $NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Has a single entry; both dragEnter and drop walk this array to find a flavor the drag
	 * offers.
	 */
	public static DataFlavor[] flavors = {flavor};
	/**
	 * Maps each registered AWT component to the TransferList it came from.
	 */
	Map sources = new HashMap();
	Map targets = new HashMap();
	/**
	 * Holds the TransferList of the drag in progress; it is set when a gesture starts and read in
	 * drop, so only one drag is tracked at a time.
	 */
	TransferList source;

	static {
		new Point();
	}

	public final void registerDragSource(TransferList source) {
		Component component = source.asComponent();
		// Recognizes copy or move gestures on the component and reports them to this manager.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_COPY_OR_MOVE, this);
		sources.put(component, source);
	}

	public final void registerDropTarget(TransferList target) {
		Component component = target.toComponent();
		// The final true makes the target active at once, with this manager receiving its drag and
		// drop events.
		new DropTarget(component, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
		targets.put(component, target);
	}


	public final void dragGestureRecognized(DragGestureEvent dge) {
		int dragAction = dge.getDragAction();
		// Skips gestures that carry neither copy nor move, such as a link-only action.
		if ((dragAction & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) == 0)
			return;
		try {
			Component comp = dge.getComponent();
			source = sourceFor(comp);
			// If the move bit is set the move cursor is used, otherwise the copy cursor. For
			// example, ACTION_COPY_OR_MOVE shows the move cursor.
			dge.startDrag((dragAction & DnDConstants.ACTION_MOVE) != 0 ? DragSource.DefaultMoveDrop : DragSource.DefaultCopyDrop, this, this);
		}
		catch (InvalidDnDOperationException e) {
		}
	}
	/**
	 * Returns null for a component that was never registered as a source.
	 */
	private TransferList sourceFor(Component component) {
		return (TransferList) sources.get(component);
	}

	private TransferList targetFor(Component component) {
		return (TransferList) targets.get(component);
	}

	public final void dragEnter(DragSourceDragEvent dsde) {
	}

	public final void dragOver(DragSourceDragEvent dsde) {
	}

	public final void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public final void dragExit(DragSourceEvent dse) {
	}

	public final void dragDropEnd(DragSourceDropEvent dsde) {
		if (dsde.getDropSuccess()) {
		}
	}


	public final void dragEnter(DropTargetDragEvent evt) {
		for (int i = 0; i < flavors.length; i++) {
			if (evt.isDataFlavorSupported(flavors[i])) {
				// Accepts only when our flavor is offered and the target TransferList currently
				// reports itself transferable; every other case falls through to the reject below.
				if (targetFor(evt.getDropTargetContext().getComponent()).isTransferable()) {
					evt.acceptDrag(evt.getDropAction());
					return;
				}
			}
		}
		evt.rejectDrag();
	}

	public final void dragOver(DropTargetDragEvent dtde) {
	}


	public final void dropActionChanged(DropTargetDragEvent dtde) {
	}


	public final void dragExit(DropTargetEvent dte) {
	}


	public final void drop(DropTargetDropEvent evt) {
		evt.getLocation().clone();
		for (int i = 0; i < flavors.length; i++) {
			if (evt.isDataFlavorSupported(flavors[i])) {
				// The drop is accepted with the proposed action before the target takes the
				// selection, and success is reported only if takeSelectedFrom returns true.
				evt.acceptDrop(evt.getDropAction());
				boolean ok = targetFor(evt.getDropTargetContext().getComponent()).takeSelectedFrom(source);
				evt.dropComplete(ok);
				return;
			}
		}
		// A drag without our flavor is completed as failed without being accepted.
		evt.dropComplete(false);
	}

	public final DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public final boolean isDataFlavorSupported(DataFlavor flavor) {
		// The unqualified name here is the parameter, so it is compared with the static flavor
		// field.
		return flavor.equals(this.flavor);
	}

	public final Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException {
		// Returns the manager for any requested flavor; drop reads the data from the stored source
		// rather than from this object.
		return this;
	}


	/**
	 * Filled lazily by the flavor initializer the first time the class is initialized.
	 */
	static Class classCache;

	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			// Turns a lookup failure into an Error, so static initialization fails instead of the
			// flavor holding a null class.
			throw new NoClassDefFoundError(ex.getMessage());
		} // end catch
	} // end loadClass
}
