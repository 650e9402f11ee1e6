/*
 * Starts an embedded Jetty file server over a temporary folder and runs the remote file client
 * against it. It covers listing, upload, download, folder creation, renaming, deleting, error
 * messages, time stamps in listings and the transfer table's concurrency limit. Setup writes a
 * server configuration with one named share under a temporary base, points the application base
 * there and starts the server on a free port; each test then opens its own session. All tests
 * share the served folder, so each one deletes what it creates, and the listing checks depend on
 * that.
 */
package com.alsatec.rfs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alsatec.core.AppPaths;
import com.alsatec.core.ZJrsConfigure;
import com.alsatec.core.ZMessages;
import com.alsatec.core.xml.ZXmlWriter;
import com.alsatec.rfs.ZRemoteFileServer;
import com.alsatec.rfs.ZRfsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RemoteFileClientTest {
    /**
     * Shared by every test: the temporary base and the served folder inside it.
     */
    static File base;
    static File served;
    static Server server;
    static String url;
    static String oldBase;

    @BeforeClass
    public static void startServer() throws Exception {
        base = Files.createTempDirectory("rfs").toFile();
        served = new File(base, "files");
        // Only WEB-INF is created here; the server configuration file is written inside it.
        new File(base, "WEB-INF").mkdirs();
        ZJrsConfigure conf = new ZJrsConfigure();
        Vector servers = new Vector();
        servers.add(new ZRemoteFileServer("docs", served.getPath(), "joe", "secret"));
        conf.setHttpFileServers(servers);
        FileOutputStream out = new FileOutputStream(new File(base, "WEB-INF/jrs.xml"));
        ZXmlWriter.write(conf, out);
        out.close();
        // The previous base directory is kept so stopServer can put it back.
        oldBase = AppPaths.baseDir;
        AppPaths.setBaseDir(base.getPath());
        // Port 0 lets the system pick a free port; the URL is built from the port getPort reports.
        server = ZRfsServer.start(0);
        url = "http://127.0.0.1:" + ZRfsServer.getPort(server) + "/rfs";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        AppPaths.baseDir = oldBase;
    }

    /**
     * Lists the share's top folder into a fresh root node. Directories are marked with a trailing
     * slash and the names are sorted, so the result doesn't depend on the server's listing order.
     */
    static Vector names(String session) throws Exception {
        FileNode root = new FileNode(".", null);
        ZRemoteFileClientUtil.ls(root, url, session, ".", true);
        Vector names = new Vector();
        FileNode[] children = root.getChildren();
        for (int i = 0; i < children.length; i++)
            names.add(children[i].getName() + (children[i].isDirectory() ? "/" : ""));
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void listsUploadsDownloadsMakesRenamesAndDeletes() throws Exception {
        String session = ZRemoteFileClientUtil.openConnection(url, "docs", "joe", "secret").getSession();
        File local = new File(base, "a.txt");
        Files.write(local.toPath(), "hello".getBytes("UTF-8"));

        // Uploads the file and then makes a folder; the sorted listing must show exactly these two
        // entries.
        ZRemoteFileClientUtil.put(url, session, ".", "a.txt", local, false, null);
        ZRemoteFileClientUtil.md(url, session, ".", "sub");
        assertEquals("[a.txt, sub/]", names(session).toString());

        File back = new File(base, "back.txt");
        // Downloads into a separate local file, so the bytes compared come from the server and not
        // from the upload source.
        ZRemoteFileClientUtil.get(url, session, ".", "a.txt", back, false, null);
        assertEquals("hello", new String(Files.readAllBytes(back.toPath()), "UTF-8"));

        ZRemoteFileClientUtil.ren(url, session, ".", "a.txt", "b.txt");
        assertEquals("[b.txt, sub/]", names(session).toString());
        ZRemoteFileClientUtil.del(url, session, ".", "b.txt");
        ZRemoteFileClientUtil.del(url, session, ".", "sub");
        // After both deletes, the served folder on disk must be empty, checked directly rather
        // than through the client.
        assertEquals("[]", Arrays.asList(served.list()).toString());
    }

    @Test
    public void anAfternoonChangeIsListedInTwentyFourHours() throws Exception {
        String session = ZRemoteFileClientUtil.openConnection(url, "docs", "joe", "secret").getSession();
        File file = new File(served, "late.txt");
        Files.write(file.toPath(), "late".getBytes("UTF-8"));
        // The modification time is set to an afternoon time with no seconds.
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-06 15:30").getTime());
        FileNode root = new FileNode(".", null);
        ZRemoteFileClientUtil.ls(root, url, session, ".", true);
        // Deleted before the assertion, so a failing check still leaves the shared folder empty
        // for the other tests.
        ZRemoteFileClientUtil.del(url, session, ".", "late.txt");
        // The listed node's path is expected to hold the modification time in 24-hour form with
        // seconds, so the afternoon hour must not come back as a 12-hour value. Index 0 works only
        // because the folder holds nothing else.
        assertEquals("2024-05-06 15:30:00", root.getChildren()[0].getPath());
    }

    @Test
    public void aDownloadIsListedUnderItsFileName() throws Exception {
        String session = ZRemoteFileClientUtil.openConnection(url, "docs", "joe", "secret").getSession();
        Files.write(new File(served, "d.txt").toPath(), "d".getBytes("UTF-8"));
        File folder = new File(base, "in");
        TransferTable table = new TransferTable();
        DownloadTask job = new DownloadTask(url, session, ".", "d.txt", folder.getPath(), new File(folder, "d.txt"),
                1, false);
        table.addTransfer(job);
        // The download task is a thread, and join waits for it to end before the table row is
        // read. Column 0 must hold the file name and column 2 the local folder.
        job.join();
        ZRemoteFileClientUtil.del(url, session, ".", "d.txt");
        assertEquals("d.txt", table.getValueAt(0, 0));
        assertEquals(folder.getPath(), table.getValueAt(0, 2));
    }

    @Test
    public void anAfternoonChangeIsListedInTwentyFourHoursOnTheLocalSide() throws Exception {
        File file = new File(base, "late.txt");
        Files.write(file.toPath(), "late".getBytes("UTF-8"));
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-06 15:30").getTime());
        // The same 24-hour formatting check, made on a local file entry without the server.
        assertEquals("2024-05-06 15:30:00", FileEntry.fromFile(file).getPath());
    }

    @Test
    public void noMoreThanFiveTransfersRunAtOnce() throws Exception {
        // The latch keeps every started job blocked in run, so none can finish before the count
        // below.
        final java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        TransferTable table = new TransferTable();
        TransferJob[] jobs = new TransferJob[7];
        for (int i = 0; i < jobs.length; i++) {
            jobs[i] = new TransferJob("f" + i, ".", 1, false) {
                public void run() {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                    }
                }
            };
            table.addTransfer(jobs[i]);
        }
        // Counted before release: jobs the table has started are alive and blocked, while queued
        // ones are not yet alive. Seven jobs against an expected five leave two waiting.
        int alive = 0;
        for (int i = 0; i < jobs.length; i++)
            if (jobs[i].isAlive())
                alive++;
        // Releasing the latch lets the blocked jobs end, and those counted alive are joined before
        // the assertion.
        release.countDown();
        for (int i = 0; i < jobs.length; i++)
            if (jobs[i].isAlive())
                jobs[i].join();
        assertEquals(5, alive);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        try {
            ZRemoteFileClientUtil.openConnection(url, "docs", "joe", "guess");
            // fail() throws an AssertionError, which catch (Exception) does not catch, so a login
            // that succeeds fails the test. The expected message is built from two message
            // resources around the share name.
            fail();
        } catch (Exception e) {
            assertEquals(ZMessages.getString("ZRemoteFileClientUtil.112") + "docs"
                    + ZMessages.getString("ZHttpFileClientUtil.21"), e.getMessage());
        }
    }

    @Test
    public void aMissingFileIsNotFound() throws Exception {
        String session = ZRemoteFileClientUtil.openConnection(url, "docs", "joe", "secret").getSession();
        try {
            // Asking for a file the share lacks must raise the client's not-found message.
            ZRemoteFileClientUtil.get(url, session, ".", "none.txt", new File(base, "none.txt"), false, null);
            fail();
        } catch (Exception e) {
            assertEquals(ZMessages.getString("ZRemoteFileClientUtil.92"), e.getMessage());
        }
    }

    @Test
    public void aFileIsNotRenamedOutOfTheServedFolder() throws Exception {
        String session = ZRemoteFileClientUtil.openConnection(url, "docs", "joe", "secret").getSession();
        File local = new File(base, "c.txt");
        Files.write(local.toPath(), "c".getBytes("UTF-8"));
        ZRemoteFileClientUtil.put(url, session, ".", "c.txt", local, true, null);
        try {
            // A target name that climbs out with ../ must be refused, with the file name wrapped
            // in two message resources.
            ZRemoteFileClientUtil.ren(url, session, ".", "c.txt", "../c.txt");
            fail();
        } catch (Exception e) {
            assertEquals(ZMessages.getString("ZHttpFileClientUtil.50") + "c.txt"
                    + ZMessages.getString("ZHttpFileClientUtil.51"), e.getMessage());
        }
        // Removes the uploaded file so the shared folder stays empty; this line is reached only
        // when the rename was refused.
        ZRemoteFileClientUtil.del(url, session, ".", "c.txt");
    }
}
