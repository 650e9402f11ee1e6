package com.alsatec.data.rows;

import java.io.InputStream;
import java.io.Reader;

/**
 * access underlying LOB column data stream or reader
 */
public interface LobStreamSource
{
    /**
     * get inputstream from specified lob column position.
     *
     * @param position lob column position
     * @return Inputstream of the lob column data.
     */
    InputStream openStream(int position, int rowId);

    /**
     * get Reader from specified lob column position.
     *
     * @param position
     * @return
     */
    Reader openReader(int position, int rowId);
}
