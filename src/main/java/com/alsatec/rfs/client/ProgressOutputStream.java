package com.alsatec.rfs.client;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wraps an output stream and reports the running number of bytes
 * written through write(byte[], int, int) to a ChangeListener.
 */
final class ProgressOutputStream extends OutputStream {
	/**
	 * Wrapped output stream
	 */
	protected OutputStream out;

	/**
	 * May be null, in which case no progress is reported.
	 */
	ChangeListener listener;

	/** Amout of data we've transferred so far */
	int bytesWritten = 0;

	/**
	 * Creates a new ProgressOutputStream object
	 * @param out Output stream to wrap
	 */
	public ProgressOutputStream(OutputStream out, ChangeListener listener) {
		this.out = out;
		this.listener = listener;
	}

	/**
	 * Closes the stream property
	 *
	 * @exception IOException If an I/O error has occurred.
	 */
	public final void close() throws IOException {
		// Closing this stream also closes the wrapped stream.
		out.close();
	}

	/**
	 * Writes any buffered output bytes and calls flush
	 * on the underlying output stream
	 *
	 * @exception IOException If an I/O error has occurred.
	 */
	public final void flush() throws IOException {
		out.flush();
	}

	/**
	 * Writes array of bytes to underlying stream
	 *
	 * @param b array of bytes
	 *
	 * @exception IOException If an I/O error has occurred.
	 */
	public final void write(byte[] b) throws IOException {
		// Bytes written here and by write(int) are not counted and fire no event.
		out.write(b);
	}

	/**
	 * Writes len bytes from the byte array b starting at offset
	 * off to the underlying stream. Keeps track of the number of 
	 * bytes written and notifies the listener with the running total.
	 *
	 * @param b stream of bytes to write
	 * @param off start offset in b
	 * @param len number of bytes to write
	 * @exception IOException If an I/O error has occurred.
	 */
	public final void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);

		// Reports a running total, not the chunk size: writes of 100 and then 50 bytes send 100
		// and then 150 as the event source Integer.
		bytesWritten += len;

		if (listener != null) {
			listener.stateChanged(new ChangeEvent(new Integer(bytesWritten)));
		}
	}

	/**
	 * Writes the specified byte to this output stream
	 *
	 * @param b byte to write
	 * @exception IOException If an I/O error has occurred.
	 */
	public final void write(int b) throws IOException {
		out.write(b);
	}
}
