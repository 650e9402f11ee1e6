/*
 * Creates ZReportJob instances from a file path, a URL or an input stream, and turns a path into a
 * file URL before using the URL form.
 */
package com.alsatec.core;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Factory for report jobs.
 * 
 */
public class ZReportServer {
	public static ZReportJob createJob(String jasperFile) throws Exception {
		return createJob(new File(jasperFile).toURL());
	}
	public static ZReportJob createJob(URL jasperUrl) throws Exception {
		return new ZReportJob(jasperUrl);
	}
	public static ZReportJob createJob(InputStream jasperIn) throws Exception {
		return new ZReportJob(jasperIn);
	}
}
