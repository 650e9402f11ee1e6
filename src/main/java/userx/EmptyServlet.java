package userx;

import javax.servlet.http.HttpServlet;

/**
 * 空servlet
 */
public class EmptyServlet extends HttpServlet {		

}
