/*
 * Callbacks for filtering, editing, selecting and removing a SizedEntry.
 */
package com.alsatec.core;

public interface CellListener {

    boolean accept(SizedEntry entry);

    void onEdit(SizedEntry entry);

    void onSelect(SizedEntry entry);

    void onRemove(SizedEntry entry);
}
