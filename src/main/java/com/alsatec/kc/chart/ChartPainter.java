/*
 * Paints one chart series into a Graphics2D: polylines, polygons, filled areas and rectangles.
 * Every instance method converts chart y values into pixel rows by subtracting them from
 * settings.options.offsetX, and the static label methods do the same with the ChartOptions they
 * are passed. Fills use one of three paints, chosen by settings.fillMode: a gradient sized to the
 * shape's extent, a texture built from an image or a 6x6 hatch tile, or the plain fill colour. The
 * stroke, gradient and texture are kept in fields and reused by later calls, so they are rebuilt
 * only when the cached value is missing or, for the gradient, when the extent changes. Labels are
 * split on '|' and placed according to their horizontal alignment and rotation.
 */
package com.alsatec.kc.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ReplicateScaleFilter;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Paints lines, filled areas, rectangles and rotated labels for one chart series; chart y values
 * grow upward and are flipped against settings.options.offsetX (height 400, y 100 -> pixel row
 * 300).
 */
public final class ChartPainter {

    /**
     * A one-element dash array repeats its value for both dash and gap, so dashLong is 5 pixels on
     * and 5 off, and dashShort is 2 on and 2 off.
     */
    static float[] dashLong = {5.0f};
    static float[] dashShort = {2.0f};
    static float[] dashDot = {2.0f, 2.0f, 5.0f, 2.0f};

    /**
     * Indexed by settings.dashIndex, which is 0, 1 or 2. Any other index except -1 throws inside
     * strokePolyline, which then falls back to a solid stroke.
     */
    float[] dashPatterns[] = {dashLong, dashShort, dashDot};

    /**
     * The second colour of every gradient and the background of the hatch tiles.
     * settings.fillColor supplies the first gradient colour and the hatch lines.
     */
    Color color = Color.white;

    /**
     * Cached gradient, built with its start point at 0,0, so callers translate the graphics to the
     * shape's near edge before filling with it.
     */
    GradientPaint gradientPaint;
    /**
     * When non-null, updateGradient uses it whatever the extent, and gradientExtent is left
     * unchanged.
     */
    GradientPaint fixedGradient = null; //set if fixed
    /**
     * Starts at -1 so that no real width or height (always 0 or more) matches it, and the first
     * gradient fill always builds a paint.
     */
    int gradientExtent = -1;
    // 0 and 3 run horizontally, all other modes vertically
    protected int gradientMode = 2;

    /**
     * While non-null, updateTexture returns at once, so later changes to hatchStyle or the image
     * do not rebuild it.
     */
    TexturePaint texturePaint;
    /**
     * stroke is built from the settings on first use and then reused; a non-null fixedStroke
     * replaces it on every call.
     */
    Stroke stroke, fixedStroke;

    // -1 paints with the image, 0..4 are hatch patterns
    protected int hatchStyle = 0;

    /**
     * Source of colours, fill mode, border flags, line width, dash index, image and the offsetX
     * used for flipping y.
     */
    ChartPainter2 settings = null;

    public ChartPainter(ChartPainter2 settings) {
        this.settings = settings;
    }

    /**
     * Builds a gradient from fillColor at 0,0 to color. Modes 0 and 1 are cyclic over half the
     * extent, so with extent 200 in mode 0 the colour goes fillColor at x 0, color at x 100 and
     * fillColor again at x 200. Modes 2 and 3 are acyclic over the full extent, vertical and
     * horizontal respectively. Any other mode records the extent but leaves gradientPaint as it
     * was.
     */
    private void updateGradient(int extent) {
        if (fixedGradient != null) {
            gradientPaint = fixedGradient;
            return;
        }
        gradientExtent = extent;
        switch (gradientMode) {
            case 0:
                gradientPaint = new GradientPaint(0, 0, settings.fillColor, gradientExtent / 2, 0, color, true);
                break;
            case 1:
                gradientPaint = new GradientPaint(0, 0, settings.fillColor, 0, gradientExtent / 2, color, true);
                break;
            case 2:
                gradientPaint = new GradientPaint(0, 0, settings.fillColor, 0, gradientExtent, color, false);
                break;
            case 3:
                gradientPaint = new GradientPaint(0, 0, settings.fillColor, gradientExtent, 0, color, false);
                break;
        }
    }

    /**
     * Builds texturePaint once. If settings.imageSource is set, the image is loaded through
     * ImageIcon and copied into an RGB BufferedImage stored back in settings.image. When
     * hatchStyle is -1 and an image exists, that image (scaled down if needed) becomes the tile;
     * otherwise a 6x6 hatch tile is drawn.
     */
    private void updateTexture() {
        if (texturePaint != null) {
            return;
        }

        if (settings.imageSource != null) {
            ImageIcon i = new ImageIcon(settings.imageSource);
            int width = i.getIconWidth(), height = i.getIconHeight();
            // ImageIcon reports -1 for width or height when loading failed, so an unreadable
            // source leaves settings.image as it was.
            if ((width >= 1) && (height >= 1)) {
                BufferedImage bufimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics g = bufimg.getGraphics();
                g.drawImage(i.getImage(), 0, 0, null);
                settings.image = bufimg;
            }
        }

        // an image that is too large is scaled down and kept scaled
        Image imageout;
        // Scaling happens only when both the width and the height exceed the maximum; an image
        // that is too large in just one direction is kept at full size.
        if ((settings.image != null) && (hatchStyle == -1)
          && (settings.image.getWidth(null) > settings.scaleSettings().maxWidth()) &&
          (settings.image.getHeight(null) > settings.scaleSettings().maxHeight())) {
            ReplicateScaleFilter rsf = new ReplicateScaleFilter(settings.scaleSettings().scaledWidth,
              settings.scaleSettings().scaledHeight);
            java.awt.image.ImageProducer ip =
              new FilteredImageSource(settings.image.getSource(), rsf);
            // ReplicateScaleFilter resizes by repeating or dropping pixels. The result is a
            // Toolkit image rather than a BufferedImage, which the conversion below handles.
            imageout = Toolkit.getDefaultToolkit().createImage(ip);
            settings.image = imageout;
        } else {
            imageout = settings.image;
        }

        // For a Toolkit image whose size is not yet known, getWidth returns -1. No texture is then
        // made, so texturePaint stays null and the next call tries again.
        if ((imageout != null) && (hatchStyle == -1)) {
            int width = imageout.getWidth(null);
            int height = imageout.getHeight(null);

            if ((width >= 1) && (height >= 1)) {

                BufferedImage timg = null;
                // TexturePaint needs a BufferedImage, so any other image is drawn into a new RGB
                // buffer of the same size first.
                if (imageout instanceof BufferedImage) {
                    timg = (BufferedImage) imageout;
                } else {
                    System.out.println("doing conversion");
                    timg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                    timg.getGraphics().drawImage(imageout, 0, 0, null);
                }
                // An anchor rectangle at 0,0 the size of the image makes the image repeat at its
                // own size from the user-space origin, so neighbouring shapes continue the same
                // pattern.
                Rectangle r = new Rectangle(0, 0, width, height);
                texturePaint = new TexturePaint(timg, r);

            }
        } else {
            // This branch runs when hatchStyle is not -1 or there is no image. With hatchStyle -1
            // and no image, the background is fillColor and no line is drawn, giving a solid
            // fillColor tile.
            BufferedImage bufimg = new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB);
            Graphics g = bufimg.createGraphics();
            g.setColor(hatchStyle == -1 ? settings.fillColor : color);

            g.fillRect(0, 0, 6, 6);
            g.setColor(settings.fillColor);
            // 0 draws a horizontal line through row 3, 1 a vertical line through column 3, 2 and 3
            // the two diagonals, and 4 both diagonals as a cross-hatch. Other values leave only
            // the background.
            switch (hatchStyle) {
                case 1:
                    g.drawLine(3, 0, 3, 6);
                    break;
                case 0:
                    g.drawLine(0, 3, 6, 3);
                    break;
                case 2:
                    g.drawLine(0, 0, 5, 5);
                    break;
                case 3:
                    g.drawLine(0, 5, 5, 0);
                    break;
                case 4:
                    g.drawLine(0, 5, 5, 0);
                    g.drawLine(0, 0, 6, 6);
            }
            Rectangle r = new Rectangle(0, 0, 6, 6);
            texturePaint = new TexturePaint(bufimg, r);
        } //end if no image

    }

    /**
     * Treats a segment as a two-point polyline so that it gets the same stroke and y flip as
     * drawPolyline.
     */
    public final void drawSegment(Graphics g, Point left, Point right) {
        Point[] p = new Point[2];
        p[0] = left;
        p[1] = right;
        strokePolyline((Graphics2D) g, p);
    }

    /**
     * Draws points given in chart coordinates with the cached stroke. Because the stroke is
     * cached, a later change to settings.lineWidth or dashIndex has no effect once a stroke
     * exists.
     */
    private void strokePolyline(Graphics2D g2, Point[] pt) {
        if (fixedStroke != null) {
            stroke = fixedStroke;
        }

        if (stroke == null) {
            try {
                // A dashed stroke uses butt caps, mitre joins with limit 10 and dash phase 0, so
                // every polyline starts at the beginning of its dash pattern.
                if (settings.dashIndex != -1) {
                    stroke = new BasicStroke(settings.lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                      10, dashPatterns[settings.dashIndex], 0);
                } else {
                    stroke = new BasicStroke(settings.lineWidth);
                }
            } catch (Exception e) {
                stroke = new BasicStroke(settings.lineWidth);
            }
        }

        // The previous stroke is put back afterwards, so the caller's later drawing on g keeps its
        // own stroke.
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(stroke);
        int[] x = new int[pt.length];
        int[] y = new int[pt.length];
        for (int i = 0; i < pt.length; i++) {
            x[i] = pt[i].x;
            // For example, with offsetX 250 a point at chart y 50 is drawn at pixel row 200.
            y[i] = settings.options.offsetX - pt[i].y;
        }
        g2.drawPolyline(x, y, pt.length);
        g2.setStroke(oldStroke);
    }


    /**
     * xs must be non-empty and ys at least as long.
     */
    public final void fillArea(Graphics g, float[] xs, float[] ys) {
        // The path is built in float coordinates and left open. fill closes it implicitly, and
        // closePath is added only before the border is drawn, so the outline also includes the
        // closing edge.
        GeneralPath gpath = new GeneralPath();
        gpath.moveTo(xs[0], settings.options.offsetX - ys[0]);
        for (int i = 1; i < xs.length; i++) {
            gpath.lineTo(xs[i], settings.options.offsetX - ys[i]);
        }

        // fill mode 1 paints a texture, 0 a gradient, anything else the plain fill colour
        if (settings.fillMode == 1) {
            updateTexture();
            ((Graphics2D) g).setPaint(texturePaint);
        } else if (settings.fillMode == 0) {
            // The gradient fill works on integer points and flips y itself, so it receives rounded
            // but unflipped chart values.
            Point pt[] = new Point[xs.length];
            for (int i = 0; i < xs.length; i++) {
                pt[i] = new Point(Math.round(xs[i]), Math.round(ys[i]));
            }
            // Fills the polygon here itself; the fill below is skipped for this mode.
            fillGradientPolygon((Graphics2D) g, pt);
        } else {
            g.setColor(settings.fillColor);
        }

        // Fill mode 0 has already been painted. Other modes fill the path unless the mode is -1
        // and fillColor is the TRANSPARENT constant. The test compares references, so an equal but
        // separate Color instance still fills.
        if ((settings.fillMode != 0) && ((settings.fillColor != ChartPainter2.TRANSPARENT) || (settings.fillMode != -1))) {
              ((Graphics2D) g).fill(gpath);
        }

        // The border is drawn after the fill so that it lies on top, and it leaves g's colour set
        // to borderColor.
        if (settings.showBorder && (settings.borderColor != ChartPainter2.TRANSPARENT)) {
            gpath.closePath();
            g.setColor(settings.borderColor);
            ((Graphics2D) g).draw(gpath);
        } //end if is border
    }

    /**
     * Unlike fillArea, every fill mode other than 0, including plain-colour modes, goes through
     * the texture path here. Points are in chart coordinates, and poly must be non-empty when
     * showBorder is set.
     */
    public final void fillPolygon(Graphics g, Point[] poly) {
        if (settings.fillMode == 0) {
            fillGradientPolygon((Graphics2D) g, poly);
        } else {
            fillTexturePolygon((Graphics2D) g, poly);
        }

        // The border is drawn through settings, followed by an extra edge from the last point back
        // to the first.
        if (settings.showBorder) {
            settings.drawOutline(g, poly);
            settings.drawEdge(g, poly[0], poly[poly.length - 1]);
        }
    }

    public final void drawPolyline(Graphics g, Point[] pt) {
        strokePolyline((Graphics2D) g, pt);
    }

    /**
     * Draws a label whose lines are separated by '|' at anchor x,y in chart coordinates. halign
     * selects one of four placements (0 to 3); other values draw nothing. Lines are stepped by
     * ascent + ascent/5 + 1, so an ascent of 15 gives a step of 19 pixels.
     */
    public static void drawRotatedText(Graphics g, int x, int y, int halign, int rotation, FontMetrics fontMetrics, String str, ChartOptions provider) {

        int tx = 0, ty = 0;
        // The TRANSPARENT constant acts as a "draw nothing" colour and is checked by reference.
        if (g.getColor() == ChartPainter2.TRANSPARENT) {
            return;
        }

        StringTokenizer st = new StringTokenizer(str, "|");
        int nlines = st.countTokens();
        int ascent = fontMetrics.getMaxAscent();

        // outside -90..90 the lines are drawn one by one, turned by a quarter turn
        switch (halign) {

            // With no rotation, lines are centred on x and the first baseline sits one ascent
            // below the anchor, so the block hangs downward from y.
            case 0:
                if (rotation == 0) {
                    int dy = 0;
                    while (st.hasMoreElements()) {
                        String s = st.nextToken();
                        drawLabel(g, x - fontMetrics.stringWidth(s) / 2, y - ascent + dy, s, provider);
                        dy -= (ascent + ascent / 5 + 1);
                    }
                    return;
                } else //range check for -90 to 90
                    if ((rotation < -90) || (rotation >= 90)) {
                        double degs = -(90 / 360.0) * Math.PI * 2;
                        ((Graphics2D) g).rotate(degs, x, provider.offsetX - y);
                        // Centres the block on the anchor. With ascent 15 and three lines, (19*2 -
                        // 15)/2 = 11, so the lines are drawn at y+11, y-8 and y-27.
                        int yEvenOffset = ((ascent + (ascent / 5 + 1)) * (nlines - 1) - ascent) / 2;
                        int dy = yEvenOffset;
                        while (st.hasMoreElements()) {
                            String s = st.nextToken();
                            drawLabel(g, x - fontMetrics.stringWidth(s), y + dy, s, provider);
                            dy -= (ascent + ascent / 5 + 1);
                        }
                        ((Graphics2D) g).rotate(-degs, x, provider.offsetX - y);
                        return;
                    } else {
                        // Within the range, the text is drawn in one piece later, below the
                        // switch, rotated by the full angle after being offset by tx,ty. Here str
                        // is passed whole, so any '|' separators are not split.
                        Rectangle r = provider.textPainter.measureMetrics(str, x, provider.offsetX - y, rotation, fontMetrics);
                        if (rotation == 90) {
                            tx = fontMetrics.getMaxAscent() / 2;
                            ty = r.height;
                        } else if (rotation > 0) {
                            tx = -r.width + fontMetrics.getMaxAscent();
                            ty = r.height;
                        } else {
                            tx = -fontMetrics.getMaxAscent() / 2;
                            ty = fontMetrics.getMaxAscent() / 2;
                        }
                    }
                break;

            // Rotation 0 right-aligns each line at x and centres the block vertically in the same
            // way as the example above.
            case 1:

                if (rotation == 0) {
                    int yEvenOffset = ((ascent + (ascent / 5 + 1)) * (nlines - 1) - ascent) / 2;
                    int dy = yEvenOffset;
                    while (st.hasMoreElements()) {
                        String s = st.nextToken();
                        drawLabel(g, x - fontMetrics.stringWidth(s), y + dy, s, provider);
                        dy -= (ascent + ascent / 5 + 1);
                    }
                    return;
                } //range check for -90 to 90
                else if ((rotation < -90) || (rotation >= 90)) {
                    double degs = -(90 / 360.0) * Math.PI * 2;
                    ((Graphics2D) g).rotate(degs, x, provider.offsetX - y);
                    int yEvenOffset = (ascent + (ascent / 5 + 1)) * (nlines - 1);
                    int dy = yEvenOffset;
                    while (st.hasMoreElements()) {
                        String s = st.nextToken();
                        drawLabel(g, x - fontMetrics.stringWidth(s) / 2, y + dy, s, provider);
                        dy -= (ascent + ascent / 5 + 1);
                    }
                    ((Graphics2D) g).rotate(-degs, x, provider.offsetX - y);
                    return;
                } else {
                    Rectangle r = provider.textPainter.measureMetrics(str, x, provider.offsetX - y, rotation, fontMetrics);
                    tx = -r.width;
                    if (rotation == 90) {
                        ty = fontMetrics.stringWidth(str) / 2;
                        tx = 0;
                    } else if (rotation == -90) {
                        ty = -fontMetrics.stringWidth(str) / 2;
                        tx = -fontMetrics.getMaxAscent();
                    } else if (rotation > 0) {
                        ty = r.height - fontMetrics.getMaxAscent() / 2;
                    } else {
                        ty = fontMetrics.getMaxAscent() - r.height;
                    }
                }
                break;

            // Rotation 0 centres each line on x. dy starts at step*(nlines-1), so with three lines
            // of step 19 the baselines are at y+38, y+19 and y, and the block sits above the
            // anchor.
            case 2:
                if (rotation == 0) {
                    int dy = (ascent + (ascent / 5 + 1)) * (nlines - 1);
                    while (st.hasMoreElements()) {
                        String s = st.nextToken();
                        drawLabel(g, x - fontMetrics.stringWidth(s) / 2, y + dy, s, provider);
                        dy -= (ascent + ascent / 5 + 1);
                    }
                    return;
                } //range check for -90 to 90
                else if ((rotation < -90) || (rotation >= 90)) {
                    double degs = -(90 / 360.0) * Math.PI * 2;
                    ((Graphics2D) g).rotate(degs, x, provider.offsetX - y);
                    int yEvenOffset = ((ascent + (ascent / 5 + 1)) * (nlines - 1) - ascent) / 2;
                    int dy = yEvenOffset;
                    while (st.hasMoreElements()) {
                        String s = st.nextToken();
                        drawLabel(g, x, y + dy, s, provider);
                        dy -= (ascent + ascent / 5 + 1);
                    }
                    ((Graphics2D) g).rotate(-degs, x, provider.offsetX - y);
                    return;
                } else {
                    Rectangle r = provider.textPainter.measureMetrics(str, x, provider.offsetX - y, rotation, fontMetrics);
                    if (rotation == 90) {
                        tx = 0;
                    }
                    if (rotation == -90) {
                        tx = -fontMetrics.getMaxAscent() / 2;
                        ty = -r.height;
                    } else if (rotation < 0) {
                        tx = -r.width + fontMetrics.getMaxAscent() / 2;
                        ty = fontMetrics.getMaxAscent() - r.height;
                    }
                }
                break;

            // Rotation 0 left-aligns each line at x and centres the block vertically.
            case 3:
                if (rotation == 0) {
                    int dy = ((ascent + (ascent / 5 + 1)) * (nlines - 1) - ascent) / 2;
                    while (st.hasMoreElements()) {
                        String s = st.nextToken();
                        drawLabel(g, x, y + dy, s, provider);
                        dy -= (ascent + ascent / 5 + 1);
                    }
                    return;
                } else if ((rotation < -90) || (rotation >= 90)) {
                    double degs = -(90 / 360.0) * Math.PI * 2;
                    ((Graphics2D) g).rotate(degs, x, provider.offsetX - y);
                    int dy = 0;
                    while (st.hasMoreElements()) {
                        String s = st.nextToken();
                        drawLabel(g, x - fontMetrics.stringWidth(s) / 2, y - ascent + dy, s, provider);
                        dy -= (ascent + ascent / 5 + 1);
                    }
                    ((Graphics2D) g).rotate(-degs, x, provider.offsetX - y);
                    return;
                } else {
                    provider.textPainter.measureMetrics(str, x, provider.offsetX - y, rotation, fontMetrics);
                    tx = rotation > 0 ? fontMetrics.getMaxAscent() : 0;
                    if (rotation == 90) {
                        ty = fontMetrics.stringWidth(str) / 2;
                    } else if (rotation == -90) {
                        ty = -fontMetrics.stringWidth(str) / 2;
                        tx = 0;
                    }
                }
                break;

            default:
                return;
        } //end switch

        // Converts degrees to radians and negates them, so a positive rotation turns the text
        // counterclockwise on screen. For example, 45 becomes -PI/4.
        double degs = -(rotation / 360.0) * Math.PI * 2;

        // Undoing the rotation and the translation in reverse order restores g's transform for the
        // caller.
        g.translate(tx, ty);
        ((Graphics2D) g).rotate(degs, x, provider.offsetX - y);
        g.drawString(str, x, provider.offsetX - y); // flip
        ((Graphics2D) g).rotate(-degs, x, provider.offsetX - y);
        g.translate(-tx, -ty);

    }

    /**
     * Draws one line with its y flipped, skipping it when the colour is the TRANSPARENT constant.
     */
    private static void drawLabel(Graphics g, int x, int y, String s, ChartOptions provider) {
        if (g.getColor() == ChartPainter2.TRANSPARENT) {
            return;
        }

        g.drawString(s, x, provider.offsetX - y); // flip
    }


    /**
     * Flips the points and takes their bounding box in pixels. The gradient starts at 0,0, so the
     * points are shifted to begin at 0 and g is translated back by the same amount. For example,
     * pixels x 120..320 give extent 200: points are shifted by -120, g is moved +120, and the
     * gradient spans the polygon exactly.
     */
    private void fillGradientPolygon(Graphics2D g, Point[] pt) {
        int minx = Integer.MAX_VALUE, maxx = Integer.MIN_VALUE, miny = Integer.MAX_VALUE, maxy = Integer.MIN_VALUE;
        int xpt[] = new int[pt.length], ypt[] = new int[pt.length];
        for (int i = 0; i < pt.length; i++) {
            xpt[i] = pt[i].x;
            ypt[i] = settings.options.offsetX - pt[i].y;
            minx = Math.min(minx, xpt[i]);
            maxx = Math.max(maxx, xpt[i]);
            miny = Math.min(miny, ypt[i]);
            maxy = Math.max(maxy, ypt[i]);
        }

        // Modes 0 and 3 run across the width, and all other modes down the height. The paint is
        // rebuilt only when that extent differs from the last one, so equal-sized shapes reuse it.
        if ((gradientMode == 0) || (gradientMode == 3)) {
            if (maxx - minx != gradientExtent || gradientPaint == null) {
                updateGradient(maxx - minx);
            }
            for (int i = 0; i < xpt.length; i++) {
                xpt[i] -= minx;
            }
            g.translate(minx, 0);
            g.setPaint(gradientPaint);
            g.fillPolygon(xpt, ypt, pt.length);
            g.translate(-minx, 0);
        } else {
            // Vertical modes shift the points by the top pixel row, so the gradient begins at the
            // polygon's top edge.
            if (maxy - miny != gradientExtent || gradientPaint == null) {
                updateGradient(maxy - miny);
            }
            for (int i = 0; i < ypt.length; i++) {
                ypt[i] -= miny;
            }
            g.translate(0, miny);
            g.setPaint(gradientPaint);
            g.fillPolygon(xpt, ypt, pt.length);
            g.translate(0, -miny);
        }
    }


    /**
     * Flips the points and fills them with the texture. The texture is anchored at the user-space
     * origin, not at the shape.
     */
    private void fillTexturePolygon(Graphics2D g, Point[] pt) {
        updateTexture();
        int xpt[] = new int[pt.length], ypt[] = new int[pt.length];
        for (int i = 0; i < pt.length; i++) {
            xpt[i] = pt[i].x;
            ypt[i] = settings.options.offsetX - pt[i].y;
        }
        g.setPaint(texturePaint);
        g.fillPolygon(xpt, ypt, pt.length);
    }

    /**
     * left and right are opposite corners in chart coordinates, in any order. Fill mode 0 uses a
     * gradient and every other mode uses the texture.
     */
    public final void fillRectangle(Graphics g, Point left, Point right) {
        if (settings.fillMode == 0) {
            fillGradientRect((Graphics2D) g, left, right);
        } else {
            fillTextureRect((Graphics2D) g, left, right);
        }
    }

    /**
     * Normalises the corners to x1 <= x2 and left.y <= right.y. The y swap writes into the
     * caller's Point objects, so they stay swapped after the call.
     */
    private void fillGradientRect(Graphics2D g2, Point left, Point right) {
        int x1 = left.x > right.x ? right.x : left.x;
        int x2 = left.x > right.x ? left.x : right.x;
        // puts the smaller y into left
        if (left.y > right.y) {
            int yr = right.y;
            right.y = left.y;
            left.y = yr;
        }

        // The larger chart y, right.y, is the top pixel row. For example, with offsetX 400, left
        // (50,20) and right (150,80), the fill is at x 50, row 320, width 100 and height 60, and
        // the gradient extent is 100.
        if ((gradientMode == 0) || (gradientMode == 3)) {
            if (x2 - x1 != gradientExtent || gradientPaint == null) {
                updateGradient(x2 - x1);
            }
            g2.setPaint(gradientPaint);
            g2.translate(x1, 0);
            g2.fillRect(
              0, settings.options.offsetX - right.y,
              x2 - x1, right.y - left.y
            );
            g2.translate(-x1, 0);
        } else {

                // The graphics are translated to the top pixel row so that the vertical gradient
                // begins at the rectangle's top edge, with the height as its extent.
                if (right.y - left.y != gradientExtent || gradientPaint == null) {
                    updateGradient(right.y - left.y);
                }
                g2.setPaint(gradientPaint);
                g2.translate(0, settings.options.offsetX - right.y);
                g2.fillRect(x1, 0, x2 - x1, right.y - left.y);
                g2.translate(0, -(settings.options.offsetX - right.y));
        }

        // The four lines are the left, right, top and bottom edges, drawn after the fill so that
        // they lie on top of it.
        if (settings.showBorder && (settings.borderColor != ChartPainter2.TRANSPARENT)) {
            g2.setColor(settings.borderColor);

            g2.drawLine(x1, settings.options.offsetX - right.y, x1, settings.options.offsetX - left.y);
            g2.drawLine(x2, settings.options.offsetX - right.y, x2, settings.options.offsetX - left.y);
            g2.drawLine(x1, settings.options.offsetX - right.y, x2, settings.options.offsetX - right.y);
            g2.drawLine(x1, settings.options.offsetX - left.y, x2, settings.options.offsetX - left.y);
        }

    }

    /**
     * Same corner normalisation as fillGradientRect, including the swap written into the caller's
     * Points, but without any translation, because the texture stays anchored at the user-space
     * origin.
     */
    private void fillTextureRect(Graphics2D g2, Point left, Point right) {
        updateTexture();
        int x1 = left.x > right.x ? right.x : left.x;
        int x2 = left.x > right.x ? left.x : right.x;

        if (left.y > right.y) {
            int yr = right.y;
            right.y = left.y;
            left.y = yr;
        }

        g2.setPaint(texturePaint);
        g2.fillRect(
          x1, settings.options.offsetX - right.y,
          x2 - x1, right.y - left.y
        );

        // The border is skipped when borderColor is the TRANSPARENT constant, checked by
        // reference.
        if (settings.showBorder && (settings.borderColor != ChartPainter2.TRANSPARENT)) {
            g2.setColor(settings.borderColor);
            g2.drawLine(x1, settings.options.offsetX - right.y, x1, settings.options.offsetX - left.y);
            g2.drawLine(x2, settings.options.offsetX - right.y, x2, settings.options.offsetX - left.y);
            g2.drawLine(x1, settings.options.offsetX - right.y, x2, settings.options.offsetX - right.y);
            g2.drawLine(x1, settings.options.offsetX - left.y, x2, settings.options.offsetX - left.y);
        }
    }

}
