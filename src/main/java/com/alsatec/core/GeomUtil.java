/*
 * Static helpers for hit testing lines against points and rectangles, shrinking rectangles by
 * insets, and reading or writing bean properties by reflection. The two line tests share one
 * static Line2D and set its endpoints on every call before testing.
 */
package com.alsatec.core;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GeomUtil {

    /**
     * private constructor
     */
    private GeomUtil() {

    }

    /**
     * 测定给定的点是否处于某条线段的附近
     * 
     * @param x1 线段起始点x坐标
     * @param y1 线段起始点y坐标
     * @param x2 线段结束点x坐标
     * @param y2 线段结束点y坐标
     * @param px 测试点x坐标
     * @param py 测试点y坐标
     * @param tolerance 阀值
     * 
     * @return 如果距离小于阀值，则返回true；否则，返回false
     */
    public static boolean isPointNearSegment(int x1, int y1, int x2, int y2,
            int px, int py, float tolerance) {
        // Reuses the shared line, so each call overwrites the endpoints left by the previous one.
        line.setLine(x1, y1, x2, y2);
        // Distance is measured to the segment, not the infinite line: for (0,0)-(10,0), point
        // (15,0) is 5 away, and a tolerance of 5 still counts as near.
        if (line.ptSegDist(px, py) <= tolerance)
            return true;
        return false;
    }

    /**
     * 线段和矩形的相交测试
     * 
     * @param x1 线段起点
     * @param y1
     * @param x2 线段终点
     * @param y2
     * @param rectangle 测试矩形
     */
    public static boolean segmentIntersectsRect(int x1, int y1, int x2, int y2,
            Rectangle rectangle) {
        line.setLine(x1, y1, x2, y2);
        if (line.intersects(rectangle) || rectangle.contains(x1, y1) || rectangle.contains(x2, y2))
            return true;
        else
            return false;
    }

    /**
     * 在矩形上应用insets
     * 
     * @param rectangle
     * @param insets
     */
    public static Rectangle applyInsets(Rectangle rectangle, Insets insets) {
        // Changes the passed rectangle in place and returns it: (0,0,100,50) with insets of 10 on
        // each side becomes (10,10,80,30).
        rectangle.x += insets.left;
        rectangle.y += insets.top;
        rectangle.width -= (insets.left + insets.right);
        rectangle.height -= (insets.top + insets.bottom);

        // Insets wider than the rectangle leave a negative size, which is clamped to zero.
        if (rectangle.width < 0)
            rectangle.width = 0;

        if (rectangle.height < 0)
            rectangle.height = 0;

        return rectangle;

    }

    /**
     * 在指定对象上获取属性
     * 
     * @param propertyName
     * @param isBool
     */
    public static Object getBeanProperty(Object bean, final String propertyName,
            boolean isBool) {

        Class cls = bean.getClass();
        Method method = null;

        try {
            // The property name is used as given, so it must be capitalized: Visible with isBool
            // true calls isVisible. getMethod finds only public methods.
            String prefix = "get";
            if (isBool)
                prefix = "is";
            method = cls.getMethod(prefix + propertyName);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // A missing method and a failed call both return null, as does a getter whose value is
        // null.
        if (method == null)
            return null;

        try {
            return method.invoke(bean);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 再指定对象上设置属性
     * 
     * @param bean
     * @param propertyName
     * @param value
     * @param paramCls
     */
    public static void setBeanProperty(Object bean, final String propertyName,
            Object value, Class paramCls) {
        Class cls = bean.getClass();
        Method method = null;

        try {
            // Lookup needs the exact parameter type, so a setter taking int must be found with
            // int.class, not Integer.class; any failure is only printed.
            method = cls.getMethod("set" + propertyName, paramCls);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method == null)
            return;

        try {
            method.invoke(bean, value);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static Line2D line = new Line2D.Float();

}
