/*
 * Contract for a set of ZRowsReader objects: count and index access, adding readers, choosing the
 * current one, and change listeners.
 */
package com.alsatec.designer;

import com.alsatec.data.rowset.ZRowsReader;

import javax.swing.event.ChangeListener;

public interface RowsReaderSource {
    public int getRowsReaderCount();

    public ZRowsReader getRowsReader(int index);

    /**
     * @param reader
     */
    void setCurrentReader(ZRowsReader reader);

    void addReader(ZRowsReader reader);

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);
}
