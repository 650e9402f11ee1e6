/*
 * Makes a TableFrame's table both a drag source and a drop target, so that dragging one frame's
 * table onto another asks the target frame to create a link. The handler is itself the
 * Transferable: getTransferData returns the handler, and the drop side reaches the source frame
 * through that handler's canvas field. The dragging flag stays set from a successful drag start
 * until dragDropEnd. While it is set, dragOver on the same handler ignores motion, and lastPoint
 * keeps dragOverAt from firing again while the pointer stays on one location.
 */
package com.alsatec.sqlb;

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

public final class DragDropHandler implements DragSourceListener, DragGestureListener, DropTargetListener, Transferable {
    boolean dragging = false;
    private TableFrame canvas;
    private Point lastPoint;

    public DragDropHandler(TableFrame canvas) {
        lastPoint = new Point();
        this.canvas = canvas;
        DragSource dragSource = DragSource.getDefaultDragSource();

        // The table is registered with the default drag source so that copy or move gestures on it
        // reach dragGestureRecognized.
        dragSource.createDefaultDragGestureRecognizer(this.canvas.table, DnDConstants.ACTION_COPY_OR_MOVE, this);

        // The final true argument makes the drop target active as soon as it is created.
        new DropTarget(canvas.table, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
    }

    public void dragGestureRecognized(DragGestureEvent event) {
        // Only copy or move gestures start a drag.
        if ((event.getDragAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0)
            return;

        try {
            // The handler is passed both as the Transferable and as the DragSourceListener, so
            // dragDropEnd below runs when this drag finishes.
            event.startDrag(DragSource.DefaultLinkDrop, this, this);

            // The flag and canvas.startDrag are reached only after startDrag succeeds. If it
            // throws InvalidDnDOperationException, the exception is discarded and no drag state
            // changes.
            dragging = true;
            canvas.startDrag();
        } catch (InvalidDnDOperationException exception) {

        }
    }

    public void dragEnter(DragSourceDragEvent event) {
    }

    public void dragOver(DragSourceDragEvent event) {
    }

    public void dropActionChanged(DragSourceDragEvent event) {
    }

    public void dragExit(DragSourceEvent event) {
    }

    public void dragDropEnd(DragSourceDropEvent event) {
        canvas.endDrag();
        dragging = false;
    }

    public void dragEnter(DropTargetDragEvent event) {
        // Only drags carrying TableFrame.flavor are accepted, and they keep the drop action the
        // user chose; all other drags are rejected.
        if (event.isDataFlavorSupported(TableFrame.flavor)) {
            event.acceptDrag(event.getDropAction());
            canvas.enterDrag();
        } else {
            event.rejectDrag();
        }
    }

    public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
        if (dragging)
            return;

        // A copy of the location is stored, and the table is told only when the pointer actually
        // moves. For example, repeated events at (40,12) call dragOverAt once.
        if (!lastPoint.equals(dropTargetDragEvent.getLocation())) {
            lastPoint = (Point) (dropTargetDragEvent.getLocation().clone());

            canvas.table.dragOverAt(lastPoint);
        }
    }

    public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {

    }

    public void dragExit(DropTargetEvent event) {

    }

    /**
     * The transferred object is the source frame's handler. Its canvas is passed as the link
     * source to this frame's onLinkRequest.
     */
    public void drop(DropTargetDropEvent e) {
        try {
            if (e.isDataFlavorSupported(TableFrame.flavor)) {
                Object data = e.getTransferable().getTransferData(TableFrame.flavor);

                // Ignore drops of this handler onto itself.
                if (!data.equals(this)) {
                    canvas.onLinkRequest((Object) ((DragDropHandler) data).canvas);
                }
            }
        } catch (UnsupportedFlavorException ufe) {
            ufe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }

    public DataFlavor[] getTransferDataFlavors() {
        return TableFrame.flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor df) {
        return (df.equals(TableFrame.flavor));
    }

    /**
     * Returns this handler whatever flavor is asked for; drop checks isDataFlavorSupported before
     * calling it.
     */
    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
        return this;
    }

}
