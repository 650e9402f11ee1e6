/*
 * Serializes each page view into its own temporary .jgo file and records the file in a shared
 * list. run writes the owner directly when enqueue(owner, order) returns false; execute writes
 * every pending entry's target.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Vector;

public final class JgoFileTask extends PrioritizedTask {

    public JgoFileTask(Vector file, ZFileFactory tempFileFactory) {
        this.files = file;
        this.fileFactory = tempFileFactory;
    }

    public final void run() {
        if (!enqueue(owner, order)) {
            writeTempFile(owner);
        }
    }

    public final void execute() throws Exception {
        if (pending != null) {
            Iterator itor = pending.iterator();
            while (itor.hasNext()) {
                PendingEntry entry = (PendingEntry) itor.next();
                writeTempFile(entry.target);
            }
        }
    }

    /**
     * The view must be serializable; on any I/O failure the error is printed and the file is not
     * added to the list.
     */
    private void writeTempFile(PrintableView view) {
        File tmpFile = fileFactory.createTempFile("zreport", ".jgo");

        try {
            FileOutputStream fos = new FileOutputStream(tmpFile);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(view);
                oos.close();
            } finally {
                // Closes the file stream even when writeObject throws, since the object stream is
                // then never closed.
                fos.close();
            }

            synchronized (files) {
                files.add(tmpFile);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private Vector files;
    private ZFileFactory fileFactory;

}
