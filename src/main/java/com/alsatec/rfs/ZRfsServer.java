package com.alsatec.rfs;

import com.alsatec.core.AppPaths;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts the remote file server on this machine's loopback, in an embedded Jetty: ZRfsServlet at
 * /rfs. The served folders are those of WEB-INF/jrs.xml under the root directory.
 * Usage: ZRfsServer [root directory] [port]
 */
public class ZRfsServer {

    /**
     * @param port 0 takes a free port; getPort tells which
     */
    public static Server start(int port) throws Exception {
        Server server = new Server();
        SelectChannelConnector connector = new SelectChannelConnector();
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new ZRfsServlet()), "/rfs");
        server.setHandler(context);
        server.start();
        return server;
    }

    public static int getPort(Server server) {
        return server.getConnectors()[0].getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0)
            AppPaths.setBaseDir(args[0]);
        Server server = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("http://127.0.0.1:" + getPort(server) + "/rfs");
        server.join();
    }
}
