/*
 * Draws a text label on screen and turns it into a styled text view for printed output.
 * paintComponent fills the area inside the border, then draws the text in one of two ways: as a
 * single positioned line, or, when word wrap is on and the text has a newline or is too wide, as
 * the lines from getParagraphLines shifted down by getHorizentalAdvance. print gets a CSSHead from
 * the data provider the first time it is needed, or again after the old head has closed, and runs
 * the before and after hooks around building a TextView whose style the head matches. Each style
 * setter also pushes its value into cssHead once the head exists, so later changes reach printed
 * output.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.CellFormatCache;
import com.alsatec.core.view.CSSHead;
import com.alsatec.core.view.CSSStyle;
import com.alsatec.core.view.CellStyle;
import com.alsatec.core.view.TextLine;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZBorder;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.formatter.ZFormat;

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

/**
 * 标签
 */
public class ZLabel extends ZComponent implements CellStyle {
	/**
	 * The two axes share these values: TOP and LEFT are 0, CENTER is 1 for both, and BOTTOM and
	 * RIGHT are 2.
	 */
	public static final int TOP = 0;
	public static final int BOTTOM = 2;
	public static final int CENTER = 1;
	public static final int LEFT = 0;
	public static final int RIGHT = 2;

	/**
	 * Created lazily by obtainCssHead and reused across print calls; it is null until then, so
	 * every setter checks it before forwarding.
	 */
	protected CSSHead cssHead;

	public static Font DEFAULT_FONT = null;

	static {
		try {
			// The font family name comes from a message resource; if building the font fails,
			// DEFAULT_FONT stays null and paintComponent then leaves the graphics font unchanged.
			DEFAULT_FONT = new Font(ZMessages.getString("ZLabel.0"), Font.PLAIN, 12); //$NON-NLS-1$
		} catch (Exception e) {
			ZUtil.debug("ZLabel", e); //$NON-NLS-1$
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	protected final CSSHead obtainCssHead(ZDataProvider provider) {
		// A new head is built only when none exists or the previous one has been closed; otherwise
		// the cached head is reused.
		if (cssHead == null || cssHead.isClosed()) {
			// The style manager is read from the provider under a fixed key; when it is absent
			// nothing is built, and the method returns the current field, which may be null.
			CellFormatCache cssManager = (CellFormatCache) provider.getValue("cSSs_drE"); //$NON-NLS-1$
			if (cssManager != null) {
				cssHead = new CSSHead(cssManager, getBackColor(), getForeColor(), font,
						getBorder(), horizontalAlignment, verticalAlignment, getFormat(),
						isWordwrap());
				cssManager.addHead(cssHead);
			} else
				System.out.println("ZLabel css manager not found!"); //$NON-NLS-1$
		}
		return cssHead;

	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * @return Returns the toolTipText.
	 */
	public String getTooltipText() {
		return tooltipText;
	}

	/**
	 * @param toolTipText
	 *            The toolTipText to set.
	 */
	public void setTooltipText(String toolTipText) {
		this.tooltipText = toolTipText;
	}

	public ZLabel(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public ZLabel() {
	}

	public ZLabel(String text) {
		this.text = text;
	}

	private int horizontalAlignment;
	/**
	 * Vertical alignment defaults to CENTER; horizontal alignment defaults to 0, which is LEFT.
	 */
	private int verticalAlignment = ZLabel.CENTER;

	private Font font = DEFAULT_FONT; /* Font used when drawing the text */
	private String text; /* The label text */

	private boolean wordwrap;

	public boolean isWordwrap() {
		return wordwrap;
	}

	/**
	 * @param wordwrap
	 *            The wordwrap to set.
	 */
	public void setWordwrap(boolean wordwrap) {
		this.wordwrap = wordwrap;
		if (cssHead != null)
			cssHead.setWordwrap(wordwrap);
	}

	/**
	 * 
	 * @param font
	 *            新的设置值
	 */
	public void setFont(Font font) {
		this.font = font;
		if (cssHead != null)
			cssHead.setFont(font);
	}

	public void setBackColor(Color backColor) {
		super.setBackColor(backColor);
		if (cssHead != null)
			cssHead.setBackColor(backColor);
	}

	public void setBorder(ZBorder border) {
		super.setBorder(border);
		if (cssHead != null)
			cssHead.setBorder(border);
	}

	public void setForeColor(Color foreColor) {
		super.setForeColor(foreColor);
		if (cssHead != null)
			cssHead.setForeColor(foreColor);
	}

	public Font getFont() {
		return font;
	}

	@Override
	public void paintComponent(Graphics2D g2) {
		ZBorder zBorder = this.getBorder();
		// The text area is the bounds shrunk by the border insets; insetBounds is given a copy of
		// the bounds rather than the component's own rectangle.
		Rectangle r = zBorder != null ? TextView.insetBounds((Rectangle) getBounds().clone(),
				zBorder.getInsets()) : getBounds();

		// The current clip is saved and restored after the text is drawn, so the clip to the text
		// area does not spill into the border or later painting.
		Shape s = g2.getClip();
		g2.clip(r);

		Color bkColor = getBackColor();
		if (bkColor != null) {
			g2.setColor(getBackColor());
			g2.fillRect(r.x, r.y, r.width, r.height);
		}

		String str = getText();
		if (str != null && !str.equals("")) { //$NON-NLS-1$
			g2.setColor(getForeColor());

			Font f = getFont();
			if (f != null)
				g2.setFont(f);

			FontMetrics metrics = g2.getFontMetrics();

			// Wrapped layout is used only when word wrap is on and actually needed: the text
			// contains a newline, or its width in the current font exceeds the inner width.
			// Otherwise TextView positions a single line.
			if (isWordwrap()
					&& (str.indexOf("\n") > -1 || metrics.stringWidth(str) > r.width)) { //$NON-NLS-1$
				TextLine[] lines = getParagraphLines();
				/****** Adjust for vertical align ***/
				TextLine lastLine = lines.length > 0 ? lines[lines.length - 1] : null;
				int ad = lastLine != null ? getHorizentalAdvance(lastLine.y) : 0;

				for (int i = 0; i < lines.length; i++) {
					lastLine = lines[i];
					// Line positions are relative to the label, so the inner rectangle's origin is
					// added to each one.
					g2.drawString(lastLine.text, lastLine.x + r.x, lastLine.y + r.y + ad);
				}

			} else {
				Point p = TextView.computeTextPosition(str, metrics, getHorizontalAlignment(),
						getVerticalAlignment(), r);
				g2.drawString(str, p.x, p.y);
			}
		}
		g2.setClip(s);

		// The border is painted after the clip is restored and over the full bounds rather than
		// the inset area, so it is not cut off.
		if (getBorder() != null)
			getBorder().paint(g2, getBounds());
	}

	/**
	 * @param lastY
	 *            对齐方式作前进
	 * @return
	 */
	public int getHorizentalAdvance(int lastY) {
		// Returns the vertical shift for a text block whose last baseline is lastY: 0 for TOP,
		// half the free height for CENTER and all of it for BOTTOM. For a height of 60 and a lastY
		// of 40, CENTER gives 10 and BOTTOM gives 20. The free height is taken from the full
		// bounds height and the last baseline, not from the inset height or the last line's
		// descent.
		int align = getVerticalAlignment();
		Rectangle b = getBounds();
		return align == TOP ? 0 : align == CENTER ? (b.height - lastY) / 2 : b.height - lastY;
	}

	/**
	 * Breaks the text into lines that fit the label width, one paragraph per "\n".
	 */
	public TextLine[] getParagraphLines() {
		Vector<TextLine> lineVector = new Vector<TextLine>();
		float y = 0;

		// Each newline starts its own paragraph, and String.split drops trailing empty paragraphs.
		// text must be non-null, which paintComponent checks before it asks for wrapped lines.
		String[] paragraphs = text.split("\n"); //$NON-NLS-1$

		for (int i = 0; i < paragraphs.length; ++i) {
			/* Lines are computed and broken for a given paragraph */
			String paragraph = paragraphs[i];

			// An empty paragraph becomes a single space, so the measurer still produces a layout
			// and the blank line takes up height.
			if (paragraph.length() == 0)
				paragraph = " "; //$NON-NLS-1$

			AttributedString styledText = new AttributedString(paragraph);

			styledText.addAttribute(TextAttribute.FONT, getFont());
			styledText.addAttribute(TextAttribute.FOREGROUND, getForeColor());

			AttributedCharacterIterator paragraphStyledText = styledText.getIterator();
			int paragraphStart = paragraphStyledText.getBeginIndex();
			int paragraphEnd = paragraphStyledText.getEndIndex();

			// The render context has no transform, no antialiasing and no fractional metrics, so
			// line breaks do not depend on the graphics the text is later drawn to.
			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraphStyledText,
					new FontRenderContext(null, false, false));

			lineMeasurer.setPosition(paragraphStart);
			int lineStart = paragraphStart;

			ZBorder zBorder = getBorder();
			// Lines break at the inner width, which is the bounds less the border insets and
			// matches the clip used when painting.
			Rectangle r = zBorder != null ? TextView.insetBounds((Rectangle) getBounds().clone(),
					zBorder.getInsets()) : getBounds();
			while (lineMeasurer.getPosition() < paragraphEnd) {
				// The line text is captured from nextOffset before nextLayout advances the
				// measurer. setPosition then keeps both in step, and breaking uses the inset
				// width.
				int limit = lineMeasurer.nextOffset(r.width);
				String line = paragraph.substring(lineStart, limit);
				lineStart = limit;

				TextLayout layout = lineMeasurer.nextLayout(r.width);
				// y grows by the ascent before a line is recorded, so each stored y is a baseline;
				// descent and leading are added afterwards. With ascent 10, descent 3 and leading
				// 1, the baselines fall at 10, 24 and 38.
				y += layout.getAscent();
				int x = getAlignmentOffset(layout);

				lineVector.add(new TextLine(x, (int) y, line, layout));

				y += layout.getDescent() + layout.getLeading();
				lineMeasurer.setPosition(limit);
			}
		}
		return lineVector.toArray(new TextLine[0]);
	}

	/**
	 * 返回对齐偏移量
	 * 
	 * @param layout
	 * @return
	 */
	private int getAlignmentOffset(TextLayout layout) {
		// Offsets a line within the label: 0 for LEFT, half the spare width for CENTER and all of
		// it for RIGHT; any other value also gives 0. With a width of 100 and a line advance of
		// 40, CENTER gives 30 and RIGHT gives 60. The spare width is taken from the full bounds,
		// not from the inset width used for breaking.
		int x = 0;
		switch (getHorizontalAlignment()) {
		case LEFT:
			x = 0;
			break;
		case CENTER:
			x = (int) ((getBounds().width - layout.getAdvance()) / 2);
			break;
		case RIGHT:
			x = (int) (getBounds().width - layout.getAdvance());
		}
		return x;
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.BACK_COLOR,
				ZComponentConstants.FORE_COLOR, ZComponentConstants.TEXT,
				ZComponentConstants.HORIZONTAL_ALIGNMENT, ZComponentConstants.VERTICAL_ALIGNMENT,
				ZComponentConstants.FONT, ZComponentConstants.WORDWRAP, ZComponentConstants.URL,
				ZComponentConstants.TOOLTIP_TEXT, ZComponentConstants.BOUNDS_Y,
				ZComponentConstants.BOUNDS_X, ZComponentConstants.BOUNDS_WIDTH,
				ZComponentConstants.BOUNDS_HEIGHT, ZComponentConstants.BORDER, ZComponentConstants.VISIBLE,
				ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT };
	}

	/**
	 * @return Returns the verticalAlignment.
	 */
	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	/**
	 * @param verticalAlignment
	 *            The verticalAlignment to set.
	 */
	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		if (cssHead != null)
			cssHead.setVerticalAlignment(verticalAlignment);
	}

	/**
	 * @return Returns the horizontalAlignment.
	 */
	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/**
	 * @param horizontalAlignment
	 *            The horizontalAlignment to set.
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		if (cssHead != null)
			cssHead.setHorizontalAlignment(horizontalAlignment);
	}

	/**
	 * @return Returns the text.
	 */

	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            The text to set.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return Returns the text.
	 */
	public String getText(ZDataProvider dp) {
		// The data provider is not consulted; the label's own text is returned.
		return getText();
	}

	/**
	 * @return Returns the url value looked up in the data provider.
	 */
	public String getUrl(ZDataProvider dp) {
		// The url field is used as a key into the provider, and the value found there is returned
		// as a string, or null when the provider has no value.
		final Object value = dp.getValue(getUrl());
		return value != null ? value.toString() : null;
	}

	private String url;

	private String tooltipText;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ZView print(final ZCompoundView view, final ZDataProvider dp) {
		return print(view, dp, true);
	}

	public ZView print(final ZCompoundView view, final ZDataProvider dp, boolean hooks) {
		// The head is obtained before the before-print hook runs; style changes the hook makes
		// through the setters still reach the head. When hooks is false, both hooks are skipped.
		CSSHead cssHead = this.obtainCssHead(dp);

		if (hooks) {
			beforePrint(dp);
		}

		TextView textView = createView(getText(dp), cssHead.matchCSS(this));

		// The view gets a name only when a url key is set, and the name is the provider's value
		// for that key.
		if (url != null) {
			textView.setName(getUrl(dp));
		}

		view.addView(textView);

		if (hooks) {
			afterPrint(dp);
		}

		return textView;
	}

	final TextView createView(String text, CSSStyle style) {
		// Builds a view with the given style and the label's bounds and text; adding it to a
		// parent is left to the caller.
		TextView textView = new TextView(style);
		textView.setBounds(getBounds());
		textView.setText(text);
		return textView;
	}

	public ZFormat getFormat() {
		// No format is supplied; obtainCssHead passes this null into the CSSHead it builds.
		return null;
	}

}
