/*
 * Keeps a page's paper size, imageable area and orientation as whole numbers taken from a
 * PageFormat, and reports width, height, margins and imageable size with width and height swapped
 * when the orientation is not portrait; toPageFormat builds a new PageFormat from the stored
 * values scaled by 0.75.
 */
package com.alsatec.core.view;

import com.alsatec.core.ZMessages;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.Serializable;

public final class PageLayout implements Serializable {

    static final long serialVersionUID = 20030716007L;

    public PageLayout(PageFormat format) {

        Paper paper = format.getPaper();

        // Casting to int drops the fraction, so a paper height of 792.5 is stored as 792.
        height = (int) paper.getHeight();

        width = (int) paper.getWidth();

        imageableArea = new Rectangle((int) paper.getImageableX(), (int) paper.getImageableY(), (int) paper
                .getImageableWidth(), (int) paper.getImageableHeight());

        orientation = format.getOrientation();

    }

    public final PageFormat toPageFormat() {
        Paper paper = new Paper();
        // Every stored dimension is multiplied by 0.75, so a stored width of 800 becomes a paper
        // width of 600.
        paper.setSize(width * 0.75f, height * 0.75f);
        paper.setImageableArea(imageableArea.x * 0.75f, imageableArea.y * 0.75f, imageableArea.width * 0.75f,
                imageableArea.height * 0.75f);

        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        pf.setOrientation(orientation);

        return pf;
    }

    public final int getWidth() {
        // Any orientation other than PORTRAIT, including REVERSE_LANDSCAPE, takes the swapped
        // branch.
        if (orientation == PageFormat.PORTRAIT) {
            return width;
        } else {
            return height;
        }

    }

    public final int getHeight() {
        if (orientation == PageFormat.PORTRAIT) {
            return height;
        } else {
            return width;
        }
    }

    public final void setWidth(int width) {
        if (orientation == PageFormat.PORTRAIT) {
            this.height = width;
        } else {
            this.width = width;
        }
    }

    public final int getBottomMargin() {
        int bottomMargin = 0;

        // Only LANDSCAPE and PORTRAIT are handled; REVERSE_LANDSCAPE falls to the default and
        // throws InternalError, and getLeftMargin behaves the same way.
        switch (orientation) {
        case PageFormat.LANDSCAPE:
            // With height 800, imageable y 50 and imageable height 700, the bottom margin is 800 -
            // (50 + 700) = 50.
            bottomMargin = height - (imageableArea.y + imageableArea.height);
            break;
        case PageFormat.PORTRAIT:
            bottomMargin = imageableArea.x;
            break;
        default:
            throw new InternalError(ZMessages.getString("ZPageFormat.0")); //$NON-NLS-1$
        }
        return bottomMargin;
    }

    public final int getLeftMargin() {
        int leftMargin = 0;

        switch (orientation) {
        case PageFormat.LANDSCAPE:
            leftMargin = imageableArea.x;
            break;
        case PageFormat.PORTRAIT:
            leftMargin = imageableArea.y;
            break;
        default:
            throw new InternalError(ZMessages.getString("ZPageFormat.1")); //$NON-NLS-1$
        }
        return leftMargin;
    }

    public final int getImageableWidth() {
        if (orientation == PageFormat.PORTRAIT) {
            return imageableArea.width;
        } else {
            return imageableArea.height;
        }
    }

    public final int getImageableHeight() {
        if (orientation == PageFormat.PORTRAIT) {
            return imageableArea.height;
        } else {
            return imageableArea.width;
        }
    }

    /**
     * Stored in paper coordinates as read in the constructor; the getters rotate them per
     * orientation.
     */
    int height, width;

    Rectangle imageableArea;

    int orientation;
}
