/*
 * Renders one page view to a PNG image, writes it to a new temp file from the file factory, and
 * appends that file to a shared list. copyFor makes per-page copies that share the list and
 * factory, so several tasks may add to pageFiles; additions are synchronized on the list and land
 * in the order the tasks finish.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.excel.PageImageRenderer;
import com.alsatec.excel.PngEncoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class PngPageTask extends RenderTask {
	private Vector pageFiles;

	private ZFileFactory fileFactory;

	public PngPageTask(Vector pageFiles, ZFileFactory fileFactory) {
		this.pageFiles = pageFiles;
		this.fileFactory = fileFactory;
	}

	public void run() {
		BufferedImage img = null;

		File f;
		synchronized (this) {
			// The lock is on this task instance, so it does not serialize the separate copies.
			f = fileFactory.createTempFile("", ".png");
		}

		try {
			img = PageImageRenderer.render(target);
			PngEncoder encoder = new PngEncoder(img);
			byte[] bts = encoder.toPngBytes();
			try {
				FileOutputStream os = new FileOutputStream(f);
				try {
					os.write(bts);
				} finally {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// After a write failure the file is left out of pageFiles.
				return;
			}
			synchronized (pageFiles) {
				pageFiles.add(f);
			}
		} catch (Exception e) {
			// Rendering or encoding errors are printed and swallowed, so a failed page is simply
			// absent from the list.
			e.printStackTrace();
		}
	}

	RenderTask copyFor(PrintableCompoundView target, int pindex) {
		PngPageTask task = new PngPageTask(pageFiles, fileFactory);
		task.target = target;
		task.priority = pindex;
		return task;
	}
}
