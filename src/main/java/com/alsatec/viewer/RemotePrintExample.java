package com.alsatec.viewer;

import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.ReportJobs;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.DirectoryFileFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Example of the remote print applet's host, since no applet host runs on this JDK. It writes a
 * report's pages as cached page files, serves them over HTTP on the loopback address, gives
 * ZPrinter the parameters root and files through an AppletStub, calls init and start, and waits
 * until the pages are printed. The default print service is the JDK's PostScript stream service,
 * writing to the file given as the first argument (remote-print.ps by default).
 */
public class RemotePrintExample {

	static PrintService service;

	public static void main(String[] args) throws Exception {
		File output = new File(args.length > 0 ? args[0] : "remote-print.ps");

		final File dir = Files.createTempDirectory("zpages").toFile();
		File[] pages = exportPages(dir);
		StringBuffer files = new StringBuffer();
		for (int i = 0; i < pages.length; i++)
			files.append(i > 0 ? ";" : "").append(pages[i].getName());

		HttpServer server = serve(dir);

		OutputStream out = new FileOutputStream(output);
		try {
			String root = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
					+ server.getAddress().getPort() + "/";
			boolean printed = print(root, files.toString(), out, 60000);
			System.out.println((printed ? "printed " : "not printed ") + pages.length + " pages to " + output);
		} finally {
			out.close();
			server.stop(0);
			for (int i = 0; i < pages.length; i++)
				pages[i].delete();
			dir.delete();
		}
	}

	/**
	 * Writes a one-label report's pages as cached page files into dir.
	 */
	static File[] exportPages(File dir) throws Exception {
		ZReportDocument doc = new ZReportDocument();
		ZSection detail = new ZSection(100, ZSection.DETAIL);
		ZLabel label = new ZLabel(10, 10, 200, 20);
		label.setText("Remote print");
		detail.add(label);
		doc.add(detail);
		return ReportJobs.exportToFiles(doc, new DirectoryFileFactory(dir), new HashMap(), null);
	}

	/**
	 * Serves the files of dir by name on the loopback address; a name that is no file gets 404.
	 */
	static HttpServer serve(final File dir) throws IOException {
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
		return server;
	}

	/**
	 * Runs the applet as its host would and waits for it; the pages print as PostScript to out.
	 */
	static boolean print(final String root, final String files, OutputStream out, long timeout)
			throws Exception {
		service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE,
				"application/postscript")[0].getPrintService(out);
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
			public PrintService getDefaultPrintService() {
				return service;
			}

			public PrintService[] getPrintServices() {
				return service == null ? new PrintService[0] : new PrintService[] { service };
			}

			public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
				return getPrintServices();
			}

			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
				return new MultiDocPrintService[0];
			}
		});

		final ZPrinter applet = new ZPrinter();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return getCodeBase();
			}

			public URL getCodeBase() {
				try {
					return new URL(root);
				} catch (IOException e) {
					return null;
				}
			}

			public String getParameter(String name) {
				return "root".equals(name) ? root : "files".equals(name) ? files : null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		try {
			applet.init();
			applet.start();
			long end = System.currentTimeMillis() + timeout;
			while (!applet.isPrinted() && System.currentTimeMillis() < end)
				Thread.sleep(100);
			return applet.isPrinted();
		} finally {
			applet.stop();
			applet.destroy();
			service = null;
		}
	}
}
