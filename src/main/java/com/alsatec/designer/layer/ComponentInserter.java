/*
 * Places a new component in the report panel at the press point and records the placement as
 * undoable edits. insertComponent finds the innermost peer there that accepts the component, then
 * builds, adds and selects a peer tree for it. It also sets up a ComponentMover that dragTo
 * drives. commit checks that the component may stay, moves it into a table cell if it lies on one,
 * records the edits, then ends the drag and may start it again.
 */
package com.alsatec.designer.layer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZShape;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.PeerFactory;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZTablePeer;
import com.alsatec.designer.edit.AddPeerEdit;
import com.alsatec.designer.edit.PropertyEdit;
import com.alsatec.designer.edit.RemovePeerEdit;
import com.alsatec.swing.ErrorDialogs;

import java.awt.Point;

import javax.swing.SwingUtilities;
import javax.swing.undo.CompoundEdit;

/**
 * input a new component to this panel,it follows the mouse to move
 *
 */
public final class ComponentInserter {
    ReportPanel owner;
    ZComponentPeer peer;
    /**
     * This point is static, so every inserter and the static moveIntoTable reuse and overwrite the
     * same one.
     */
    private static Point location = new Point();

    OutlinePainter outline;
    ComponentMover mover;
    /**
     * insertComponent sets this from its first argument. When it is true, commit validates the
     * report and does not start the drag again.
     */
    private boolean needsValidate;

    ComponentInserter(ReportPanel painter, OutlinePainter outline) {
        this.owner = painter;
        this.outline = outline;
    }

    /**
     * The target's own size is saved and then set to zero. The saved width and height then reach
     * the mover through dragTo as the move amounts. Returns false without adding anything when no
     * peer at the point accepts the target.
     */
    public final boolean insertComponent(boolean needsValidate, ZComponent target, int x, int y) {
        int width, height;
        location.setLocation(x, y);
        width = target.getWidth();
        height = target.getHeight();
        target.setWidth(0);
        target.setHeight(0);

        ZComponentPeer targetParentPeer = findAcceptingPeer(target, x, y);

        if (targetParentPeer != null) {
            // adjust location coordinate
            owner.toLocal(targetParentPeer, location);
            target.setX(location.x);
            target.setY(location.y);

            // if the target parentPeer is table peer ,then the cell will be
            // initialized by the first
            if (targetParentPeer instanceof ZTablePeer)
                target.setConstraints(new ZCell(0, 0, 1, 1));

            peer = buildPeerTree(target);
            targetParentPeer.add(peer);

            owner.clearPeers();
            owner.addToSelection(peer);
            owner.repaint();

            mover = new ComponentMover(owner, true, 5,
                    outline, ((ZComponentPeer[]) owner.getPeers()));

            if (outline != null) {
                outline.setShapes(mover.getStates());
            }

            dragTo(x, y, width, height);
            this.needsValidate = needsValidate;
            return true;
        }
        return false;
    }

    public final void dragTo(int x, int y, int width, int height) {
        location.setLocation(x, y);
        mover.move(width, height);
    }

    /**
     * Call this only after a successful insertComponent, because it uses the peer and mover that
     * call sets. A target that fails checkMovable is taken back out of its parent and deselected.
     * Its mover is still committed, but with no edit.
     */
    public final void commit() {
        CompoundEdit edit;
        boolean inTable = false;
        try {
            ComponentMover.checkMovable(peer.getTarget());
        } catch (Exception ex) {
            ErrorDialogs.showError(owner, ex.getMessage());
            peer.getParent().remove(peer);// pull back
            mover.commit(null);// must do this or the target(shape) will remain
            // at the end
            owner.deselectPeer(peer);

            return;
        }
        // If moveIntoTable took the peer, it has already applied its own edit. Otherwise the add
        // and the mover's changes are applied as one compound edit, so a single undo removes the
        // insertion.
        if (!(inTable = ComponentInserter.moveIntoTable(peer))) {
            edit = new CompoundEdit();

            edit.addEdit(new AddPeerEdit(peer, true));

            if (mover != null) {
                mover.commit(edit);
            }

            owner.applyEdit(edit);
        }

        if (peer.getTarget() instanceof ZShape)
            owner.getPinManager().connect(peer);

        owner.resetSelection();

        if (needsValidate) {
            owner.getReportPeer().validate(true);
        }

        // This runs after pending events. The point 2,2 inside the new peer, made absolute, ends
        // the designer pane's drag. A drag starts again at that point only when needsValidate is
        // false.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                location.setLocation(2, 2);
                owner.toAbsolute(peer, location);
                owner.getDesignerPane().endDrag(0, location.x, location.y);
                if (!isValidate(ComponentInserter.this)) {
                    owner.getDesignerPane().startDrag(0, location.x, location.y);
                }
                owner.repaint();
            }
        });
    }

    // creates the peer for the target and its children
    private ZComponentPeer buildPeerTree(ZComponent target) {
        ZComponentPeer result = PeerFactory.createPeer(owner, target);
        ZComponentPeer peer;

        // Children are built depth-first in index order, so the peer tree has the same shape as
        // the component tree.
        for (int i = 0; i < target.getChildCount(); i++) {
            peer = buildPeerTree(target.getChild(i));
            result.add(peer);
        }
        return result;
    }

    /**
     * if the peer lies on a table cell, it is moved into that cell, replacing
     * the component the cell held.
     *
     * @param peer the inserted peer
     * @return true if the peer was moved into a table
     */
    public static boolean moveIntoTable(ZComponentPeer peer) {
        location.setLocation(0, 0);

        ReportPanel painter = (peer.getOwner());
        painter.toAbsolute(peer, location);

        ZComponentPeer top = painter.peerAt(location.x, location.y);
        ZTablePeer tpeer = null;
        ZCell cell;
        ZTable table;
        ZComponentPeer terminals = null;
        ZComponent zterminals;

        CompoundEdit edit;
        AddPeerEdit addPeerEdit;

        // The class checks are exact, so a subclass of ZTablePeer does not count as a table here.
        // When the peer under the corner is a child of a table, the table is used only if that
        // child does not accept the inserted target.
        if (top.getClass() == ZTablePeer.class)// insert
        // into table
        {
            tpeer = (ZTablePeer) top;
        } else if (top.getParent().getClass() == ZTablePeer.class) {
            ZTablePeer papeer = (ZTablePeer) top.getParent();
            if (!top.isAcceptableChild(peer.getTarget()))
                tpeer = papeer;
            else
                return false;
        } else {
            return false;
        }
        painter.toLocal(tpeer, location);
        table = (ZTable) (tpeer.getTarget());
        cell = LayerOps.cellAt(table, location.x, location.y);
        cell = (ZCell) cell.clone();
        cell = LayerOps.resolveCell(table, cell);

        // One compound edit holds a table PropertyEdit before and after the change. Between them
        // it holds the removal of any component already in the cell, with its old index, and the
        // peer's addition, so one undo restores the cell.
        edit = new CompoundEdit();
        edit.addEdit(new PropertyEdit(tpeer));

        if ((zterminals = table.getComponentAt(cell.row, cell.column)) != null) {
            terminals = tpeer.getChildPeer(zterminals);
            int zindex = terminals.getParent().indexOf(terminals);
            if (terminals.getParent().remove(terminals)) // pull back
            {
                edit.addEdit(new RemovePeerEdit(terminals, zindex));
            }
        }
        peer.getParent().remove(peer); // pull back
        zterminals = peer.getTarget();
        zterminals.setConstraints(cell);
        tpeer.add(peer);
        addPeerEdit = new AddPeerEdit(peer, true);
        edit.addEdit(addPeerEdit);
        edit.addEdit(new PropertyEdit(tpeer));
        painter.applyEdit(edit);
        painter.getReportPeer().validate();
        return true;
    }

    /**
     * finds the innermost peer at the location that accepts the target
     *
     * @param target the component to insert
     * @param insertLocx the x location
     * @param insertLocy the y location
     */
    private ZComponentPeer findAcceptingPeer(ZComponent target, final int insertLocx,
                                             final int insertLocy) {
        ZComponentPeer from = null;
        ZComponentPeer candidate = owner.peerAt(insertLocx, insertLocy);
        // Walks up from the peer at the point through its parents. Returns null when peerAt gives
        // null or when no ancestor accepts the target.
        while ((from = candidate) != null) {
            if (from.isAcceptableChild(target)) {
                return from;
            } else {
                candidate = candidate.getParent();
            }
        }
        return null;
    }

    static Point getLocation() {
        return location;
    }

    static boolean isValidate(ComponentInserter inserter) {
        return inserter.needsValidate;
    }
}
