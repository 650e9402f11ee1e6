/*
 * Supplies the tree half of a TreeTableModel around a fixed root, leaving getChildCount, getChild
 * and the column data to subclasses; isLeaf and getIndexOfChild are built on those two. Tree model
 * listeners live in an EventListenerList. Each fire method walks that list from the newest
 * registration back, building one event lazily and delivering it to every TreeModelListener. Class
 * objects used as listener keys and as the default column class are resolved by name once and
 * cached in static fields.
 */
package com.alsatec.swing.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * AbstractTreeTableModel 仅仅实现 TreeModel ,把TreeTableModel的接口 留给实现者来实现
 *
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

    protected Object root;

    /**
     * EventListenerList keeps a flat array of (class, listener) pairs, which is why the fire loops
     * step by two.
     */
    protected EventListenerList listeners = new EventListenerList();

    public AbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public boolean isLeaf(Object node) {
        // A node is a leaf exactly when it reports no children; subclasses may use a different
        // test.
        return getChildCount(node) == 0;
    }

    /**
     * Edits made through a tree path are ignored by default.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {

    }

    public int getIndexOfChild(Object parent, Object child) {
        // Linear scan using equals that re-reads the child count on each pass; returns -1 when no
        // child matches.
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }

        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
        // The TreeModelListener class is looked up on first use and kept in a static field, so add
        // and remove use the same key object.
        listeners.add(treeModelListenerClass == null ? (treeModelListenerClass = AbstractTreeTableModel.classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass, l); //$NON-NLS-1$
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(treeModelListenerClass == null ? (treeModelListenerClass = AbstractTreeTableModel.classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass, l); //$NON-NLS-1$
    }

    protected void fireTreeNodesChanged(Object source, Object[] path,
            int[] childIndices,
            Object[] children) {
        Object[] listenerList = listeners.getListenerList();
        TreeModelEvent e = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == (treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass)) { //$NON-NLS-1$
                // The event is built only once a matching listener is found, so firing with no
                // listeners creates nothing.
                if (e == null) {
                    e = new TreeModelEvent(source, path,
                            childIndices, children);
                }
                ((TreeModelListener) listenerList[i + 1]).treeNodesChanged(e);
            }

        }
    }

    protected void fireTreeNodesInserted(Object source, Object[] path,
            int[] childIndices,
            Object[] children) {
        Object[] listenerList = listeners.getListenerList();
        TreeModelEvent e = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == (treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass)) { //$NON-NLS-1$
                if (e == null) {
                    e = new TreeModelEvent(source, path,
                            childIndices, children);
                }
                ((TreeModelListener) listenerList[i + 1]).treeNodesInserted(e);
            }
        }
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path,
            int[] childIndices,
            Object[] children) {
        Object[] listenerList = listeners.getListenerList();
        TreeModelEvent e = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == (treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass)) { //$NON-NLS-1$
                if (e == null) {
                    e = new TreeModelEvent(source, path,
                            childIndices, children);
                }
                ((TreeModelListener) listenerList[i + 1]).treeNodesRemoved(e);
            }
        }
    }

    protected void fireTreeStructureChanged(Object source, Object[] path,
            int[] childIndices,
            Object[] children) {
        Object[] listenerList = listeners.getListenerList();
        TreeModelEvent e = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == (treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass)) { //$NON-NLS-1$
                if (e == null) {
                    e = new TreeModelEvent(source, path,
                            childIndices, children);
                }
                ((TreeModelListener) listenerList[i + 1]).treeStructureChanged(e);
            }
        }
    }

    public Class getColumnClass(int column) {
        // Every column reports Object as its class unless a subclass overrides this.
        return objectClass == null ? (objectClass = AbstractTreeTableModel.classForName("java.lang.Object")) : objectClass; //$NON-NLS-1$
    }

    public boolean isCellEditable(Object node, int column) {
        // Every cell reports editable by default, while setValueAt below discards the value.
        return true;
    }

    public void setValueAt(Object aValue, Object node, int column) {

    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turning the checked exception into an error lets the lookup sit inside conditional
            // expressions without a try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static Class treeModelListenerClass;
    static Class objectClass;
}
