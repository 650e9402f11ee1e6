/*
 * Serializes its page target into a new temporary file and, once written, adds the File to a
 * vector shared with every copy made by copyFor, which also shares the file factory.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableCompoundView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class TempFileWriteTask extends RenderTask {
    private Vector tasks;
    private ZFileFactory fileFactory;

    public TempFileWriteTask(Vector tasks, ZFileFactory fileFactory) {
        this.tasks = tasks;
        this.fileFactory = fileFactory;
    }

    public void run() {
        File f = fileFactory.createTempFile("alsatec", ".jgo");
        try {
            FileOutputStream fos = new FileOutputStream(f);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(target);
                // Closing the object stream flushes its buffered data before the file stream
                // closes.
                oos.close();
            } finally {
                fos.close();
            }
            // Locked on the shared vector so that additions from several copies are serialized
            // with any other code holding that lock; entries follow completion order, which need
            // not match page number.
            synchronized (tasks) {
                tasks.add(f);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    RenderTask copyFor(PrintableCompoundView page, int pageNumber) {
        TempFileWriteTask tft = new TempFileWriteTask(tasks, fileFactory);
        tft.target = page;
        tft.priority = pageNumber;
        return tft;
    }
}
