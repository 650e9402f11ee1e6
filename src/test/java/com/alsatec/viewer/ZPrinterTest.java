package com.alsatec.viewer;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The remote print applet, hosted as README's example hosts it: it loads the cached pages served
 * on the loopback address and prints each of them.
 */
public class ZPrinterTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 120000)
	public void theAppletPrintsTheServedPages() throws Exception {
		File ps = new File(temp.getRoot(), "remote.ps");
		RemotePrintExample.main(new String[] { ps.getPath() });
		String text = new String(Files.readAllBytes(ps.toPath()), "ISO-8859-1");
		assertTrue(text.startsWith("%!PS"));
		assertTrue(text.contains("%%Page: 1") && text.contains("%%EOF"));
	}
}
