/*
 * Holds one image icon, shrunk when needed to fit the label's current size, and paints it centered
 * on a filled background in place of the usual label painting.
 */
package com.alsatec.swing;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * ImageLabel paints an image icon, scaled down to fit the label, centered.
 */
public final class ImageLabel extends JLabel {
    ImageIcon scaledIcon = null;

    public final void setScaledIcon(ImageIcon imageIcon) {
        if (imageIcon != null) {
            if (imageIcon.getIconWidth() <= this.getWidth()
                    && imageIcon.getIconHeight() <= this.getHeight()) {
                this.scaledIcon = imageIcon;
            } else {
                double widthRatio = (this.getWidth() * 1.0)
                        / imageIcon.getIconWidth();
                double heightRatio = (this.getHeight() * 1.0)
                        / imageIcon.getIconHeight();

                // The larger ratio marks the looser side, so the image is scaled to the other
                // side. A 400x400 image in a 200x100 label gives 0.5 against 0.25, so it is scaled
                // to height 100; the -1 keeps the aspect ratio, yielding 100x100.
                if (widthRatio > heightRatio) {
                    this.scaledIcon = new ImageIcon(imageIcon.getImage()
                            .getScaledInstance(-1, this.getHeight(),
                                    Image.SCALE_DEFAULT));
                } else {
                    this.scaledIcon = new ImageIcon(imageIcon.getImage()
                            .getScaledInstance(this.getWidth(), -1,
                                    Image.SCALE_DEFAULT));
                }
            }
        }
    }

    public final void paintComponent(Graphics g) {
        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        if (scaledIcon != null) {
            int leftX = this.getWidth() / 2 - scaledIcon.getIconWidth() / 2;
            int topY = this.getHeight() / 2 - scaledIcon.getIconHeight() / 2;

            // An icon larger than the label is pinned to the top, and its left edge never goes
            // below 5 pixels.
            if (topY < 0) {
                topY = 0;
            }

            if (leftX < 5) {
                leftX = 5;
            }

            scaledIcon.paintIcon(this, g, leftX, topY);
        }
    }
}
