/*
 * A multipart HTTP POST that, when given a listener, writes its parts through ProgressOutputStream
 * so the listener gets running byte totals. Without a listener the default body writing is used.
 * The Expect header is switched on in the constructor.
 */
package com.alsatec.rfs.client;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.event.ChangeListener;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.methods.MultipartPostMethod;
import org.apache.commons.httpclient.methods.multipart.Part;

public class ProgressPostMethod extends MultipartPostMethod {
	ChangeListener listener;

	public ProgressPostMethod(String url, ChangeListener listener) {
		super(url);
		this.listener = listener;
		this.setUseExpectHeader(true);
	}

	/**
	 * option is not read; this acts like the two-argument constructor.
	 */
	public ProgressPostMethod(String url, ChangeListener listener, int option) {
		this(url, listener);
	}

	public String getResponseHeaderValue(String name) {
		Header[] headers = this.getResponseHeaders();
		// The search runs from the last header backwards, ignoring case, so with repeated headers
		// the last one wins; null means absent.
		for (int j = headers.length - 1; j >= 0; j--) {
			if (headers[j].getName().equalsIgnoreCase(name)) {
				return headers[j].getValue();
			}
		}
		return null;
	}

	protected final boolean writeRequestBody(HttpState state, HttpConnection connection) throws IOException, HttpException {
		if (this.listener == null) {
			return super.writeRequestBody(state, connection);
		} else {
			OutputStream out = connection.getRequestOutputStream();
			// sendParts writes every part and its boundaries to the counting wrapper. The method
			// then reports the body as written by returning true.
			Part.sendParts(new ProgressOutputStream(out, this.listener), this.getParts());
			return true;
		}
	}
}
