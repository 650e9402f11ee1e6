/*
 * Barcode component that encodes its text into an AWT image with the iText barcode classes and
 * shows the text in a strip one font size high beneath it. print takes the text from the data
 * provider and shrinks the height by the font size while the inherited printing places the image.
 * It then restores the height and adds the text strip. getImage builds the image for the chosen
 * code type, and paintComponent draws the same layout for display, with codeView lining the strip
 * up with the image in each size mode.
 */
package com.alsatec.component;

import com.alsatec.core.BoundsHelper;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ColoredView;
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

public class ZBarCode extends ZImage {

  public final static int CODE_39 = 0;
  public final static int CODE_128 = 1;
  public final static int EAN_13 = 2;
  public final static int INTER_25 = 3;
  public final static int POST_NET = 4;
  public final static int EAN128 = 5;

  /**
   * Encoded in place of empty text so an empty component still shows a barcode.
   */
  static final String SAMPLE_CODE = "12345678901222";

  /**
   * Last image built by getImage, or null if none could be built; print checks it to decide
   * whether to add the text strip.
   */
  private Image barcodeImage;

  private String text;

  private int codeType;

  private Font font = ZLabel.DEFAULT_FONT;

  public ZBarCode(int x, int y, int width, int height) {
    super(x, y, width, height);
    setSizeMode(1);
  }

  public ZBarCode() {
    setSizeMode(1);
  }

  public int getCodeType() {
    return codeType;
  }


  public void setCodeType(int codeType) {

    this.codeType = codeType;

  }


  /**
   * {@inheritDoc}
   * 
   * @see com.alsatec.component.ZComponent#print(com.alsatec.core.view.ZCompoundView,
   *      com.alsatec.core.ZDataProvider)
   */

  public ZView print(ZCompoundView parent, ZDataProvider rContext) {
    doBeforePrint(rContext);
    // The designed text is restored at the end, so neither a row value nor the sample code put in
    // by getImage carries over to later calls.
    String oldText = text;

    if (this.getVariable() != null) {
      Object val = rContext.getValue(this.getVariable());
      if (val != null) {
        this.text = String.valueOf(val).toUpperCase();
      }
    }

    // Example: height 60 and font size 12 leave 48 for the image; the line after printing restores
    // 60, so the component's stored geometry is unchanged.
    setHeight(getHeight() - font.getSize()); // 减去字体高度 作为图片高度

    ZView view = super.print(parent, rContext, false);

    setHeight(getHeight() + font.getSize());

    if (barcodeImage != null) {
      parent.add(codeView(text, barcodeImage));
    }

    this.text = oldText;

    doAfterPrint(rContext);

    return view;
  }


  @Override
  protected Image getImage(ZDataProvider rcontext) {

    barcodeImage = null;

    // Empty text falls back to SAMPLE_CODE, which changes the field itself.
    if (text == null || text.equals("")) {
      text = SAMPLE_CODE;
    }

    Barcode barCode = null;
    // A codeType outside 0 to 5 leaves barCode null, and null is returned.
    if (codeType == CODE_39)
      barCode = new Barcode39();
    else if (codeType == CODE_128)
      barCode = new Barcode128();
    else if (codeType == EAN_13)
      barCode = new BarcodeEAN();
    else if (codeType == INTER_25)
      barCode = new BarcodeInter25();
    else if (codeType == POST_NET)
      barCode = new BarcodePostnet();
    else if (codeType == EAN128) {
      Barcode128 code = new Barcode128();
      code.setX(0.75f);
      code.setN(1.5f);
      code.setChecksumText(true);
      code.setGenerateChecksum(true);
      float mingche = 10;
      code.setSize(mingche);
      code.setBaseline(mingche);
      // Bar height is five times the text size, 50 units.
      code.setBarHeight(mingche * 5);

      barCode = code;
    }

    if (barCode != null) {
      barCode.setCode(text);

      try {

        Color bg = getBackColor();
        Color fg = getForeColor();

        // Unset colours default to black bars on white.
        if (bg == null)
          bg = Color.WHITE;

        if (fg == null)
          fg = Color.BLACK;

        barcodeImage = barCode.createAwtImage(fg, bg);

      } catch (RuntimeException e) {

      }
    }

    return barcodeImage;
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.alsatec.component.ZComponent#getRegistrableProperties()
   */

  public ZPropertyDescriptor[] getRegistrableProperties() {
    return new ZPropertyDescriptor[] { _NAME, _BACK_COLOR, ZComponentConstants._BORDER,
        _VARIABLE, _FONT, _CODE_TYPE, _SIZE_MODE, _X, _Y, _WIDTH, _HEIGHT, _CONSTRAINTS, _AFTERPRINT, _BEFOREPRINT };
  }

  public String getText() {
    return text;
  }

  public void setText(String newText) {
    text = newText;
  }


  public void setBackColor(Color backColor) {
    super.setBackColor(backColor);
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.alsatec.component.ZImage#paintComponent(java.awt.Graphics2D)
   */
  public void paintComponent(Graphics2D g) {
    Rectangle r = BoundsHelper.applyInsets(getBounds(), getInsets());
    Graphics2D g2d = (Graphics2D) g.create();
    g2d.clip(r);

    if (getBackColor() != null) {
      g2d.setColor(getBackColor());
      g2d.fillRect(r.x, r.y, r.width, r.height);
    }

    Image image = null;

    if ((image = getImage(null)) != null) {
      switch (getSizeMode()) {
      // Centers the image together with the text strip below it. A 200 by 80 area with a 120 by 50
      // image and a 12-point font gives an x offset of 40 and a y offset of 9.
      case 1: {

        int x = r.x + (r.width - image.getWidth(null)) / 2;
        int y = r.y + (r.height - (font.getSize() + image.getHeight(null))) / 2;

        g2d.drawImage(image, x, y, null);
        break;
      }
      // Stretches the image over the whole width and over the height minus the font size, leaving
      // the strip at the bottom.
      case 2: {
        g2d.drawImage(image, r.x, r.y, r.width, r.height - font.getSize(), null);
        break;
      }
      default: {
        g2d.drawImage(image, r.x, r.y, null);
        break;
      }
      }

      codeView(text, image).paint(g2d);
    }

    g2d.dispose();
  }

  /**
   * Builds the view for the text strip, one font size high, placed to match where paintComponent
   * draws the image in each size mode; with empty text it returns a view that has bounds only.
   */
  ColoredView codeView(String text, Image image) {

    Rectangle r = BoundsHelper.applyInsets(getBounds(), getInsets());

    int x = 0, y = 0;
    int width = 0;
    int height = font.getSize();

    // 条码下方文字区域的位置, 随图片的放置方式而定
    switch (this.getSizeMode()) {

    case 1: {
      x = r.x + (r.width - image.getWidth(null)) / 2;
      // Directly below the centered image: with the numbers above, the y offset of 9 plus the
      // image height of 50 puts the strip at 59.
      y = r.y + (r.height - (font.getSize() + image.getHeight(null))) / 2 + image.getHeight(null);
      width = image.getWidth(null);

      break;
    }
    case 2: {
      x = r.x;
      // The bottom band one font size high, across the component's full width rather than the
      // inset width.
      y = r.y + r.height - font.getSize();
      width = this.getWidth();

      break;
    }
    default: {
      x = r.x;
      y = r.y + image.getHeight(null);
      width = image.getWidth(null);

      break;
    }
    }





    ColoredView view = new ColoredView();
    view.setBounds(new Rectangle(x, y, width, height));

    if (text == null || text.equals(""))
      return view;

    view.setForeColor(getForeColor());
    Font f = getFont();

    if (f != null)
      view.setFont(f);

    view.setHorizontalAlignment(1);
    view.setVerticalAlignment(1);
    view.setText(text);

    return view;
  }

  public void setForeColor(Color newColor) {

    super.setForeColor(newColor);

  }

  /**
   * <pre>
   * 
   * </pre>
   * @return  Font
   */
  public Font getFont() {
    return font;
  }

  /**
   * <pre>
   * 
   * </pre>
   * @param font
   */
  public void setFont(Font font) {
    this.font = font;
  }
}
