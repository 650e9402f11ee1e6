/*
 * Runs the remote print example in two ways and checks that the PostScript text it produces
 * contains "Remote print". The class rule from ReportJobsTest wraps every test. The temporary
 * folder holds the output file and the exported pages.
 */
package com.alsatec.viewer;

import static com.alsatec.core.ReportJobsTest.assertInOrder;
import static org.junit.Assert.assertTrue;

import com.alsatec.core.ReportJobsTest;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

/**
 * The remote print applet, hosted as README's example hosts it: it loads the cached pages served
 * on the loopback address and prints each of them.
 */
public class ZPrinterTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@ClassRule
	public static final TestRule checks = ReportJobsTest.behindTheChecks();

	@Test(timeout = 120000)
	public void theAppletPrintsTheServedPages() throws Exception {
		File ps = new File(temp.getRoot(), "remote.ps");
		// main gets the output path and writes the printed result to that file, which is read back
		// below.
		RemotePrintExample.main(new String[] { ps.getPath() });
		String text = ReportJobsTest.postScriptText(Files.readAllBytes(ps.toPath()));
		assertInOrder(text, new String[] { "Remote print" });
	}

	@Test(timeout = 120000)
	public void aPageThatCannotBeLoadedDoesNotStopTheOthers() throws Exception {
		File dir = temp.newFolder("pages");
		File[] pages = RemotePrintExample.exportPages(dir);
		StringBuffer files = new StringBuffer();
		for (int i = 0; i < pages.length; i++)
			files.append(pages[i].getName()).append(";");
		// The list is semicolon-separated and ends with a name that is not among the exported
		// files.
		files.append("gone.page");

		HttpServer server = RemotePrintExample.serve(dir);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The base URL uses the address and port the server actually bound.
			String root = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
					+ server.getAddress().getPort() + "/";
			// print must return true even though one listed page is missing; 30000 is passed as
			// its last argument.
			assertTrue(RemotePrintExample.print(root, files.toString(), out, 30000));
		} finally {
			// Stopping in finally keeps a failed assertion from leaving the server running.
			server.stop(0);
		}
		assertInOrder(ReportJobsTest.postScriptText(out.toByteArray()), new String[] { "Remote print" });
	}
}
