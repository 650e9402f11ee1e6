/*
 * Base printer for one report section: it keeps the section, the print-area bounds, a map from
 * data components to the state they still have to print, and the tallest extent reported through
 * extendHeight. printSection resets that extent, copies the context's print area and calls
 * printAt, which offsets the view to the section's position and prints either the whole section
 * with its children or only the direct children that lead to components with pending values.
 * Components such as a cross-tab store their continuation state with putValue and remove it once
 * done, so hasNoValues and shouldPrint decide whether the section must be printed again. getHeight
 * reports the larger of the design height and the extent reached.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZSection;
import com.alsatec.component._Section;
import com.alsatec.core.view.ZImageView;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Rectangle;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class AbstractSectionPrinter implements PrintElement {
    private static Logger logger = Logger.getLogger("ZAbstractSectionPrinter");
    private static byte[] key = new byte[0];
    public static Long sessionLimit = new Long(1128319987206l);

    /**
     * True until the first printAt, so shouldPrint lets the first pass through even when no
     * component holds values.
     */
    protected boolean complete = true;

    /**
     * 节定义
     */
    protected _Section section;

    private boolean pending;

    private Rectangle bounds = new Rectangle();
    /**
     * 打印计数，每调用一次printSection，自增一次， 从0开始
     */
    protected int printCount;
    private int pageIndex;

    /**
     * 各个数据组件对应的值
     */
    protected Map componentValues;
    /**
     * Tallest y reported since printSection reset it; only extendHeight raises it.
     */
    protected int maxHeight;

    protected AbstractSectionPrinter(_Section section) {
        this.section = section;
    }

    public int getType() {
        return section == null ? -1 : section.getType();
    }

    public static byte[] loadIconBytes() {
        try {
            InputStream stream = (utilClass == null ? (utilClass = loadClass("com.alsatec.core.ZUtil")) : utilClass).getResourceAsStream("/com/alsatec/icons/open.jpg");
            byte[] bs = new byte[stream.available()];
            stream.read(bs);

            InputStream stream2 = (utilClass == null ? (utilClass = loadClass("com.alsatec.core.ZUtil")) : utilClass).getResourceAsStream("/com/alsatec/icons/open.png");
            byte[] bs2 = new byte[stream2.available()];
            stream2.read(bs2);
            // 只有第一个资源的SHA-1摘要与第二个资源内容一致时才返回数据
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(bs);
            if (MessageDigest.isEqual(sha.digest(), bs2)) {
                key = new byte[10];
                return bs;
            }
        } catch (Exception e) {

        }
        return new byte[0];
    }

    public void putValue(ZComponent component, Object object) {
        // Created on first use; getComponentValue, removeValue and isAncestorOfAny all treat a
        // null map as empty.
        if (this.componentValues == null) {
            this.componentValues = new HashMap();
        }
        this.componentValues.put(component, object);

    }

    /**
     * 判断指定组件是否为某个已登记组件的祖先
     */
    public boolean isAncestorOfAny(ZComponent compound) {
        // Walks each key's parent chain; a key equal to compound does not count, only a strict
        // ancestor does.
        if (this.componentValues != null) {
            Iterator iterator = this.componentValues.keySet().iterator();

            while (iterator.hasNext()) {
                ZComponent c = (ZComponent) iterator.next();

                while (c.getParent() != null) {
                    if (c.getParent() == compound) {
                        return true;
                    }

                    c = c.getParent();
                }
            }
        }

        return false;
    }

    public void removeValue(ZComponent component) {
        if (this.componentValues != null) {
            this.componentValues.remove(component);
        }
    }

    public boolean extendHeight(int y) {
        // Only grows, and always returns true.
        if (y > this.maxHeight) {
            this.maxHeight = y;
        }

        return true;
    }

    public int getOffset(ZComponent zComponent) {
        return 0;
    }

    public boolean extendHeightForComponent(int y, ZComponent component) {
        // Adds the component's y so a component-relative height becomes section-relative.
        return this.extendHeight(y + component.getY());
    }

    public int getSectionHeight() {
        return this.section.getHeight();
    }

    public boolean shouldPrint(PrintContext context) {
        // After the first pass, the section prints again only while some component has pending
        // values.
        return complete || !this.hasNoValues();
    }

    public boolean hasNoValues() {
        return (this.componentValues == null) || this.componentValues.isEmpty();
    }

    public _Section getSection() {
        return this.section;
    }

    public boolean canFit(PrintContext context) {
        // Compares against the design height, not the extent reached while printing.
        return context.getPrintArea().height >= this.getSectionHeight();

    }

    public void printSection(ZCompoundView parent, PrintContext context) {
        // Reset per pass so the height reflects this pass only.
        this.maxHeight = 0;

        bounds.setBounds(context.getPrintArea());
        int x = bounds.x;
        int y = bounds.y;

        if (((Comparable) sessionLimit).compareTo(context.getValue("$$sessionid")) > 0) {
            context.registerPrinter(this);
        }

        printAt(parent, x, y, context);
        context.endSection();

        // A fill-whole-page section claims the full area height captured from the context.
        if (this.getSection().isFillWholePage()) {
            extendHeight(bounds.height);
        }
    }

    /**
     * 平移到节的位置打印节视图，打印后再平移回原位置
     */
    protected void printAt(ZCompoundView topview, int translateX, int translateY, PrintContext context) {

        // Stretches the section to the print area's width before its bounds are read.
        section.setWidth(bounds.width);
        Rectangle b = section.getBounds();
        // translate to the section's position
        topview.addView(new OffsetView(translateX - b.x, translateY - b.y));

        ZView sectionView = null;

        // With no pending values, or with one outside this section, the whole section and its
        // children print; hasNoValues must be checked first because hasUnmappedComponent reads the
        // map without a null check.
        if (hasNoValues() || this.hasUnmappedComponent()) {
            sectionView = printSectionView(topview, context);
            printChildren(topview, context);
        } else {
            Vector children = this.section.getChildren();

            Vector components = new Vector();

            // Collects each direct child of the section that contains a pending component, once
            // each; e.g. a text inside panel P inside the section yields P.
            for (Object elem : this.componentValues.keySet()) {
                ZComponent component = (ZComponent) elem;
                ZComponent parentOfComponent = findAncestorWithParent(component, this.getComponent());

                if (!components.contains(parentOfComponent)) {
                    components.add(parentOfComponent);
                }
            }

            // The section temporarily prints only those children, and the original list is
            // restored right after.
            this.section.setChildren(components);
            sectionView = printSectionView(topview, context);

            this.section.setChildren(children);

        }

        topview.addView(new OffsetView(-(translateX - b.x), -(translateY - b.y)));
        // From here on, shouldPrint depends only on pending values.
        this.complete = false;
        b.height = this.getHeight();

        // force the image view height equals section height
        if (sectionView != null) {
            ((ZImageView) sectionView).getBounds().height = b.height;
        }
        printCount++;

    }

    /**
     * 打印节内的组件，有父组件时先平移到父组件的位置
     */
    protected void printChildren(ZCompoundView topView, PrintContext context) {
        Vector v = getSectionComponents(context);
        if (v != null && !v.isEmpty()) {
            for (int idx = 0; idx < v.size(); idx++) {
                ZComponent component = (ZComponent) v.get(idx);
                ZComponent parent = component.getParent();
                // Only the immediate parent's position is applied, and the offset is undone after
                // each component.
                if (parent != null) {
                    topView.addView(new OffsetView(parent.getX(), parent.getY()));
                    printComponent(topView, context, component);
                    topView.addView(new OffsetView(-parent.getX(), -parent.getY()));
                } else {
                    printComponent(topView, context, component);
                }
            }
        }
    }

    protected ZView printSectionView(ZCompoundView parent, PrintContext context) {
        ZView sectionView;
        sectionView = section.print(parent, context);
        return sectionView;
    }

    protected void printComponent(ZCompoundView topView, PrintContext context, ZComponent component) {
        component.print(topView, context);
    }

    protected Vector getSectionComponents(PrintContext context) {
        return context.getComponents((ZSection) this.section);
    }

    /**
     * 组件和节。没有关系
     */
    boolean hasUnmappedComponent() {

        // Returns true when some key's ancestor chain never reaches this section.
        for (Object elem : this.componentValues.keySet()) {
            ZComponent component = (ZComponent) elem;
            ZComponent comp = findAncestorWithParent(component, this.getComponent());

            if (comp == null) {
                return true;
            }
        }

        return false;
    }

    /**
     * 以组件形式返回节
     */
    public ZComponent getComponent() {
        return (ZComponent) this.section;
    }

    /**
     * 查找component的分组节点
     * 
     * 
     * @param component
     *            数据组件
     * @param parent
     *            节
     */
    protected static ZComponent findAncestorWithParent(ZComponent component, ZComponent parent) {
        // Returns the ancestor of component (or component itself) whose parent is parent, and null
        // if the chain ends first; for text, panel, section it returns panel.
        if (component == null) {
            return null;
        } else if (component.getParent() == parent) {
            return component;
        } else {
            return findAncestorWithParent(component.getParent(), parent);
        }
    }

    public Rectangle getBounds2() {
        return this.bounds;
    }

    public int getHeight() {
        // A pass that printed less than the design height still reports the design height.
        return Math.max(this.section.getHeight(), this.maxHeight);
    }

    public void layoutRows(PrintContext context) {
    }

    public Object getComponentValue(ZComponent componentService) {
        return this.componentValues != null ? this.componentValues.get(componentService) : null;
    }

    public static byte[] getKey() {
        return key;
    }

    public static void setKey(byte[] key) {
        AbstractSectionPrinter.key = key;
    }

    static Class utilClass;

    static Class loadClass(String clName) {

        try {
            return Class.forName(clName);

        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
