/*
 * Class loader that handles names starting with com.alsatec.designer.DesignerLoader differently
 * from all others. For those it reads license.dat from the base directory and passes its bytes,
 * with the slash-form class name, to the SafeNet or Wibu API chosen by the "dongle" property.
 * Other names go to the system loader first and then to the parent.
 */
package com.alsatec.designer;

import com.alsatec.core.AppPaths;
import com.alsatec.core.SafeNet;
import com.wibu.WkJavaApi;

import java.io.FileInputStream;
import java.io.InputStream;

public class DesignerClassLoader extends ClassLoader {
	public DesignerClassLoader(ClassLoader plc) {
		super(plc);
	}

	public Class loadClass(String name, boolean resolve)
			throws ClassNotFoundException {

		byte[] data = null;
		// Classes this loader has already defined come back here, so license.dat is read only once
		// for each protected class.
		Class result = findLoadedClass(name);
		if (result != null)
			return result;

		if ( name.startsWith("com.alsatec.designer.DesignerLoader")) {
			// the protected loader class is decrypted through the configured dongle
			try {
				InputStream is = new FileInputStream(AppPaths
						.getBaseDir()
						+ "license.dat");
				// The buffer is sized from available() and filled by a single read.
				data = new byte[is.available()];
				is.read(data);

				String dl = AppPaths.getProperty("dongle");

				if ("safenet".equals(dl))
					result = SafeNet.loadClass(name
							.replace('.', '/'), this, data);
				else if ("wibu".equals(dl))
					result = WkJavaApi.LoadClass(name.replace('.',
							'/'), this, data, data.length);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached with null after a missing file, any caught exception, or a "dongle" value
			// other than "safenet" or "wibu".
			if (result == null)
				throw new ClassNotFoundException("没有检测到加密狗!");
		} else {
			try {
				result = findSystemClass(name);
			} catch (ClassNotFoundException e) {
			}
		}

		if (result == null) {
			try {
				result = getParent().loadClass(name);
			} catch (Exception e) {
			}
		}

		if (resolve && result != null)
			resolveClass(result);

		return result;
	}
}
