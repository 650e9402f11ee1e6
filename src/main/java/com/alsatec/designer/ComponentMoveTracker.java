package com.alsatec.designer;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import com.alsatec.designer.edit.MoveEdit;

/**
 * Tracks per-component movement offsets during a drag gesture.
 *
 * <p>When a user drags one or more components, this tracker records each
 * {@link ObservablePoint}'s relative offset from the pointer at the start of the
 * drag. Calling {@link #commit} after the gesture completes transforms those
 * recorded offsets into {@link MoveEdit} operations that can be undone or
 * redone via the undo/redo framework.
 *
 * <p><b>Pattern:</b> Singleton — only one tracker exists per JVM.
 *
 * @see MoveEdit
 */
public final class ComponentMoveTracker {

    /** The one and only instance (Singleton). */
    private static ComponentMoveTracker instance = new ComponentMoveTracker();


    /**
     * Maps each tracked {@link ObservablePoint} to its offset {@link Point} relative
     * to the drag origin. The offset is {@code (item.getX() - anchorX, item.getY() - anchorY)}.
     */
    private Map offsets = new HashMap();


    /** {@code true} while a drag gesture is in progress. */
    private boolean active;



    /** Private constructor — use {@link #getInstance()}. */
    private ComponentMoveTracker() {
        super();
    }


    /** Returns the singleton tracker instance. */
    public static ComponentMoveTracker getInstance() {
        return instance;
    }


    /**
     * Clears all recorded offsets and marks the tracker as active.
     *
     * <p>Called at the start of a new drag gesture.
     */
    public final void reset() {
        offsets.clear();
        active = true;
    }



    /**
     * Records the initial offset of a component being moved.
     *
     * <p>The offset {@code (item.getX() - anchor.x, item.getY() - anchor.y)} is
     * written into the given anchor {@link Point}, which is then stored. If the
     * component has already been recorded for the current drag gesture, the
     * second call is a no-op and the anchor is left unchanged.
     *
     * @param item   the {@link ObservablePoint} being dragged
     * @param anchor the mouse pointer position at the start of the drag
     */
    public final void recordOffset(ObservablePoint item, Point anchor) {
        // Only the first call per item in a gesture counts, so the offset stays relative to where
        // the drag began. The caller's Point is overwritten and stored by reference, so the caller
        // must not reuse it afterwards.
        if (!offsets.containsKey(item)) {
            // Turn the anchor point itself into the offset and store it
            // keyed by the ObservablePoint.
            Point offset = anchor;
            // Example: item at x=50 with the pointer at x=20 stores x=30.
            anchor.x = item.getX() - offset.x;
            offset.y = item.getY() - offset.y;
            offsets.put(item, offset);
        }
    }


    /**
     * Commits all recorded offsets as undoable {@link MoveEdit} operations.
     *
     * @param container the {@link CompoundEdit} to add the individual {@link MoveEdit}s to
     * @return the {@link CompoundEdit} with all edits added (same object as the container parameter)
     */
    public final UndoableEdit commit(CompoundEdit container) {
        // A null container adds no edits, but the tracker is still marked inactive and null is
        // returned.
        if (container != null) {
            // Subtract each recorded offset from the item's current position
            // and create a MoveEdit for it.
            for (Iterator i = offsets.keySet().iterator(); i.hasNext();) {
                ObservablePoint item = (ObservablePoint) i.next();
                Point origin = (Point) offsets.get(item);
                // Current position minus the stored value. With a stored 30 and the item now at
                // x=70, dx=40.
                int dx = item.getX() - origin.x; // delta x
                int dy = item.getY() - origin.y; // delta y
                // a point that did not move gives no edit, so a mere click leaves no undo step
                if (dx != 0 || dy != 0)
                    container.addEdit(new MoveEdit(item, dx, dy));
            }
        }
        // Mark the tracker as inactive.
        active = false;
        return container;
    }


    /**
     * Returns whether a drag gesture is currently being tracked.
     *
     * @return {@code true} if {@link #reset()} has been called but not {@link #commit} yet
     */
    public final boolean isActive() {
        return active;
    }

}
