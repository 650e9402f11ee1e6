/*
 * Renders each page view to an image, writes it as a PNG temporary file, and records each written
 * file in a shared list. run renders the owner directly when enqueue(owner, order) returns false;
 * execute renders every pending entry's target.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableView;
import com.alsatec.export.ImageExporter;
import com.alsatec.imaging.ImageWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public final class PngFileTask extends PrioritizedTask {

    public PngFileTask(Vector fs, ZFileFactory factory) {
        this.files = fs;
        this.fileFactory = factory;
    }

    public final void run() {
        if (!enqueue(owner, order)) {
            writeImageFile(owner);
        }
    }

    private void writeImageFile(PrintableView view) {
        File tmpFile = null;
        synchronized (this) {
            tmpFile = fileFactory.createTempFile("zreport", ".png");
        }

        try {
            BufferedImage bufferedImage = ImageExporter.renderToImage(view);

            // 写图像到文件
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tmpFile);
                ImageWriter.write(fos, bufferedImage, ImageWriter.PNG);
                fos.close();
                // Clearing fos after a successful close keeps the finally block from closing it a
                // second time.
                fos = null;
            } catch (IOException ex) {
                ex.printStackTrace();
                // A failed write returns before the file is listed, leaving the partial file on
                // disk.
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            synchronized (files) {
                files.add(tmpFile);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void execute() throws Exception {
        if (pending != null) {
            Iterator itor = pending.iterator();
            while (itor.hasNext()) {
                PendingEntry entry = (PendingEntry) itor.next();
                writeImageFile(entry.target);
            }
        }
    }

    private Vector files;
    private ZFileFactory fileFactory;

}
