/*
 * Supplies one shared logo image, read from the path in the "logo" property on the first getImage
 * call and reused after that. The provider argument is not used.
 */
package com.alsatec.core.printer;

import com.alsatec.core.AppPaths;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rs.sql.ZImageReader;

import javax.swing.ImageIcon;

class LogoImageReader extends ZImageReader
{
    static ImageIcon logoIcon;
    static boolean loaded = false;
    static LogoImageReader instance;


    private LogoImageReader()
    {
    }

    public ImageIcon getImage(ZDataProvider provider)
    {
        // loaded is set even when no icon was found, so a null result is cached too.
        if(!loaded)
        {
            String logoPath = AppPaths.getProperty("logo");
            // Throws ClassCastException if ZUtil.getIcon returns an Icon that is not an ImageIcon.
            logoIcon = (ImageIcon) ZUtil.getIcon(logoPath);
            loaded = true;
        }

        return logoIcon;
    }

    public static LogoImageReader getInstance()
    {
        // Created on the first call and returned on every later call.
        if(instance == null)
        {
            instance = new LogoImageReader();
        }
        return instance;
    }
}
