package com.alsatec.designer;

import com.alsatec.core.ZReportDocument;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * A try of the designer behind the licence check: it does not load the licensed start, it opens
 * a window through App, on the report file named by the first argument or on none.
 */
public class TryDesigner {
	public static void main(String[] args) throws Exception {
		final ZReportDocument doc = args.length > 0 ? ZReportDocument.load(new File(args[0])) : null;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				App.openReport(doc, true);
			}
		});
	}
}
