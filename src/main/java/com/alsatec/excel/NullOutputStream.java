/*
 * An OutputStream that discards whatever is written: all three write methods have empty bodies, so
 * writing never stores data or throws.
 */
package com.alsatec.excel;

import java.io.IOException;
import java.io.OutputStream;

final class NullOutputStream extends OutputStream {

	@Override
	public final void write(final byte[] buffer, final int off, final int len)
			throws IOException {
		
	}

	@Override
	public final void write(final byte[] b) throws IOException {
		
	}

	@Override
	public final void write(final int b) throws IOException {
	}
}
