/*
 * Serves a remote file system over HTTP. Each handler looks up a configured root by the fs_id
 * parameter, resolves cur_dir and file beneath it, and reports the outcome in a "state" response
 * header. loadFS fills the servers map once when the class is initialized, keyed "1", "2" and so
 * on in configuration order. open trades a name, user and password for such a key, which later
 * calls pass back as fs_id. State 3 means an unknown fs_id, 1 a path outside the root or missing,
 * 2 a name already taken, and 0 that the checks passed; put also uses 120 and 100.
 */
package com.alsatec.rfs;

import com.alsatec.core.ZJrsConfigure;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;

/**
 * 
 * 类ZRfsUtil
 */
public class ZRfsUtil {

    /*
     * 按编号保存的文件服务器
     */
    static Map servers = loadFS();

    /**
     * Prepends the XML declaration and returns the whole listing as one string. For a directory
     * "docs" holding a 5-byte a.txt this yields <Dir Name="docs" Date="..."><FileSet><File
     * Name="a.txt" Date="..." Size="5"/></FileSet></Dir>.
     */
    public static String ls(File dir, boolean recursive) {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        ls(sb, dir, recursive);

        return sb.toString();
    }

    /**
     * files.length is read directly, so dir must be an existing directory; the HTTP listing checks
     * this before calling.
     */
    public static void ls(StringBuffer sb, File dir, boolean recursive) {

        sb.append("<Dir Name=\"" + escapeXml(dir.getName()) + "\"" + " Date=\"" + formatDate(dir) + "\">\r\n");

        File[] files = dir.listFiles();

        // An empty directory gets no FileSet element at all, only the opening and closing Dir
        // tags.
        if (files.length > 0) {

            sb.append("<FileSet>");

            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    // Without recursion, subdirectories are left out entirely rather than listed
                    // by name, so a directory holding only subdirectories yields an empty
                    // <FileSet></FileSet>.
                    if (recursive)
                        ls(sb, file, recursive);
                } else {
                    sb.append("<File" + " Name=\"" + escapeXml(file.getName()) + "\"" + " Date=\"" + formatDate(file) + "\""
                            + " Size=\"" + file.length() + "\"/>\r\n");
                }
            }

            sb.append("</FileSet>");
        }

        sb.append("</Dir>");

    }

    // 判断文件是否位于根目录之内
    private static boolean isInside(String base, File file) {
        try {
            // Canonical paths resolve ".", ".." and symbolic links, so a cur_dir such as
            // "../other" is judged by where it really points.
            String basePath = new File(base).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator stops a sibling from passing as inside. With base /data/fs,
            // /data/fs2/x fails the prefix test, while /data/fs itself matches through the equals
            // check.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside, so callers report state 1.
            return false;
        }
    }

    // 转义XML特殊字符
    private static String escapeXml(String s) {
        // The ampersand is replaced first so the entities added afterwards are not escaped twice;
        // "a<b" becomes "a&lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Deleting a non-empty directory fails, so such a child is emptied by the
                // recursive call, which ends by deleting the child itself.
                boolean deleted = file.delete();
                if (!deleted && file.isDirectory()) {
                    deleteDir(file);
                }
            }
        }

        // Returns false if dir itself could not be removed, for instance because some entry below
        // it survived.
        return dir.delete();

    }

    /**
     * 重命名
     * @param request
     * @param response
     */
    public static void ren(HttpServletRequest request, HttpServletResponse response) {
        String fs_id = getParam(request, "fs_id");
        // servers is keyed by the string ids that loadFS assigns, so an unknown or absent fs_id
        // finds null here.
        ZRemoteFileServer fs = (ZRemoteFileServer) servers.get(fs_id);
        if (fs == null) {
            response.addHeader("state", "3");
            return;
        }

        String cur_dir = getParam(request, "cur_dir");//当前相对路径 
        String file_name = getParam(request, "file");//文件名
        String new_name = getParam(request, "tofile");//新文件名

        File root = new File(fs.getRoot(), cur_dir);// 基准路径。
        // The old name is resolved under cur_dir. new_name is resolved in old_file's parent and
        // checked again, so a name like "../../x" cannot move the file out of the root.
        File old_file = new File(root.getAbsolutePath(), file_name);
        if (!isInside(fs.getRoot(), old_file) || !old_file.exists()) {
            response.addHeader("state", "1");
        } else {
            File new_file = new File(old_file.getParentFile().getAbsolutePath(), new_name);
            if (!isInside(fs.getRoot(), new_file)) {
                response.addHeader("state", "1");
            } else if (new_file.exists()) {
                response.addHeader("state", "2");
            } else {
                old_file.renameTo(new_file);
                response.addHeader("state", "0");
            }
        }

    }

    /**
     * 创建目录
     * @param request
     * @param response
     */
    public static void md(HttpServletRequest request, HttpServletResponse response) {
        String fs_id = getParam(request, "fs_id");
        ZRemoteFileServer fs = (ZRemoteFileServer) servers.get(fs_id);
        if (fs == null) {
            response.addHeader("state", "3");
            return;
        }

        String cur_dir = getParam(request, "cur_dir");//当前相对路径 
        String file_name = getParam(request, "file");//文件名
        File root = new File(fs.getRoot(), cur_dir);// 基准路径。
        File file = new File(root.getAbsolutePath(), file_name);
        if (!isInside(fs.getRoot(), file)) {
            response.addHeader("state", "1");
        } else if (file.exists()) {
            response.addHeader("state", "2");
        } else {
            // mkdirs also creates any missing intermediate directories, so a file value of "a/b/c"
            // makes all three levels.
            file.mkdirs();
            response.addHeader("state", "0");
        }
    }

    /**
     * 删除文件
     * @param request
     * @param response
     */
    public static void del(HttpServletRequest request, HttpServletResponse response) {
        String fs_id = getParam(request, "fs_id");
        ZRemoteFileServer fs = (ZRemoteFileServer) servers.get(fs_id);
        if (fs == null) {
            response.addHeader("state", "3");
            return;
        }

        String cur_dir = getParam(request, "cur_dir");//当前相对路径 
        String file_name = getParam(request, "file");//文件名
        File root = new File(fs.getRoot(), cur_dir);// 基准路径。
        File file = new File(root.getAbsolutePath(), file_name);
        // Directories go through deleteDir so their contents are removed first, since a plain
        // delete fails on a non-empty directory.
        if (isInside(fs.getRoot(), file) && file.exists()) {
            if (file.isDirectory()) {
                deleteDir(file);
            } else {
                file.delete();
            }
            response.addHeader("state", "0");
        } else {
            response.addHeader("state", "1");
        }
    }

    /**
     * 上传文件，向服务器传送数据流
     * @param request
     * @param response
     * @param repositoryPath
     * @throws IOException
     * @throws ServletException
     */
    public static void put(HttpServletRequest request, HttpServletResponse response, String repositoryPath)
            throws ServletException, IOException {
        // --------------------fs_id-----------------
        String fs_id = getParam(request, "fs_id");
        ZRemoteFileServer fs = (ZRemoteFileServer) servers.get(fs_id);
        if (fs == null) {
            response.addHeader("state", "3");
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        String cur_dir = getParam(request, "cur_dir");//当前相对路径 
        String file_name = getParam(request, "file");//文件名
        File root = new File(fs.getRoot(), cur_dir);// 基准路径。
        File to = new File(root.getAbsolutePath(), file_name);//目标文件
        if (!isInside(fs.getRoot(), to)) {
            response.addHeader("state", "1");
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        // 是否覆盖
        String option = getParam(request, "option");
        boolean overwrite = false;
        // Any option text containing "overwrite", such as "overwrite,quiet", allows an existing
        // file to be replaced.
        if (option != null && option.indexOf("overwrite") >= 0)
            overwrite = true;// 如果允许覆盖

        if (to.exists() && !overwrite) {
            response.addHeader("state", "2");
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return;
        } else {
            // This provisional 0 is replaced with 120 or 100 once the upload finishes or fails,
            // because setHeader overwrites existing values of the header.
            response.addHeader("state", "0");
        }

        to.getParentFile().mkdirs(); // 创建路径

        // ----------------------save----------------
        // Create the upload handler
        DiskFileUpload upload = new DiskFileUpload();

        // Set upload constraints
        upload.setSizeMax(Integer.MAX_VALUE);
        // Parts of up to 4096 bytes stay in memory and larger ones are spooled to repositoryPath;
        // the size limit is effectively Integer.MAX_VALUE.
        upload.setSizeThreshold(4096);
        upload.setRepositoryPath(repositoryPath);

        // Parse the request
        List items = null;
        try {
            items = upload.parseRequest(request);
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                FileItem item = (FileItem) iter.next();

                // Every non-form file part is written to the same target to.
                if (!item.isFormField()) {
                    String fieldName = item.getName();
                    long sizeInBytes = item.getSize();

                    // A file input submitted with nothing chosen arrives with an empty name and
                    // zero bytes, and is skipped rather than written over the target.
                    if ((fieldName == null || fieldName.equals("")) && sizeInBytes == 0)
                        continue;

                    item.write(to);
                }
            }
            response.setHeader("state", "120");
        } catch (Exception e) {
            e.printStackTrace();
            response.setHeader("state", "100");
            throw new ServletException(e);
        }
    }

    private static String getParam(HttpServletRequest request, String param) {
        return request.getParameter(param);
    }

    /**
     * 例行文件数据流，用于后续下载
     * @param request
     * @param response
     * @throws IOException
     */
    public static void get(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fs_id = getParam(request, "fs_id");
        ZRemoteFileServer fs = (ZRemoteFileServer) servers.get(fs_id);
        if (fs == null) {
            response.addHeader("state", "3");
            return;
        }

        String cur_dir = getParam(request, "cur_dir");//当前相对路径 
        String file_name = getParam(request, "file");//文件名
        File root = new File(fs.getRoot(), cur_dir);// 基准路径。

        File file = new File(root.getAbsolutePath(), file_name);
        // Directories are refused here, so only regular files inside the root are streamed.
        if (!isInside(fs.getRoot(), file) || !file.exists() || file.isDirectory())
            response.addHeader("state", "1");
        else {
            response.addHeader("state", "0");
            OutputStream ops = response.getOutputStream();
            // The file is copied in 500-byte chunks; a 1200-byte file takes reads of 500, 500 and
            // 200 before read returns -1.
            byte[] buffer = new byte[500];
            int bytes_read = 0;
            response.setHeader("Content-disposition", "attachment;filename=" + file.getName());
            response.setContentType("application/xml");// 设置http的内容类型
            response.setHeader("Content_Length", String.valueOf(file.length()));
            FileInputStream fis = new FileInputStream(file);
            try {
                while ((bytes_read = fis.read(buffer)) != -1) {
                    ops.write(buffer, 0, bytes_read); // 写入输出流
                }
            } finally {
                // The finally block closes the input stream even when writing to the client fails.
                fis.close();
            }
            response.addHeader("state", "0");
        }

    }

    /**
     * 枚举某路径，返回XML格式的内容
     * @param request
     * @param response
     * @throws IOException
     */
    public static void ls(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fs_id = getParam(request, "fs_id");
        ZRemoteFileServer fs = (ZRemoteFileServer) servers.get(fs_id);
        if (fs == null) {
            response.addHeader("state", "3");
            return;
        }

        String cur_dir = getParam(request, "cur_dir");//当前相对路径 
        File root = new File(fs.getRoot(), cur_dir);// 基准路径。
        // Here root itself is the listed directory, so it must be inside the file-system root,
        // exist, and be a directory.
        if (!isInside(fs.getRoot(), root) || !root.exists() || !root.isDirectory())
            response.setHeader("state", "1");// 返回 状态：目录-不存在
        else {
            String xml;
            // 是否递归枚举
            String option = getParam(request, "option");
            // As with put's option, any text containing "recursive" turns recursion on.
            boolean recursive = option != null && option.indexOf("recursive") >= 0;

            xml = ls(root, recursive);
            response.setHeader("state", "0");
            // State is set before the XML body is written, because headers can no longer change
            // once the response is committed.
            response.getWriter().print(xml);
        }
    }

    /**
     * 打开远程文件系统，返回文件系统编号
     * @param request
     * @param response
     * @throws IOException
     */
    public static void open(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fs_name = getParam(request, "fs");//文件系统名
        String user = getParam(request, "user");
        String passd = getParam(request, "password");
        // The returned id is a map key such as "2", which later calls send back as fs_id.
        Object fs_id = findFS(fs_name, user, passd);
        if (fs_id != null) {
            response.getWriter().print(fs_id.toString());
            response.addHeader("state", "0");
        } else {
            response.addHeader("state", "1");
        }

    }

    public static Object findFS(String fs_name, String user, String passd) {

        Set set = servers.entrySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            Map.Entry me = (Map.Entry) it.next();
            ZRemoteFileServer fs = (ZRemoteFileServer) me.getValue();
            // fs.name must be non-null. User and password match when both sides are null or when
            // they are equal.
            boolean sameName = fs.name.equals(fs_name);
            boolean sameUser = (fs.user == null) ? (user == null) : fs.user.equals(user);
            boolean samePassword = (fs.password == null) ? (passd == null) : fs.password.equals(passd);
            // The first match wins, and HashMap iteration order is unspecified, so among duplicate
            // entries any one of their keys may be returned.
            if (sameName && sameUser && samePassword)
                return me.getKey();
        }

        return null;
    }

    public static Map loadFS() {
        Map map = new HashMap();
        ZJrsConfigure gc = ZJrsConfigure.load();
        int fs_id = 1;
        Vector vf = gc.getHttpFileServers();
        for (Iterator it = vf.iterator(); it.hasNext();) {
            ZRemoteFileServer fs = (ZRemoteFileServer) it.next();
            // Ids count up from 1 in the order getHttpFileServers returns entries, so the third
            // configured server gets key "3".
            String key = fs_id + "";
            ZRemoteFileServer server = new ZRemoteFileServer(fs.getName(), fs.getRoot(), fs.getUser(), fs.getPassword());
            map.put(key, server);
            fs_id++;
            // A missing root directory is created so the handlers find it when they resolve paths
            // beneath it.
            File root = new File(fs.getRoot());
            if (!root.exists())
                root.mkdirs();
        }

        return map;
    }

    static String formatDate(File f) {
        long time = f.lastModified();
        Date date = new Date(time);
        // A new formatter is built on each call and uses the default time zone. A missing file's
        // lastModified of 0 prints as the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static void main(String[] args) {
        // Prints the recursive XML listing of a fixed local directory.
        File root = new File("e:/j0225/src1");
        System.out.println(ls(root, true));
    }
}
