/*
 * A rectangle component that paints itself in the designer and emits a RectangleView when printed.
 * Both paths read the same bounds, back color, fore color and inherited stroke settings, and a
 * null color skips the fill or the outline.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.core.view.RectangleView;
import com.alsatec.designer.interaction.ComponentEditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

public class ZRectangle extends ZShape implements ComponentEditor {

    public ZRectangle() {
    }

    @Override
    public void paintComponent(Graphics2D g) {
        // Any exception thrown while painting is caught here, so painting stops for this shape
        // without reaching the caller.
        try {
            Rectangle bd = getBounds();
            Color bc = getBackColor();
            if (bc != null) {
                g.setColor(bc);
                g.fill(bd);
            }
            Color fc = getForeColor();
            if (fc != null) {
                // The caller's stroke is saved and put back after the outline, because setStroke
                // replaces it on the shared Graphics2D and later components would otherwise
                // inherit this pattern and width.
                Stroke old = g.getStroke();
                setStroke(g);
                g.setColor(fc);
                g.draw(bd);

                g.setStroke(old);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] {
                ZComponentConstants._NAME,
                ZComponentConstants._BACK_COLOR,
                ZComponentConstants._FORE_COLOR,
                ZComponentConstants._LINE_PATTERN,
                ZComponentConstants._LINE_SIZE,
                ZComponentConstants._Y, ZComponentConstants._X,
                ZComponentConstants._WIDTH, ZComponentConstants._HEIGHT,
                ZComponentConstants._CONSTRAINTS, ZComponentConstants._AFTERPRINT,
                ZComponentConstants._BEFOREPRINT

        };
    }

    /**
     * Runs the before-print hook, builds the view from the bounds, stroke and colors, adds it to
     * the parent view, then runs the after-print hook. The same view is also returned.
     */
    public ZView print(ZCompoundView view, ZDataProvider source) {

        doBeforePrint(source);

        RectangleView rectangleView = new RectangleView();
        rectangleView.setBounds(getBounds());
        printStroke(rectangleView);
        Color c = getBackColor();

        if (c != null) {
            rectangleView.setFillColor(c);
        }

        Color fc = getForeColor();
        if (fc != null) {
            rectangleView.setBorderColor(fc);
        }

        view.add(rectangleView);

        doAfterPrint(source);
        return rectangleView;
    }

    public ComponentEditor getComponentEditor() {
        return this;
    }

    public void show(ZComponent component) {
               System.out.println("12");
    }
}
