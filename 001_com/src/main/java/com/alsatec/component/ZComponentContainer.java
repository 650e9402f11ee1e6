/*
 * Component that holds children and registers only children, name and the before and after print
 * hooks as properties; it adds no behavior of its own beyond ZComponent.
 */
package com.alsatec.component;

import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.awt.Graphics2D;
import java.util.Vector;

/**
 * 组件容器
 * 
 */
public final class ZComponentContainer extends ZComponent {

    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] {

                // 子组件
                ZComponentConstants._CHILDREN,
                // 名字
                ZComponentConstants._NAME,
                // 属性列表
                ZComponentConstants._AFTERPRINT, ZComponentConstants._BEFOREPRINT };
    }

    public void setChildren(Vector vector) {
        super.setChildren(vector);
    }

    /**
     * Left empty, so the container paints nothing of its own.
     */
    public void paintComponent(Graphics2D g) {

    }

    public Vector getChildren() {
        return super.getChildren();
    }
}
