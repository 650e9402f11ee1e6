/*
 * Draws a text cell inside its bounds: background fill, then one positioned line or word-wrapped
 * lines, then the border, all taken from a CSSStyle that the setters write into directly. paint
 * hands the work to paintText when a style is present; paintText clips to the border-inset
 * rectangle and places text with computeTextPosition, or with wrapLines, computeHorizontalOffset
 * and computeVerticalOffset. Selection, visibility, name, pattern, tooltip and user data are
 * stored alongside but paintText reads none of them.
 */
package com.alsatec.core.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;

public final class TextView extends BoundsView implements Cloneable {

	static final long serialVersionUID = 20030716012L;

	/**
	 * The style is kept by reference, so the setters on this view change the very object the
	 * caller passed in.
	 */
	public TextView(CSSStyle style) {
        this.style = style;
    }

    public TextView() {
        style = new CSSStyle();
    }

    public final boolean isWordwrap() {
        return style.isWordwrap();
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final String getName() {
        return name;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final ZBorder getBorder() {
        return style.getBorder();
    }

    public final Color getBackColor() {
        return style.getBackColor();
    }

    public final Color getForeColor() {
        return style.getForeColor();
    }

    public final Font getFont() {
        return style.getFont();
    }

    public final int getHorizontalAlignment() {
        return style.getHorizontalAlignment();
    }

    public final int getVerticalAlignment() {
        return style.getVerticalAlignment();
    }

    /**
     * Computes the baseline position of a single-line text.
     * Vertical: 0 = top, 1 = center, otherwise bottom.
     * Horizontal: 0 = left, 2 = right, otherwise center.
     * Returns the shared anchor point.
     */
    public static Point computeTextPosition(String lText, FontMetrics lFontMetrics, int horizontal, int vertical, Rectangle rect) {
        // Text height is taken as the font's point size, not ascent plus descent.
        int lStringWidth = lFontMetrics.stringWidth(lText);
        int lStringHeight = lFontMetrics.getFont().getSize();

        // For rect (0,0,100,20) and a 12-point font, top gives y = 0 + 12 - 1 = 11 and centre
        // gives 11 + (20 - 12) / 2 = 15; bottom subtracts the descent from the lower edge.
        if (vertical == 0)
            anchor.y = rect.y + lStringHeight - 1;
        else if (vertical == 1)
            anchor.y = rect.y + lStringHeight - 1 + (rect.height - lStringHeight) / 2;
        else
            anchor.y = rect.y + rect.height - lFontMetrics.getDescent() - 1;

        if (horizontal == 0) {
            anchor.x = rect.x + 4;
        } else if (horizontal == 2) {
            // Right alignment keeps 4 pixels of padding: a 30-pixel string in a 100-wide rect
            // starts at x = 66.
            anchor.x = rect.x + rect.width - lStringWidth - 4;
        } else {
            anchor.x = rect.x + (rect.width - lStringWidth) / 2;
        }
        // The returned point is the one static anchor shared by every call, so the caller must
        // read x and y before the next call overwrites them.
        return anchor;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void paint(Graphics2D g) {
        // With a style present, paintText does all the drawing and the rest of this method is not
        // reached.
        if (style != null) {
            paintText(g);
            return;
        }

        ZBorder lBorder = style.getBorder();
        Rectangle rect = lBorder != null ? insetBounds((Rectangle) getBounds().clone(), lBorder
                .getInsets()) : getBounds();

        Graphics2D lOldClone = (Graphics2D) g.create();
        Shape oldClip = lOldClone.getClip();
        lOldClone.clip(rect);

        Color backColor = getBackColor();

        if (backColor != null) {
            lOldClone.setColor(getBackColor());
            lOldClone.fillRect(rect.x, rect.y, rect.width, rect.height);
        }

        String text = getText();
        if (text != null && !text.equals("")) {
            lOldClone.setColor(getForeColor());

            Font font = getFont();
            if (font != null)
                lOldClone.setFont(font);

            if (isWordwrap()) {
                TextLine[] lines = wrapLines();
                int verticalTop = computeVerticalOffset(lines[lines.length - 1].y);
                for (int i = 0; i < lines.length; i++) {
                    TextLine textline = lines[i];
                    lOldClone.drawString(textline.text, rect.x + textline.x, rect.y + textline.y + verticalTop);
                }
            } else {
                Point p = computeTextPosition(text, lOldClone.getFontMetrics(),
                        getHorizontalAlignment(), getVerticalAlignment(), rect);
                lOldClone.drawString(text, p.x, p.y);
            }
        }
        lOldClone.setClip(oldClip);

        if (getBorder() != null)
            getBorder().paint(lOldClone, getBounds());
        lOldClone.dispose();
    }

    /**
     * Works on the border-inset rectangle, so background and text stay inside the border's insets.
     */
    private void paintText(Graphics2D g) {
        ZBorder lBorder = style.getBorder();
        // A clone of the bounds is passed, so insetBounds never receives the view's own rectangle.
        Rectangle rect = lBorder != null ? insetBounds((Rectangle) getBounds().clone(), lBorder
                .getInsets()) : getBounds();

        // A copy of the graphics context takes the colour, font and clip changes, so none of them
        // leak back to the caller; it is disposed at the end.
        Graphics2D lOldClone = (Graphics2D) g.create();
        Shape oldClip = lOldClone.getClip();
        // Clipping to the inset rect cuts off any text that overflows the cell.
        lOldClone.clip(rect);

        Color backColor = style.getBackColor();

        if (backColor != null) {
            lOldClone.setColor(backColor);
            lOldClone.fillRect(rect.x, rect.y, rect.width, rect.height);
        }

        String text = getText();
        // Null or empty text skips only the text; the background and border are still painted.
        if (text != null && !text.equals("")) {
            lOldClone.setColor(style.getForeColor());

            Font font = style.getFont();
            if (font != null)
                lOldClone.setFont(font);

            if (isWordwrap()) {
                TextLine[] lines = wrapLines();
                // The last line's baseline is used as the height of the block, and the guard keeps
                // an empty line array from being indexed.
                int verticalTop = computeVerticalOffset(lines.length > 0 ? lines[lines.length - 1].y : 0);
                for (int i = 0; i < lines.length; i++) {
                    TextLine textline = lines[i];
                    lOldClone.drawString(textline.text, rect.x + textline.x, rect.y + textline.y + verticalTop);
                }
            } else {
                Point p = computeTextPosition(text, lOldClone.getFontMetrics(),
                        style.getHorizontalAlignment(), style.getVerticalAlignment(), rect);
                lOldClone.drawString(text, p.x, p.y);
            }
        }
        // The clip is restored before the border is drawn, so the border covers the full bounds
        // and not only the inset area.
        lOldClone.setClip(oldClip);

        if (getBorder() != null)
            getBorder().paint(lOldClone, getBounds());
        lOldClone.dispose();
    }

    /**
     * Vertical offset of a text block: 0 = top, 1 = center, otherwise bottom.
     */
    public final int computeVerticalOffset(int textheight) {
        // Uses the full bounds height: for height 100 and a text height of 40, centre gives 30 and
        // bottom gives 60.
        int valign = getVerticalAlignment();
        Rectangle rect = getBounds();

        int voffset = 0;

        if (valign == 0)
            voffset = 0;
        else if (valign == 1)
            voffset = (rect.height - textheight ) / 2;
        else
            voffset = rect.height - textheight;

        return voffset;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setFont(Font font) {
        // The setters write straight into the style object, which clones and any other holder of
        // that style share.
        style.font = font;
    }

    public final void setBackColor(Color color) {
        style.backColor = color;
    }

    public final void setForeColor(Color color) {
        style.foreColor = color;
    }

    public final void setBorder(ZBorder border) {
        style.border = border;
    }

    public final void setHorizontalAlignment(int halignment) {
        style.horizontalAlignment = halignment;
    }

    public final void setVerticalAlignment(int valignment) {
        style.verticalAlignment = valignment;
    }

    public final void setWordwrap(boolean wordwrap) {
        style.wordwrap = wordwrap;
    }

    /**
     * Splits the text into paragraphs, breaks each one to the bounds width with LineBreakMeasurer,
     * and returns lines whose y is a baseline accumulated from the top of the block; text must be
     * non-null.
     */
    public final TextLine[] wrapLines() {
        Vector vec = new Vector();
        float nextPos = 0;

        // String.split drops trailing empty strings, so "a\n\n" yields one paragraph.
        final String[] topLevelLines = text.split("\n");
        for (int j = 0; j < topLevelLines.length; j++) {
            String lText = topLevelLines[j];
            // An empty paragraph becomes a single space so that it still yields a line of height,
            // because attributes cannot be added over an empty range.
            if (lText.length() == 0) {
                lText = " ";
            }

            AttributedString lAttributedText = new AttributedString(lText);

            lAttributedText.addAttribute(TextAttribute.FONT, getFont());
            lAttributedText.addAttribute(TextAttribute.FOREGROUND, getForeColor());

            AttributedCharacterIterator lIter = lAttributedText.getIterator();

            int paragraphStart = lIter.getBeginIndex();
            int paragraphEnd = lIter.getEndIndex();
            // Measured with an identity transform and without antialiasing or fractional metrics,
            // independent of the Graphics2D that later draws the lines.
            LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(lIter, new FontRenderContext(null,
                    false, false));
            lineMeasurer.setPosition(paragraphStart);

            int lineStart = paragraphStart;
            // Wraps to the full bounds width, not to the inset rect and not minus the 4-pixel
            // horizontal padding.
            float wrappingWidth = getBounds().width;

            while (lineMeasurer.getPosition() < paragraphEnd) {
                // nextOffset only peeks at the break; nextLayout then advances the measurer, and
                // setPosition keeps it in step with lineStart.
                int nextBreak = lineMeasurer.nextOffset(wrappingWidth);
                String oneLineOfText = lText.substring(lineStart, nextBreak);
                lineStart = nextBreak;

                TextLayout layout = lineMeasurer.nextLayout(wrappingWidth);
                // The baseline sits one ascent below the running position: with ascent 10, descent
                // 3 and leading 1, the first line has y 10 and the second has y 24.
                nextPos += layout.getAscent();
                vec.add(new TextLine(computeHorizontalOffset(layout), (int) nextPos, oneLineOfText,
                        layout));
                nextPos += layout.getDescent() + layout.getLeading();

                lineMeasurer.setPosition(lineStart);
            }
        }

        return (TextLine[]) vec.toArray(new TextLine[0]);
    }

    /**
     * Horizontal offset of a wrapped line: 0 = left, 1 = center, 2 = right.
     */
    private int computeHorizontalOffset(TextLayout layout) {
        // In a 100-wide view a 60-pixel line starts at 4 when left-aligned, 20 when centred and 36
        // when right-aligned; any other alignment value leaves it at 0.
        int hoffset = 0;
        int halign = getHorizontalAlignment();

        switch (halign) {
        case 0:
            hoffset = 4;
            break;
        case 2:
            hoffset = (int) (getBounds().width - layout.getAdvance() - 4);
            break;
        case 1:
            hoffset = (int) ((getBounds().width - layout.getAdvance()) / 2);
            break;
        default:
            break;
        }

        return hoffset;
    }

    String text;

    boolean selected = false;

    String name;

    /**
     * Defaults to false and is changed only through setVisible.
     */
    boolean visible;

    public final String getPattern() {
        return pattern;
    }

    public final void setPattern(String pattern) {
        this.pattern = pattern;
    }

    String pattern;

    /**
     * Transient fields are skipped by serialization and come back null after deserialization.
     */
    transient String tooltip;

    transient Object userData;

    CSSStyle style;

    public final void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public final String getTooltip() {
        return tooltip;
    }

    public final Object getUserData() {
        return userData;
    }

    /**
     * Object.clone copies fields by reference, so the clone shares its style with the original and
     * a setter on either changes both.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live style object; it is typed as the read-only interface, but the setters of
     * this view still change it.
     */
    public final CellStyle getStyle() {
        return style;
    }

    /**
     * A single point shared across all instances and every call to computeTextPosition.
     */
    public static Point anchor = new Point();
}
