package com.alsatec.swing.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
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
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * A JList that supports reordering its items by clicking and dragging them around.
 *
 * DnD API usage: this list is also drag recognizer, drag source, drop target
 */
public final class DraggableList extends JList implements DragSourceListener, DragGestureListener, DropTargetListener {
	/**
	 * -1 when the pointer is not over a row.
	 */
	private int hoverIndex;
	/**
	 * True only between this list starting a drag and dragDropEnd. drop uses it to tell a local
	 * move from a drop coming from elsewhere.
	 */
	private boolean dragging;
	private int[] draggedIndices;
	private DragSource dragSource = new DragSource();


	public DraggableList(ReorderableListModel model) {
		super(model);
		// create recognizer that will notify this list's dragGestureRecognized()
		// method when a move gesture happens on this list
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// create target that will notify this list's drop..() methods when a drop event 
		new DropTarget(this, this);
	}


	/*
	 *  Begin DragGestureListener Support
	 */
	public final void dragGestureRecognized(DragGestureEvent event) {
		// remember the selected indices for a local move
		draggedIndices = getSelectedIndices();
		Object values[] = getSelectedValues();
		if (values.length > 0) {
			//开始拖拽时 把对应的数组条目组装起来然后产生一个 StringSelection 对象
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < values.length; i++) {
				// Each value ends with a newline. drop splits on any whitespace, so a value
				// containing spaces comes back as several items.
				buffer.append(values[i].toString() + "\n");
			}
			StringSelection text = new StringSelection(buffer.toString());
			// begin drag and drop operation
			dragging = true;
			//当拖拽产生拖放时 会有dragDropEnd方法回调
			dragSource.startDrag(event, DragSource.DefaultMoveDrop, text, this);
		}
	}

	/*
	 *  Begin DragSourceListener Support
	 */
	public final void dragDropEnd(DragSourceDropEvent event) {
		dragging = false;
	}

	public final void dragEnter(DragSourceDragEvent event) {
	}

	public final void dragExit(DragSourceEvent event) {
	}

	public final void dragOver(DragSourceDragEvent event) {
	}

	public final void dropActionChanged(DragSourceDragEvent event) {
	}

	/*
	 *  Begin DropTargetListener Support
	 */
	public final void dragEnter(DropTargetDragEvent event) {
		hoverIndex = locationToIndex(event.getLocation());
		// Hovering moves the selection as feedback. draggedIndices was already saved at gesture
		// time, so this does not affect the move.
		setSelectedIndex(hoverIndex);
	}

	public final void dragExit(DropTargetEvent event) {
		hoverIndex = -1;
	}

	public final void dragOver(DropTargetDragEvent event) {
		int newHoverIndex;
		// determine hover location, change the selection, if need be
		newHoverIndex = locationToIndex(event.getLocation());
		// Over no row (-1), the last hovered row stays selected.
		if ((newHoverIndex != -1) && (newHoverIndex != hoverIndex)) {
			hoverIndex = newHoverIndex;
			setSelectedIndex(hoverIndex);
		}
	}

	public final void dropActionChanged(DropTargetDragEvent event) {
	}

	public final void drop(DropTargetDropEvent event) {
		try {
			Transferable tr = event.getTransferable();
			// flavor not supported, reject drop
			if (!tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				event.rejectDrop();
				return;
			}
			// The drop is accepted before the data is read. Any failure below completes it as failed.
			event.acceptDrop(DnDConstants.ACTION_MOVE);
			// -1 when over no row, which insertItems treats as an append.
			int dropIndex = locationToIndex(event.getLocation());
			String value = (String) tr.getTransferData(DataFlavor.stringFlavor);
			StringTokenizer st = new StringTokenizer(value);
			java.util.ArrayList data = new java.util.ArrayList();
			while (st.hasMoreTokens()) {
				data.add(st.nextToken());
			}
			ReorderableListModel listModel = (ReorderableListModel) getModel();
			// move items locally, copy items from another VM
			if (dragging) {
				listModel.moveItems(dropIndex, draggedIndices);
			} else {
				listModel.insertItems(dropIndex, data);
			}
			// calculate new selection
			int[] newSelectionIndices = new int[data.size()];
			if (dropIndex == -1) {
				dropIndex = getModel().getSize() - data.size();
			}
			// Assumes the items landed at dropIndex: two items dropped at 3 select rows 3 and 4.
			for (int i = 0; i < (data.size()); i++) {
				newSelectionIndices[i] = dropIndex + i;
			}
			// select moved items
			setSelectedIndices(newSelectionIndices);
			hoverIndex = -1;
			event.getDropTargetContext().dropComplete(true);
		}
		catch (IOException exception) {
			exception.printStackTrace();
			System.err.println("Exception" + exception.getMessage());
			event.dropComplete(false);
		}
		catch (UnsupportedFlavorException ufException) {
			ufException.printStackTrace();
			System.err.println("Exception" + ufException.getMessage());
			event.dropComplete(false);
		}
	}

}
