package com.alsatec.launcher;

import org.apache.log4j.Logger;

import com.alsatec.core.ZUtil;
import com.alsatec.designer.DesignerClassLoader;

/**
 * <pre>
 *   启动器
 * </pre>
 * 
 */
public class Launcher{

	private static final Logger LOG = Logger.getLogger("Launcher");

	public Launcher() {
		super();
	}

	/**
	 * Starts the designer: the dongle-protected DesignerLoader is loaded through a
	 * DesignerClassLoader and its startup() invoked. Without a dongle the loader refuses, and the
	 * refusal is reported.
	 */
	public static void main(String[] args) {
		DesignerClassLoader loader = new DesignerClassLoader(ZUtil.class
				.getClassLoader());
		try {
			loader.loadClass("com.alsatec.designer.DesignerLoader").getMethod(
					"startup").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
			ZUtil.debug(LOG, e, 500);
		}
	}
}
