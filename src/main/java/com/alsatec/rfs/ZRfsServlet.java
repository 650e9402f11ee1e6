/*
 * Routes every GET and POST to one of ZRfsUtil's seven commands by the do parameter, after fixing
 * the request and response encodings. Only put is also given a folder for temporary files. Any
 * other value, or a missing do, gets a 400 error naming it, e.g. "do=null".
 */
package com.alsatec.rfs;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The remote file server: dispatches ?do=open|ls|get|put|md|del|ren to ZRfsUtil, which answers
 * with the "state" header.
 */
public class ZRfsServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        // the client encodes its parameters in GBK
        request.setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "GBK");
        // Both encodings are set before the first getParameter call, since the servlet container
        // decodes parameters on first access and ignores later changes.
        request.setCharacterEncoding("GBK");
        // ls answers UTF-8 XML
        response.setCharacterEncoding("UTF-8");
        String cmd = request.getParameter("do");
        if ("open".equals(cmd))
            ZRfsUtil.open(request, response);
        else if ("ls".equals(cmd))
            ZRfsUtil.ls(request, response);
        else if ("get".equals(cmd))
            ZRfsUtil.get(request, response);
        else if ("put".equals(cmd))
            ZRfsUtil.put(request, response, tempDir().getAbsolutePath());
        else if ("md".equals(cmd))
            ZRfsUtil.md(request, response);
        else if ("del".equals(cmd))
            ZRfsUtil.del(request, response);
        else if ("ren".equals(cmd))
            ZRfsUtil.ren(request, response);
        else
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "do=" + cmd);
    }

    /**
     * POST is handled exactly like GET, so a client may send any command either way.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        doGet(request, response);
    }

    private File tempDir() {
        File dir = (File) getServletContext().getAttribute("javax.servlet.context.tempdir");
        // Uses the container's per-context temporary directory, falling back to the JVM's
        // java.io.tmpdir when that attribute is absent.
        return dir != null ? dir : new File(System.getProperty("java.io.tmpdir"));
    }
}
