/*
 * Renders a text string as a barcode image through the lowagie Barcode classes, with the text
 * drawn in a strip one font size tall below the image. During print, a variable's non-null value,
 * upper-cased, replaces the text for that call only. The component height is shrunk by the font
 * size while the superclass prints the image, then restored. A TextView for the text line is then
 * added to the container. paintComponent builds a fresh image on each call, and both paths use
 * createTextView, so the text line sits in the same place for each size mode.
 */
package com.alsatec.component;

import com.alsatec.core.GeomUtil;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.lowagie.text.pdf.Barcode;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.Barcode39;
import com.lowagie.text.pdf.BarcodeEAN;
import com.lowagie.text.pdf.BarcodeInter25;
import com.lowagie.text.pdf.BarcodePostnet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * 
 * 条形码生成器
 * 
 * <p>以一个string作为输入，生成条形码图片，并在图片下方绘制条码文本。
 * <p>打印时，如果设置了变量，则以变量的值作为条码文本。
 * <p>该类依赖lowagie的barcode的某几个类。
 *
 */
public class ZBarCode extends ZImage {
	/**
	 * loadImage uses these values to pick the barcode class; any other codeType yields no barcode,
	 * and the unset default 0 is CODE_39.
	 */
	public static final int CODE_39 = 0;
	public static final int CODE_128 = 1;
	public static final int EAN_13 = 2;
	public static final int INTER_25 = 3;
	public static final int POST_NET = 4;
	public static final int EAN128 = 5;

	/**
	 * Holds the last image built by loadImage, or null when none was made; print checks it to
	 * decide whether to add the text line.
	 */
	private Image barcodeImage;
	private String text;// text of the bar code
	private int codeType;// type of the bar code
	private Font font = ZLabel.DEFAULT_FONT;

	public ZBarCode(int x, int y, int width, int height) {
		super(x, y, width, height);
		// CENTER centres the image and its text line within the bounds.
		setSizeMode(CENTER);
	}

	public ZBarCode() {
		setSizeMode(CENTER);
	}

	public int getCodeType() {
		return codeType;
	}

	/**
	 * set code type
	 * 
	 * @param codeType
	 */
	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	@Override
	public ZView print(final ZCompoundView container, final ZDataProvider context) {
		beforePrint(context);

		// The field is saved because loadImage reads it and may swap in a placeholder; it is
		// restored before afterPrint.
		String text = this.text;
		Object value = null;
		if (getVariable() != null && (value = context.getValue(getVariable())) != null)
			this.text = value.toString().toUpperCase(); // 使用变量名优先

		// Reserves the text strip for the image print; for example, height 60 with font size 12
		// gives a 48-pixel image area, and the next step returns it to 60.
		setHeight(getHeight() - font.getSize());

		ZView ret = super.print(container, context, false);
		setHeight(getHeight() + font.getSize());
		if (barcodeImage != null) {
			container.addView(createTextView(this.text, barcodeImage));
		}

		this.text = text;

		afterPrint(context);
		return ret;
	}

	@Override
	protected final Image loadImage(ZDataProvider context) {
		barcodeImage = null;
		// An empty or null text is replaced in the field itself by a fixed placeholder code, so a
		// sample barcode still renders.
		if (text == null || text.equals("")) {
			text = "12345678901222";

		}

		Barcode barcode = null;
		if (codeType == ZBarCode.CODE_39) {
			barcode = new Barcode39();
		} else if (codeType == ZBarCode.CODE_128) {
			barcode = new Barcode128();
		} else if (codeType == ZBarCode.EAN_13) {
			barcode = new BarcodeEAN();
		} else if (codeType == ZBarCode.INTER_25) {
			barcode = new BarcodeInter25();
		} else if (codeType == ZBarCode.POST_NET) {
			barcode = new BarcodePostnet();
		} else if (codeType == ZBarCode.EAN128) {
			// EAN128 is a Code 128 barcode with fixed module widths, text size, baseline and bar
			// height of 50, plus a generated checksum that is also shown in the text.
			Barcode128 code128 = new Barcode128();
			code128.setX(0.75f);
			code128.setN(1.5f);
			code128.setChecksumText(true);
			code128.setGenerateChecksum(true);
			code128.setSize(10);
			code128.setBaseline(10);
			code128.setBarHeight(50);
			barcode = code128;
		}

		if (barcode != null) {
			barcode.setCode(text);
			try {
				Color bg = getBackColor();
				Color fg = getForeColor();
				// Unset colours default to black bars on a white background.
				if (bg == null)
					bg = Color.WHITE;
				if (fg == null)
					fg = Color.BLACK;
				barcodeImage = barcode.createAwtImage(fg, bg);
			} catch (RuntimeException e) {// 输入字符不识别等， 不生成图片
				return barcodeImage;
			}
		}
		return barcodeImage;
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.BACK_COLOR, ZComponentConstants.FORE_COLOR,
				ZComponentConstants.FONT, ZComponentConstants.VARIABLE, ZComponentConstants.CODE_TYPE, ZComponentConstants.SIZE_MODE, ZComponentConstants.BORDER,
				ZComponentConstants.VISIBLE, ZComponentConstants.BOUNDS, ZComponentConstants.PRINT_CONDITION, ZComponentConstants.TOOL_TIP, ZComponentConstants.BEFORE_PRINT,
				ZComponentConstants.AFTER_PRINT };
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void setBackColor(Color backColor) {
		super.setBackColor(backColor);
	}

	@Override
	public void paintComponent(Graphics2D g) { // 重写paint方法，实现对条形码的动态生成和条形码文本的自动绘制

		// Drawing area is the component bounds reduced by its insets, and everything below is
		// clipped to it.
		Rectangle bounds = GeomUtil.applyInsets(getBounds(), getInsets());

		Graphics2D copy = (Graphics2D) g.create();
		copy.clip(bounds);

		Color backColor = getBackColor();
		if (backColor != null) {
			copy.setColor(getBackColor());
			copy.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}

		Image image = loadImage(null);

		if (image != null) {
			switch (getSizeMode()) {
				default:
					copy.drawImage(image, bounds.x, bounds.y, null);
					break;
				case CENTER:
					// Centres the image plus the text strip as one block: with width 200 and image
					// 120, x is offset by 40; with height 100, font 12 and image 50, y is offset
					// by (100-62)/2 = 19.
					int centerX = bounds.x + (bounds.width - image.getWidth(null)) / 2;
					int centerY = bounds.y + (bounds.height - (font.getSize() + image.getHeight(null))) / 2;
					copy.drawImage(image, centerX, centerY, null);
					break;
				case STRETCHED:
					// Scales the image to fill the area above the font-size strip reserved for the
					// text.
					copy.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height - font.getSize(), null);
					break;
			}
			createTextView(text, image).paint(copy);

		}
		copy.dispose();
	}

	/**
	 * The text bounds are always one font size tall; the default mode places them directly under
	 * the image at the left, and CENTER places them under the centred image. STRETCHED places them
	 * in the bottom strip, using the full component width rather than the inset width. Empty text
	 * returns a view with bounds but no text.
	 */
	final TextView createTextView(String str, final Image image) {
		Rectangle bounds = GeomUtil.applyInsets(getBounds(), getInsets());
		int x = 0, y = 0, w = 0, h = font.getSize();

		switch (getSizeMode()) {

			default:
				x = bounds.x;
				y = bounds.y + image.getHeight(null);
				w = image.getWidth(null);
				break;
			case CENTER:
				int centerX = bounds.x + (bounds.width - image.getWidth(null)) / 2;
				int centerY = bounds.y + (bounds.height - (font.getSize() + image.getHeight(null))) / 2;
				x = centerX;
				y = centerY + image.getHeight(null);
				w = image.getWidth(null);
				break;
			case STRETCHED:
				x = bounds.x;
				y = bounds.y + bounds.height - font.getSize();
				w = getWidth();
				break;
		}

		TextView textView = new TextView();
		textView.setBounds(new Rectangle(x, y, w, h));

		if (str != null && !str.equals("")) {

			textView.setForeColor(getForeColor());
			// Applies the component font only when one is set; the view otherwise keeps its own.
			Font f = getFont();
			if (f != null) {
				textView.setFont(f);
			}
			textView.setHorizontalAlignment(ZLabel.CENTER);
			textView.setVerticalAlignment(ZLabel.CENTER);
			textView.setText(str);
		}
		return textView;
	}

	public void setForeColor(Color foreground) {
		super.setForeColor(foreground);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}
}
