/*
 * Hands out one shared reader that returns the image named by the "logo" setting. The icon is
 * loaded on the first getImage call and the same object is returned for every later call, whatever
 * provider is passed.
 */
package com.alsatec.core.printer;

import com.alsatec.core.Config;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rs.sql.ZImageReader;

import javax.swing.ImageIcon;

final class LogoImageReader extends ZImageReader {

  private LogoImageReader() {

  }

  static ImageIcon logo;
  static boolean loaded;

  public final ImageIcon getImage(ZDataProvider provider) {

    if (!loaded) {

      logo = (ImageIcon) ZUtil.getIcon(Config.getString("logo"));
      // This is set even when the lookup yields null, so a missing logo is not looked up again.
      loaded = true;
    }

    return logo;
  }

  static LogoImageReader instance;

  public static LogoImageReader getInstance() {
    if (instance == null) {
      instance = new LogoImageReader();
    }
    return instance;
  }
}
