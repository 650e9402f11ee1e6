/*
 * Draws a rectangle component bound to a data variable. While painting, it draws an X corner to
 * corner whenever a fore color is set. When printed, it looks up its variable in the provider:
 * true adds a check mark and false adds a cross, both as line views on the root. Any other value,
 * null included, adds nothing beyond the rectangle view.
 */
package userx;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZRectangle;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZLineView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

public class MyCheckBox extends ZRectangle {
    String variable;

    public void paintComponent(Graphics2D g) {
        super.paintComponent(g);

        Rectangle bounds = getBounds();

        Color foreColor = getForeColor();

        if (foreColor != null) {
            // The stroke is saved here and restored after drawing, so the stroke set by
            // applyStroke does not carry into later painting.
            Stroke stroke = g.getStroke();

            applyStroke(g);

            g.setColor(foreColor);

            g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width,
                    bounds.y + bounds.height);

            g.drawLine(bounds.x, bounds.y + bounds.height,
                    bounds.x + bounds.width, bounds.y);

            g.setStroke(stroke);
        }
    }

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }

    /**
     * Ten descriptors, among them VARIABLE, which supplies the key read in print.
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[]{ZComponentConstants.NAME, ZComponentConstants.BACK_COLOR,
                ZComponentConstants.FORE_COLOR, ZComponentConstants.LINE_SIZE, ZComponentConstants.VARIABLE,
                ZComponentConstants.Y, ZComponentConstants.X, ZComponentConstants.WIDTH,
                ZComponentConstants.HEIGHT, ZComponentConstants.CONSTRAINTS};
    }

    public ZView print(ZCompoundView root, ZDataProvider ds) {
        ZView view = super.print(root, ds);

        // Only a Boolean value leads to a mark.
        Object boo = ds.getValue(variable);

        if (boo instanceof Boolean) {
            if (((Boolean) boo).booleanValue()) {
                drawCheck(root);
            } else {
                drawCross(root);
            }
        }

        return view;
    }

    private void drawCross(ZCompoundView root) {
        Rectangle bounds = getBounds();

        ZLineView line = new ZLineView();

        // The first line takes its geometry from the bounds through setBounds; line1 runs from the
        // bottom-left corner to the top-right one.
        line.setBounds(bounds);

        applyLineStyle(line);

        ZLineView line1 = new ZLineView();

        line1.set(bounds.x, bounds.y + bounds.height, bounds.x + bounds.width,
                bounds.y);

        applyLineStyle(line1);

        Color clr = getForeColor();

        // With no fore color, the lines keep the color set by applyLineStyle.
        if (clr != null) {
            line.setForeColor(clr);

            line1.setForeColor(clr);
        }

        root.addView(line);

        root.addView(line1);
    }

    private void drawCheck(ZCompoundView root) {
        Rectangle bounds = getBounds();

        ZLineView line = new ZLineView();

        // The two segments meet at the bottom middle: for bounds 0,0,10,10 they run from (0,5) to
        // (5,10) and then up to (10,0), with integer halving.
        line.set(bounds.x, bounds.y + bounds.height / 2,
                bounds.x + bounds.width / 2, bounds.y + bounds.height);

        applyLineStyle(line);

        ZLineView line1 = new ZLineView();

        line1.set(bounds.x + bounds.width / 2, bounds.y + bounds.height,
                bounds.x + bounds.width, bounds.y);

        applyLineStyle(line1);

        Color clr = getForeColor();

        if (clr != null) {
            line.setForeColor(clr);

            line1.setForeColor(clr);
        }

        root.addView(line);

        root.addView(line1);
    }
}
