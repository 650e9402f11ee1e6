package com.alsatec.viewer;

import static com.alsatec.core.ReportJobsTest.assertInOrder;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.ReportJobs;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.DirectoryFileFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;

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
		RemotePrintExample.main(new String[] { ps.getPath() });
		String text = ReportJobsTest.postScriptText(Files.readAllBytes(ps.toPath()));
		assertInOrder(text, new String[] { "Remote print" });
	}

	@Test(timeout = 120000)
	public void aPageThatCannotBeLoadedDoesNotStopTheOthers() throws Exception {
		ZReportDocument doc = new ZReportDocument();
		ZSection detail = new ZSection(100, ZSection.DETAIL);
		ZLabel label = new ZLabel(10, 10, 200, 20);
		label.setText("Remote print");
		detail.add(label);
		doc.add(detail);

		final File dir = temp.newFolder("pages");
		File[] pages = ReportJobs.exportToFiles(doc, new DirectoryFileFactory(dir), new HashMap(), null);
		StringBuffer files = new StringBuffer();
		for (int i = 0; i < pages.length; i++)
			files.append(pages[i].getName()).append(";");
		files.append("gone.page");

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File page = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
				byte[] body = page.isFile() ? Files.readAllBytes(page.toPath()) : new byte[0];
				exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			String root = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
					+ server.getAddress().getPort() + "/";
			assertTrue(RemotePrintExample.print(root, files.toString(), out, 30000));
		} finally {
			server.stop(0);
		}
		assertInOrder(ReportJobsTest.postScriptText(out.toByteArray()), new String[] { "Remote print" });
	}
}
