/*
 * Groups child components inside a clipped rectangle. print turns the group into a ZCompoundView:
 * background and border go to the outer container as a ColoredView, then the children print into
 * the new compound between two ClipView markers. Interactive painting fills the back color in
 * paintComponent and paints the children through a copy of the graphics clipped to the group's
 * bounds.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ClipView;
import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * 分组组件，内部包含若干个子组件
 * 
 */
public class ZGroup extends ZComponent {

    public ZGroup() {
        super();
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] {
        		//children
                ZComponentConstants._CHILDREN,
                // 名字
                ZComponentConstants._NAME,
                // 背景色
                ZComponentConstants._BACK_COLOR,
                //边框
                ZComponentConstants._BORDER,
                // 属性列表
                ZComponentConstants._X,
                ZComponentConstants._Y,
                
                ZComponentConstants._WIDTH,
                ZComponentConstants._HEIGHT,
                
                ZComponentConstants._CONSTRAINTS,
                
                // 属性列表
                ZComponentConstants._AFTERPRINT,
                ZComponentConstants._BEFOREPRINT };
    }

    /**
     * The before-print hook runs first and the after-print hook runs last, after the group has
     * already been added to the container.
     */
    public ZView print(ZCompoundView container, ZDataProvider report) {
        doBeforePrint(report);

        Rectangle rect = (Rectangle) this.getBounds();

        ZCompoundView group = new ZCompoundView();
        group.setBounds(rect);

        // 绘制背景和边框
        ColoredView colored = new ColoredView();
        colored.setBackColor(this.getBackColor());
        colored.setBorder(this.getBorder());
        colored.setBounds(rect);
        // The ColoredView is added to the outer container, not to the group, so it comes ahead of
        // the group in the container's list.
        container.add(colored);

        // 裁剪区域
        group.add(new ClipView(rect));

        Vector children = this.getChildren();

        for (ZComponent child : (Vector<ZComponent>) children) {
            child.print(group, report);
        }

        group.add(new ClipView());

        container.add(group);

        doAfterPrint(report);
        return group;
    }

    public void paintChildren(Graphics2D g) {
        Vector children = this.getChildren();
        if (children == null || children.isEmpty()) {
            return;
        }

        // Translating by the origin, clipping to (0, 0, width, height) and translating back leaves
        // a clip equal to the bounds in the caller's coordinates: bounds (10,20,100,50) clip to x
        // 10..110 and y 20..70.
        Rectangle rect = this.getBounds();
        // The clip is set on a copy, which is disposed after the children paint, so it does not
        // reach the caller's graphics.
        Graphics2D grp = (Graphics2D) g.create();
        grp.translate(rect.x, rect.y);
        grp.clipRect(0, 0, rect.width, rect.height);
        grp.translate(-rect.x, -rect.y);

        super.paintChildren(grp);

        grp.dispose();
    }

    public boolean isBorderAlways() {
        return true;
    }

    /* 绘制背景色 */
    public void paintComponent(Graphics2D g) {
        Rectangle rect = this.getBounds();
        Graphics2D grp = null;

        grp = (Graphics2D) g.create();
        if (this.getBackColor() != null) {
            grp.setColor(this.getBackColor());
            grp.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
        grp.dispose();
    }
}
