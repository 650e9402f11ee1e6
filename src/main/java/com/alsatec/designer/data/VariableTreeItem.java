/*
 * Tree node value for a variable that can be dragged as a Transferable carrying itself. The label
 * is what the tree shows, the key alone decides equality, and flags hold option bits.
 */
package com.alsatec.designer.data;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public final class VariableTreeItem implements Transferable {

    /**
     * classRef is still null here because FLAVOR is initialised first; classRef has no
     * initializer, so the class stored here is kept.
     */
    public static DataFlavor FLAVOR = new DataFlavor(VariableTreeItem.classRef == null ? (VariableTreeItem.classRef = loadClass("com.alsatec.designer.data.VariableTreeItem")) : VariableTreeItem.classRef,
            "class");

    public static DataFlavor[] FLAVORS = {FLAVOR};

    String label;
    String key;
    int flags;

    public VariableTreeItem(String label, int flags, String key) {
        this.label = label;
        this.key = key;
        this.flags = flags;
    }

    public VariableTreeItem(String label, int flags) {
        this(label, flags, null);
    }

    public final String getKey() {
        return key;
    }

    public final String toString() {
        return label;
    }

    /**
     * For example, flags 12 gives 12 & 8 = 8 and is selectable, while flags 4 gives 0 and is not.
     */
    public final boolean isSelectable() {
        // flag bit 8 marks the item as selectable
        return (flags & 8) != 0;
    }

    public final boolean equals(Object otherObject) {
        if (otherObject instanceof VariableTreeItem) {
            VariableTreeItem other = (VariableTreeItem) otherObject;
            // Items compare by key alone, so two items with null keys are equal whatever their
            // labels.
            if (other.key == null) {
                return key == null;
            }
            return other.key.equals(key);
        }
        return false;
    }

    public final int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    public final DataFlavor[] getTransferDataFlavors() {
        return FLAVORS;
    }

    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        // Every flavor is accepted, and getTransferData returns the item itself for any flavor.
        return true;
    }

    public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        return this;
    }

    private static Class loadClass(String className)

    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class classRef;
}
