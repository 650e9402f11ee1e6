/*
 * JList over a DefaultListModel that moves items to a paired peer list. A double-click, or a call
 * to transferToPeer, asks the peer to take this list's selected item. The peer appends it,
 * emptying itself first when replaceOnDrop is set, and then tells this list to remove its
 * selection. Adding is gated by the receiving list's transferMode and removal by the source's, so
 * both must be 0 for a full move.
 */
package com.alsatec.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * TransferList provides a JList with transfering features
 */
public class TransferList extends JList {
    // mode 0 moves items between lists; any other mode leaves both lists unchanged
    protected int transferMode = 0;
    /**
     * Each setItems call replaces this model rather than refilling it.
     */
    protected DefaultListModel model;

    TransferList peer;
    boolean replaceOnDrop;

    public TransferList(Object[] items) {
        initialize(Arrays.asList(items));
    }

    public TransferList() {
        initialize(new Vector());
    }

    public final void setReplaceOnDrop(boolean replace) {
        this.replaceOnDrop = replace;
    }

    private void initialize(List items) {
        this.setItems(items);

        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    transferToPeer();
                }
            }
        });
    }

    public final void transferToPeer() {
        if (peer != null) {
            peer.takeSelectedFrom(this);
        }
    }

    public final void setItems(List items) {
        this.model = new DefaultListModel();

        for (int i = 0; i < items.size(); i++) {
            model.add(i, items.get(i));
        }

        this.setModel(model);
    }

    public final void clearItems() {
        this.model.removeAllElements();
    }

    public final Vector getItems() {
        // Returns a fresh copy, so changing it leaves the list untouched.
        return new Vector(Arrays.asList(model.toArray()));
    }

    public final void setPeer(TransferList peer) {
        this.peer = peer;
    }

    public final void removeItems(boolean all) {
        if (transferMode == 0) {
            if (all) {
                model.removeAllElements();
            } else {
                // Only the selected row is removed; with no selection the index is -1 and nothing
                // is removed.
                int index = this.getSelectedIndex();

                if (index >= 0) {
                    model.remove(index);
                }
            }
        }
    }

    public final void setTransferMode(int transferMode) {
        this.transferMode = transferMode;
    }

    public final Object getSelectedItem() {
        return this.getSelectedValue();
    }

    public final Object[] getItemArray() {
        return this.getItems().toArray();
    }

    public final Component asComponent() {
        return this;
    }

    public final boolean isTransferable() {
        return true;
    }

    public final boolean takeSelectedFrom(TransferList list) {
        Object selectedItem = list.getSelectedItem();

        // Taking from itself, or with nothing selected, does nothing and returns false.
        if ((list.asComponent() == this) || (selectedItem == null)) {
            return false;
        }

        if (transferMode == 0) {
            if (replaceOnDrop) {
                model.clear();
            }

            model.add(model.size(), selectedItem);
        }

        // Removal goes through the source, so the source's own transferMode decides whether the
        // item leaves it.
        list.removeItems(false);

        return true;
    }

    public final boolean takeAllFrom(TransferList list) {
        Object[] items = list.getItemArray();

        if (list.asComponent() == this) {
            return false;
        }

        if (transferMode == 0) {
            for (int i = 0; i < items.length; i++) {
                model.add(model.size(), items[i]);
            }
        }

        // Returns true even when the source was empty, since only a self-transfer is refused.
        list.removeItems(true);

        return true;
    }

    public final Component toComponent() {
        return this;
    }
}
