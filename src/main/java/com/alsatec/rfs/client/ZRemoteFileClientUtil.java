/*
 * Talks to a remote file service over HTTP, sending each command as a do= query parameter.
 * openConnection must run first: it obtains the session id that every other command passes as
 * fs_id, and connect pairs it with a recursive ls of ".". ls turns the returned XML into a
 * FileNode tree through parse, parseNode and parseFileSet, while del, md, ren, put and get change
 * or transfer single entries. Each call checks the HTTP status and then the "state" response
 * header, and turns selected state codes into an Exception carrying a localized message.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZRemoteFileClientUtil {

    /**
     * Builds a DOM from in, adds the parsed entries below node, then lifts a lone top-level
     * directory's children up into node.
     */
    public static void parse(InputStream in, FileNode node) throws Exception {

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // the listing comes from the server; do not resolve external entities or DTDs
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(in);
            document.getDocumentElement().normalize();

            Element root = document.getDocumentElement();
            parseNode(root, node);

            flatten(node);

        }
        catch (Exception ex) {
            // Any failure, including I/O errors from the stream, is wrapped in a new Exception
            // whose cause is the original.
            throw new Exception(ex);
        }

    }

    // a single top-level directory is replaced by its children
    private static void flatten(FileNode fs) {
        FileNode[] children = fs.getChildren();
        // Only exactly one child triggers the lift: if the listing yields a single Dir "." holding
        // a and b, node ends with the children a and b, while zero children or two or more leave
        // node untouched.
        if (fs.getChildren().length == 1) {
            FileNode child = children[0];
            FileNode[] children2 = child.getChildren();
            fs.clearChildren();
            for (int i = 0; i < children2.length; i++)
                fs.addChild(children2[i]);
        }
    }

    protected static String getAttribute(Element node, String name) {
        return node.getAttribute(name);
    }

    /**
     * Only elements named Dir or File create nodes; any other element, along with its subtree, is
     * skipped. A Dir is attached to parent before its contents are parsed, and its entries are
     * found only inside FileSet child elements.
     */
    private static void parseNode(Element node, FileNode parent) {
        FileNode nn = null;
        if (node.getNodeName().equals("Dir")) {
            String name = getAttribute(node, "Name"); //$NON-NLS-1$
            String date = getAttribute(node, "Date"); //$NON-NLS-1$
            nn = new FileNode(name, date);
            parent.addChild(nn);

            // 处理孩子们
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeName().equals("FileSet")) { //$NON-NLS-1$
                    parseFileSet((Element)child, nn);
                }
            }

        }
        else if (node.getNodeName().equals("File")) { //$NON-NLS-1$
            // The name and length attribute names come from ZMessages, whereas Date is fixed.
            String name = getAttribute(node, ZMessages.getString("ZHttpFileClientUtil.3")); //$NON-NLS-1$
            String date = getAttribute(node, "Date"); //$NON-NLS-1$
            String length = getAttribute(node, ZMessages.getString("ZHttpFileClientUtil.5")); //$NON-NLS-1$
            parent.addChild(new FileNode(name, length, date));
        }
    }

    /**
     * Only Element children are visited, so whitespace text between entries is ignored; each one
     * goes back to parseNode, so the nesting Dir, FileSet, Dir recurses to any depth.
     */
    public static void parseFileSet(Element node, FileNode fs) {
        NodeList children = node.getChildNodes();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                parseNode((Element)child, fs);
            }
        }
    }

    /**
     * Opens a session, loads the full recursive tree under "." into root, and returns the session
     * id the caller needs for later commands.
     */
    public static String connect(FileNode root, String url, String partition, String user, String password) throws Exception {
        Connection c = openConnection(url, partition,user, password);
        ls(root, url, c.getSession(), ".", true); //$NON-NLS-1$
        return c.getSession();
    }

    public static void ls(FileNode root, String url, String session, String folder, boolean subOnly) throws Exception {
        String error = null;
        String cmd = url + "?do=ls&cur_dir=" + urlEncode(folder) + "&fs_id=" + urlEncode(session); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (subOnly) {
            cmd += "&option=recursive"; //$NON-NLS-1$
        }

        try {
            URL u = new URL(cmd);
            HttpURLConnection connection = (HttpURLConnection)u.openConnection();
            connection.connect();
            int resCode = connection.getResponseCode();
            if (resCode != HttpURLConnection.HTTP_OK) {
                error = ZMessages.getString("ZHttpFileClientUtil.10") + u; //$NON-NLS-1$
            }
            else {

                // The whole body is buffered before the state header is checked, so a failing
                // state still consumes the response.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DataInputStream in = new DataInputStream(connection.getInputStream());
                byte[] buf = new byte[2048];
                int len = 0;
                while (len > -1) {
                    len = in.read(buf);
                    if (len < 0) {
                        break;
                    }
                    out.write(buf, 0, len);
                }
                in.close();

                // State 3 reports the session and state 1 reports the folder; every other value is
                // treated as success, and the buffered XML is parsed into root.
                String state = connection.getHeaderField("state"); //$NON-NLS-1$
                if (state.equals("3")) //$NON-NLS-1$
                {
                    error = ZMessages.getString("ZRemoteFileClientUtil.110") + session; //$NON-NLS-1$
                }
                else if (state.equals("1")) //$NON-NLS-1$
                {
                    error = ZMessages.getString("ZRemoteFileClientUtil.111") + folder; //$NON-NLS-1$
                }
                else {
                    parse(new ByteArrayInputStream(out.toByteArray()), root);
                }

            }

            if (error != null)
            {
                // Non-200 responses and failing states both end here as a plain Exception whose
                // message is the localized text plus the detail; the catch below rethrows it
                // unchanged.
                throw new Exception(error);
            }
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Builds a do=open query from only the non-null parts, so a null partition, user or password
     * is left out rather than sent. On state "0" the response body becomes the session id; any
     * other state raises an error naming the partition.
     */
    public static Connection openConnection(String url, String partition, String user, String password) throws Exception {
        String error = null;
        String session = null;

        String cmd = url + "?do=open"; //$NON-NLS-1$

        // The partition is appended as given, while user and password go through urlEncode.
        if (partition != null)
            cmd += "&fs=" + partition; //$NON-NLS-1$
        if (user != null)
            cmd += "&user=" + urlEncode(user); //$NON-NLS-1$
        if (password != null)
            cmd += "&password=" + urlEncode(password); //$NON-NLS-1$

        try {
            URL u = new URL(cmd);
            URLConnection c = u.openConnection();
            c.connect();

            HttpURLConnection connection = (HttpURLConnection)c;
            int resCode = connection.getResponseCode();
            if (resCode != HttpURLConnection.HTTP_OK) {
                error = ZMessages.getString("ZHttpFileClientUtil.18") + u; //$NON-NLS-1$
            }
            else {

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DataInputStream in = new DataInputStream(c.getInputStream());
                byte[] buf = new byte[2048];
                int len = 0;
                while (len > -1) {
                    len = in.read(buf);
                    if (len < 0) {
                        break;
                    }
                    out.write(buf, 0, len);
                }
                in.close();

                // The body has already been drained when this header is read, and any value other
                // than "0" counts as failure here.
                String status = c.getHeaderField("state");

                if (!status.equals("0"))
                {
                    error = ZMessages.getString("ZRemoteFileClientUtil.112") + partition + ZMessages.getString("ZHttpFileClientUtil.21"); //$NON-NLS-1$

                }
                else {
                    // The body is decoded with the platform default charset, and the whole text,
                    // untrimmed, becomes the session id.
                    session = new String(out.toByteArray());
                }

            }

            if (error != null) {
                throw new Exception(error);
            }

        }
        catch (Exception ex) {
            throw ex;
        }
        return new Connection(url, partition,user, password, session );
    }

    /**
     * Form-encodes s using GBK bytes, so a space becomes "+"; s must not be null. If the JVM has
     * no GBK charset, null is returned.
     */
    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "GBK");
        }
        catch (UnsupportedEncodingException ex) {

        }
        return null;
    }

    /**
     * Sends do=del for file in folder and reads only the headers; state 1 or 3 fails, and other
     * states count as success.
     */
    public static void del(String url, String session, String folder, String file) throws Exception {
        String error = null;
        String cmd = url + "?do=del&fs_id=" + urlEncode(session) + "&cur_dir=" + urlEncode(folder) + "&file=" + urlEncode(file); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        java.net.URL u = null;
        try {
            u = new java.net.URL(cmd);
            URLConnection c = u.openConnection();
            c.connect();

            HttpURLConnection connection = (HttpURLConnection)c;
            int resCode = connection.getResponseCode();
            if (resCode != 200) {
                error = ZMessages.getString("ZHttpFileClientUtil.26") + u; //$NON-NLS-1$
            }
            else {

                String state = c.getHeaderField("state"); //$NON-NLS-1$
                if (state.equals("1")) //$NON-NLS-1$
                {
                    error = ZMessages.getString("ZRemoteFileClientUtil.114"); //$NON-NLS-1$
                }
                else if (state.equals("3")) //$NON-NLS-1$
                {
                    error = ZMessages.getString("ZHttpFileClientUtil.30"); //$NON-NLS-1$
                }
            }

            if (error != null) {
                throw new Exception(error);
            }

        }
        catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Creates the directory dir inside folder, passing its name as the file parameter; state 2 or
     * 3 fails, and other states count as success.
     */
    public static void md(String url, String session, String folder, String dir) throws Exception {
        String error = null;
        String cmd = url + "?do=md&fs_id=" + urlEncode(session) + "&cur_dir=" + urlEncode(folder) + "&file=" + urlEncode(dir); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        try {
            URL u = new URL(cmd);
            URLConnection c = u.openConnection();
            c.connect();

            HttpURLConnection connection = (HttpURLConnection)c;
            int resCode = connection.getResponseCode();
            if (resCode != 200) {
                error = ZMessages.getString("ZHttpFileClientUtil.34") + u; //$NON-NLS-1$
            }
            else {

                String state = c.getHeaderField("state"); //$NON-NLS-1$
                if (state.equals("2")) //$NON-NLS-1$
                {
                    error = ZMessages.getString("ZRemoteFileClientUtil.115"); //$NON-NLS-1$
                }
                else if (state.equals("3")) //$NON-NLS-1$
                {
                    error = ZMessages.getString("ZHttpFileClientUtil.38"); //$NON-NLS-1$
                }
            }

            if (error != null) {
                throw new Exception(error);
            }

        }
        catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Renames file to newfile within folder; the state 2 error names newfile, the state 1 error
     * names file, and state 3 has a fixed message.
     */
    public static void ren(String url, String session, String folder, String file, String newfile) throws Exception {
        String error = null;
        String cmd = url + "?do=ren&fs_id=" + urlEncode(session) + "&cur_dir=" + urlEncode(folder) + "&file=" + urlEncode(file) + "&tofile=" + urlEncode(newfile); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        try {
            URL u = new URL(cmd);
            URLConnection c = u.openConnection();
            c.connect();

            HttpURLConnection connection = (HttpURLConnection)c;
            int resCode = connection.getResponseCode();
            if (resCode != 200) {
                error = ZMessages.getString("ZHttpFileClientUtil.43") + u; //$NON-NLS-1$
            }
            else {

                String state = c.getHeaderField("state"); //$NON-NLS-1$
                if (state.equals("2")) //$NON-NLS-1$
                {
                    error = ZMessages.getString("ZRemoteFileClientUtil.116") + newfile + ZMessages.getString("ZHttpFileClientUtil.46"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                else if (state.equals("3")) //$NON-NLS-1$
                {
                    error = ZMessages.getString("ZHttpFileClientUtil.48"); //$NON-NLS-1$
                }
                else if (state.equals("1")) {
                    error = ZMessages.getString("ZHttpFileClientUtil.50") + file + ZMessages.getString("ZHttpFileClientUtil.51"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            if (error != null) {
                throw new Exception(error);
            }

        }
        catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Uploads localFile in a POST through ProgressPostMethod, which reports progress to listener.
     * The name on the server is file, while the posted part is named after the local file. Setting
     * overwrite adds option=overwrite to the query.
     */
    public static void put(String url, String session, String folder, String file, File localFile, boolean overwrite,
                    ChangeListener listener) throws Exception {
        String error = null;
        String cmd = url + "?do=put&fs_id=" + urlEncode(session) + "&cur_dir=" + urlEncode(folder) + "&file=" + urlEncode(file); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        if (overwrite)
            cmd += "&option=overwrite"; //$NON-NLS-1$

        try {
            ProgressPostMethod postMethod = new ProgressPostMethod(cmd, listener);

            postMethod.addParameter(localFile.getName(), localFile);

            HttpClient httpclient = new HttpClient();

            try {
                int statusCode = httpclient.executeMethod(postMethod);

                String state = postMethod.getResponseHeaderValue("state"); //$NON-NLS-1$

                // A 403 response is the only status examined further: state 2 reports file, state
                // 3 gives a fixed message, and anything else reports the request URL; any other
                // status apart from 100 and 200 also reports the URL.
                if (statusCode == HttpStatus.SC_FORBIDDEN) {
                    if ("2".equals(state)) //$NON-NLS-1$
                    {
                        error = ZMessages.getString("ZRemoteFileClientUtil.118") + file + ZMessages.getString("ZHttpFileClientUtil.58"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    else if ("3".equals(state)) //$NON-NLS-1$
                    {
                        error = ZMessages.getString("ZHttpFileClientUtil.60"); //$NON-NLS-1$
                    }
                    else {
                        error = ZMessages.getString("ZHttpFileClientUtil.61") + cmd; //$NON-NLS-1$
                    }
                }
                else if (statusCode != HttpStatus.SC_CONTINUE && statusCode != HttpStatus.SC_OK) {
                    error = ZMessages.getString("ZHttpFileClientUtil.61") + cmd; //$NON-NLS-1$

                }
            }
            finally {
                // Releasing in finally returns the connection even when executeMethod throws, and
                // the error is raised only after that.
                postMethod.releaseConnection();
            }

            if (error != null) {
                throw new Exception(error);
            }

        }
        catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Refuses before sending any request when saveTo exists and overwrite is false. Only state 0
     * writes the file, while states 1 and 3 fail.
     */
    public static void get(String url, String session, String folder, String file, File saveTo, boolean overwrite,
                    ChangeListener listener) throws Exception {
        String error = null;

        try {

            if (saveTo.exists() && !overwrite) {
                error = ZMessages.getString("ZRemoteFileClientUtil.95"); //$NON-NLS-1$
            }
            else {

                String cmd = url + "?do=get&fs_id=" + urlEncode(session) + "&cur_dir=" + urlEncode(folder) + "&file=" + urlEncode(file); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

                URL u = new URL(cmd);
                URLConnection c = u.openConnection();
                c.connect();

                HttpURLConnection httpc = (HttpURLConnection)c;
                int resCode = httpc.getResponseCode();
                if (resCode != HttpURLConnection.HTTP_OK) {
                    error = ZMessages.getString("ZHttpFileClientUtil.65") + u; //$NON-NLS-1$
                }
                else {
                    String state = c.getHeaderField("state"); //$NON-NLS-1$
                    if (state.equals("1")) //$NON-NLS-1$
                    {
                        error = ZMessages.getString("ZRemoteFileClientUtil.92"); //$NON-NLS-1$
                    }
                    else if (state.equals("3")) //$NON-NLS-1$
                    {
                        error = ZMessages.getString("ZHttpFileClientUtil.69"); //$NON-NLS-1$
                    }
                    else if (state.equals("0")) //$NON-NLS-1$
                    {
                        // Hands the still-open connection to saveResponse, which reads the body
                        // only now, after the state header has been checked.
                        saveResponse(httpc, saveTo, listener);
                    }
                }

            }

            if (error != null) {
                throw new Exception(error);
            }

        }
        catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * These convenience forms always overwrite and report no progress, and the ZRemoteFile's root
     * serves as the remote folder.
     */
    public static void get(Connection connection, ZRemoteFile from, File saveTo) throws Exception {

        get(connection.getUrl(), connection.getSession(), from.getRoot(), from.getName(), saveTo, true, null);

    }

    /**
     * Uploads from into the root of to under the name of to, overwriting any existing file and
     * reporting no progress.
     */
    public static void put(Connection connection, ZRemoteFile to, File from) throws Exception {
        put(connection.getUrl(), connection.getSession(), to.getRoot(), to.getName(), from, true, null);
    }

    /**
     * Streams the body to saveTo after creating any missing parent directories, and closes both
     * the file and the response stream even on failure.
     */
    private static void saveResponse(HttpURLConnection connection, File saveTo, ChangeListener listener)
                    throws Exception {

        InputStream responseStream = connection.getInputStream();
        try {

            File parentDir = saveTo.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }

            OutputStream out = new FileOutputStream(saveTo);
            try {

                int BUFFERSIZE = 4096; // 4k
                byte[] buff = new byte[BUFFERSIZE];
                int bytesRead = 0;
                int num = 0;
                while (-1 != (num = responseStream.read(buff))) {
                    out.write(buff, 0, num);

                    if (listener != null) {
                        bytesRead += num;
                        // The event source is the running byte total, not the chunk size: chunks
                        // of 4096, 4096 and 1808 bytes report 4096, 8192 and 10000.
                        listener.stateChanged(new ChangeEvent(new Integer(bytesRead)));
                    }
                }

                out.flush();
            }
            finally {
                out.close();
            }
        }
        finally {
            responseStream.close();
        }

    }

}
