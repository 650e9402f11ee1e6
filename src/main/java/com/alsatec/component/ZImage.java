/*
 * Shows an image taken from a data variable inside its bounds, both on screen and in printed
 * views. getImage looks the variable up in the data provider, or uses the variable's default value
 * when no provider is given, expects a ZImageReader and takes its ImageIcon. paintComponent draws
 * the default image according to the size mode. print wraps the image from the data in a
 * ZImageView that carries the bounds, back color, size mode and border.
 */
package com.alsatec.component;

import com.alsatec.core.GeomUtil;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZImageView;
import com.alsatec.core.view.ZView;
import com.alsatec.data.rs.sql.ZImageReader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * just a image box.
 * Image has these modes: UPPER_LEFT and STRETCHED, CENTER
 *
 */
public class ZImage
extends ZComponent
{

    public ZImage(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    public ZImage()
    {
    }

    public void setSizeMode(int sizeMode)
    {
        this.sizeMode = sizeMode;
    }

    public int getSizeMode()
    {
        return sizeMode;
    }

    public com.alsatec.core.accessor.ZPropertyDescriptor[] getRegistrableProperties()
    {
        return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.BACK_COLOR,
            ZComponentConstants.X, ZComponentConstants.VARIABLE, ZComponentConstants.SIZE_MODE,
            ZComponentConstants.Y, ZComponentConstants.HEIGHT, ZComponentConstants.WIDTH,
            ZComponentConstants.BORDER, ZComponentConstants.PRINT_WHEN, ZComponentConstants.BEFORE_PRINT,
            ZComponentConstants.AFTER_PRINT };
    }

    protected Image loadImage(ZDataProvider data)
    {
        return getImage(data, variable);
    }

    /**
     * Returns null when the variable is unset, when the looked-up reader is null, or when the
     * reader yields no icon. A value that is not a ZImageReader throws ClassCastException.
     */
    public static Image getImage(ZDataProvider data, String variable)
    {
        if(variable == null)
            return null;

        ZImageReader reader = (ZImageReader)(data == null ?
            defaultVariableValue(variable) : data.getValue(variable));

        ImageIcon image = reader == null ? null : reader.getImage(data);
        if(image != null)
            return image.getImage();
        else
            return null;
    }

    public void paintComponent(Graphics2D pg)
    {
        // Drawing happens inside the bounds minus the insets, and the clip keeps a large or
        // stretched image from spilling beyond them.
        Rectangle bounds = GeomUtil.applyInsets(getBounds(), getInsets());

        Graphics2D g = (Graphics2D)pg.create();
        g.clip(bounds);

        Color bg = getBackColor();
        if(bg != null)
        {
            g.setColor(getBackColor());
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }

        // With no data provider, the screen view shows the image from the variable's default
        // value.
        Image image = loadImage(null);

        if (image != null) {

            switch (getSizeMode()) {
            case CENTER: {
                // CENTER offsets by half the spare space: width 100 and an image 60 wide gives x +
                // 20. An image larger than the box gets a negative offset and is cropped by the
                // clip.
                int x = bounds.x + (bounds.width - image.getWidth(null)) / 2;
                int y = bounds.y + (bounds.height - image.getHeight(null)) / 2;
                g.drawImage(image, x, y, null);

                break;
            }

            case STRETCHED: {
                g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
                break;
            }
            // UPPER_LEFT and any unknown mode draw the image at natural size from the top-left
            // corner.
            default: {
                g.drawImage(image, bounds.x, bounds.y, null);
                break;
            }
            }//switch

        }
        g.dispose();
    }

    public String getVariable()
    {
        return variable;
    }

    public void setVariable(String variable)
    {
        this.variable = variable;
    }

    public ZView print(ZCompoundView parent, ZDataProvider data)
    {
    	return print(parent, data, true);
    }

    /**
     * restore decides whether beforePrint and afterPrint run around the view creation; the
     * two-argument print always passes true.
     */
    public ZView print(ZCompoundView parent, ZDataProvider data, boolean restore)
    {
        if(restore) beforePrint(data);

        ZImageView v = new ZImageView();

        // When no image comes back, the view keeps no image but still receives bounds, back color,
        // size mode and border.
        if (loadImage(data) != null) {
            v.setImage(ZUtil.asBufferedImage(loadImage(data)));
        }
        v.setBounds(getBounds());
 
        Color back = getBackColor();
        if (back != null) {
            v.setBackColor(back);
        }

        v.setSizeMode(this.getSizeMode());

        v.setBorder(this.getBorder());

        parent.addView(v);
        if(restore) afterPrint(data);

        return v;
    }



    private String variable;
    private int sizeMode;

    public static final int UPPER_LEFT = 0;
    public static final int CENTER = 1;
    public static final int STRETCHED = 2;
}
