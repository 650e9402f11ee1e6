package com.alsatec.core;

import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Static helpers shared by the engine and the designer: logging of messages and exceptions, icons,
 * images, page setup and bean properties.
 */
public final class ZUtil {

    private static final Map icons = new HashMap();

    private ZUtil() {
    }

    /**
     * Logs the message at debug level and hands it back, so a caller can throw it on.
     */
    public static String debug(Logger logger, String message) {
        logger.debug(message);
        return message;
    }

    /**
     * Logs an exception under the logger of the given name.
     */
    public static String debug(String loggerName, Throwable e) {
        return debug(Logger.getLogger(loggerName), toString(e));
    }

    /**
     * Logs an exception's stack trace, cut to maxLength characters.
     */
    public static String debug(Logger logger, Throwable e, int maxLength) {
        return debug(logger, toString(e, maxLength));
    }

    /**
     * The exception with its stack trace as text.
     */
    public static String toString(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /**
     * The exception with its stack trace as text, cut to maxLength characters.
     */
    public static String toString(Throwable e, int maxLength) {
        String text = toString(e);
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /**
     * The image at a class path resource such as "/com/alsatec/icons/open.gif", loaded once; null
     * when there is none.
     */
    public static synchronized ImageIcon getIcon(String path) {
        ImageIcon icon = (ImageIcon) icons.get(path);
        if (icon == null && path != null) {
            URL url = ZUtil.class.getResource(path);
            if (url != null) {
                icons.put(path, icon = new ImageIcon(url));
            }
        }
        return icon;
    }

    /** A cursor from an icon, with its hot spot at the top left or at (x, y). */
    public static Cursor createCursor(ImageIcon icon) {
        return createCursor(icon, 0, 0);
    }

    public static Cursor createCursor(ImageIcon icon, int x, int y) {
        if (icon == null) {
            return Cursor.getDefaultCursor();
        }
        return Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), new Point(x, y),
                String.valueOf(icon.getDescription()));
    }

    /** The frame that holds the component, or null. */
    public static Frame getCDF(Component c) {
        for (Component p = c; p != null; p = p.getParent()) {
            if (p instanceof Frame) {
                return (Frame) p;
            }
        }
        return null;
    }

    /** The bytes as text in the given charset; null for null. */
    public static String getString(byte[] bytes, String charset) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    /** The image itself when it is a BufferedImage, else a copy drawn into one. */
    public static BufferedImage asBufferedImage(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        image = new ImageIcon(image).getImage();
        BufferedImage b = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1,
                image.getHeight(null)), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return b;
    }

    /** The rectangle spanned by two corners, in either order. */
    public static Rectangle toRactangle(double x1, double y1, double x2, double y2) {
        Rectangle r = new Rectangle((int) Math.min(x1, x2), (int) Math.min(y1, y2), 0, 0);
        r.width = (int) Math.max(x1, x2) - r.x;
        r.height = (int) Math.max(y1, y2) - r.y;
        return r;
    }

    public static boolean intersects(Rectangle a, Rectangle b) {
        return a.intersects(b);
    }

    /**
     * Takes the document's page size, orientation and margins from a page format, the inverse of
     * ZReportDocument.getPageFormat.
     */
    public static void setPageFormat(ZReportDocument document, PageFormat format) {
        document.setOrientation(format.getOrientation());
        document.setPageWidth((int) Math.round(format.getWidth()));
        document.setPageHeight((int) Math.round(format.getHeight()));
        document.setLeftMargin((int) Math.round(format.getImageableX()));
        document.setTopMargin((int) Math.round(format.getImageableY()));
        document.setRightMargin((int) Math.round(format.getWidth() - format.getImageableX()
                - format.getImageableWidth()));
        document.setBottomMargin((int) Math.round(format.getHeight() - format.getImageableY()
                - format.getImageableHeight()));
    }

    /** A class name as source writes it, e.g. "int[]" or "java.lang.String". */
    public static String getTypeName(Class type) {
        return type.isArray() ? getTypeName(type.getComponentType()) + "[]" : type.getName();
    }

    /**
     * A script that makes each selected static method callable by its own name. A selection is
     * "jar;class;returnType name(p1,p2)", as the function picker builds it.
     */
    public static String toScripts(Vector selections) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selections.size(); i++) {
            String[] s = ((String) selections.get(i)).split(";");
            String sig = s[2];
            String name = sig.substring(sig.indexOf(' ') + 1, sig.indexOf('('));
            String params = sig.substring(sig.indexOf('(') + 1, sig.lastIndexOf(')')).trim();
            int n = params.length() == 0 ? 0 : params.split(",").length;
            StringBuffer args = new StringBuffer();
            for (int k = 0; k < n; k++) {
                args.append(k > 0 ? "," : "").append("a").append(k);
            }
            sb.append(name).append('(').append(args).append("){ ")
                    .append(sig.startsWith("void ") ? "" : "return ").append(s[1]).append('.')
                    .append(name).append('(').append(args).append("); }\n");
        }
        return sb.toString();
    }

    /**
     * Descriptors for the bean's public getter and setter pairs, less those backed by a transient
     * field. Types that are interfaces, abstract or Object are written with their class.
     */
    public static ZPropertyDescriptor[] getRegistrableProperties(Object bean) {
        Vector result = new Vector();
        try {
            BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
            PropertyDescriptor[] pds = info.getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                PropertyDescriptor pd = pds[i];
                Class type = pd.getPropertyType();
                if (pd.getReadMethod() == null || pd.getWriteMethod() == null || type == null
                        || isTransient(bean.getClass(), pd.getName())) {
                    continue;
                }
                int flags = ZPropertyDescriptor.DEFAULT_FLAGS;
                if (type.isInterface() || type == Object.class
                        || (!type.isPrimitive() && !type.isArray() && Modifier.isAbstract(type.getModifiers()))) {
                    flags |= ZPropertyDescriptor.RESOLVABLE;
                }
                String name = pd.getName();
                result.add(new ZPropertyDescriptor(Character.toUpperCase(name.charAt(0)) + name.substring(1),
                        type, flags));
            }
        } catch (Exception e) {
            debug("ZUtil", e);
        }
        return (ZPropertyDescriptor[]) result.toArray(new ZPropertyDescriptor[result.size()]);
    }

    private static boolean isTransient(Class type, String field) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                return Modifier.isTransient(f.getModifiers());
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return false;
    }
}
