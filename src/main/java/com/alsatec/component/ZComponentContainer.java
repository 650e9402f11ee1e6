/*
 * Holds a set of ZComponent children without drawing anything of its own. It offers only the
 * children, name and before/after print properties, and its child accessors pass straight through
 * to ZComponent.
 */
package com.alsatec.component;

import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.awt.Graphics2D;
import java.util.Vector;

/**
 * collection of ZComponent!
 * @see ZComponent
 *
 */
final public class ZComponentContainer extends com.alsatec.component.ZComponent {
    public ZComponentContainer() {
    }



    public final ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] { ZComponentConstants.CHILDREN, ZComponentConstants.NAME,
                ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT };
    }

    public final void setChildren(Vector children) {
        super.setChildren(children);
    }

    /**
         The same as ZComponent#getChildren()
     */
    public final Vector getChildren() {
        return super.getChildren();
    }

    /**
     * Left empty, so the container paints nothing and only its children appear.
     */
    public final void paintComponent(Graphics2D g) {

    }

}
