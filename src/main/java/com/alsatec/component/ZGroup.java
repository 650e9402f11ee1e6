/*
 * Draws a rectangular group that holds child components, both on screen and when building printed
 * views. On screen, paintComponent fills the background and paintChildren clips the children to
 * the group's bounds. When printing, print adds a styled TextView for the group's own box to the
 * parent, then adds a ZCompoundView that holds the children's views between two clip views.
 * beforePrint and afterPrint run around the whole print pass.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ClipView;
import com.alsatec.core.view.CSSHead;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;

/**
 * can contains other components.
 * @see com.alsatec.component.ZComponentContainer
 *
 */
public class ZGroup extends ZLabel
{

    public com.alsatec.core.accessor.ZPropertyDescriptor[] getRegistrableProperties()
    {
        return new ZPropertyDescriptor[] { ZComponentConstants.CHILDREN, ZComponentConstants.NAME,
            ZComponentConstants.BACK_COLOR, ZComponentConstants.X, ZComponentConstants.Y,
            ZComponentConstants.HEIGHT, ZComponentConstants.WIDTH, ZComponentConstants.BORDER,
            ZComponentConstants.PRINT_WHEN, ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT };
    }

    public ZView print(ZCompoundView parent, ZDataProvider data)
    {
        CSSHead css = obtainCssHead(data);

        beforePrint(data);

        Rectangle bounds = getBounds();
        ZCompoundView view = new ZCompoundView();

        view.setBounds(bounds);

        // The group's own box is a TextView styled by the CSS matched for this component. It is
        // added to the parent rather than to the compound view, so it reaches the parent ahead of
        // the children's views.
        TextView v = new TextView(css.matchCSS(this));

        v.setBounds(bounds);
        parent.addView(v);

        // The children's views sit between a ClipView with the group's area and an empty ClipView.
        // The compound view already moved to the group's origin, so the clip starts at 0,0.
        view.addView(new ClipView(new Rectangle(0, 0, bounds.width, bounds.height)));
        for(Iterator iterator = getChildren().iterator(); iterator.hasNext(); )
            ((ZComponent)iterator.next()).print(view, data);

        view.addView(new ClipView());
        parent.addView(view);

        afterPrint(data);
        return view;
    }

    public void paintChildren(Graphics2D pg)
    {
        if(getChildren() == null || getChildren().isEmpty())
        {
            return;
        } else
        {
            Rectangle bounds = getBounds();

            Graphics2D g = (Graphics2D)pg.create();
            g.translate(bounds.x, bounds.y);
            // Translating to the origin, clipping at 0,0 and translating back leaves a clip equal
            // to the bounds in the caller's coordinates. For example, bounds 10,20,100,50 clip to
            // x 10..110 and y 20..70, while the children keep drawing at their own coordinates.
            g.clipRect(0, 0, bounds.width, bounds.height);
            g.translate(-bounds.x, -bounds.y);
            super.paintChildren(g);
            g.dispose();

            return;
        }
    }

    public boolean isBorderAlways()
    {
        return true;
    }

    public void paintComponent(Graphics2D pg)
    {
        Rectangle bounds = getBounds();
        Graphics2D g = (Graphics2D)pg.create();

        Color bg = getBackColor();
        if(bg != null)
        {
            g.setColor(getBackColor());
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        g.dispose();
    }
}
