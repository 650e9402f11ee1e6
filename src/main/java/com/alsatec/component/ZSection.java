package com.alsatec.component;

import com.alsatec.core.GeomUtil;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZImageView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A report band. type selects one of the constants below and also indexes namings for display.
 */
public class ZSection extends ZComponent implements com.alsatec.component.SectionElement {

  public static final int REPORT_HEADER_SECTION = 0;
  public static final int PAGE_HEADER = 1;
  public static final int GROUP_HEADER = 2;
  public static final int DETAIL = 3;
  public static final int GROUP_FOOTER = 4;
  public static final int PAGE_FOOTER = 5;
  public static final int REPORT_FOOTER = 6;
  public static final int COLUMN_HEADER = 7;
  public static final int COLUMN_FOOTER = 8;

  /**
   * Display names in the order of the type constants, so index i names type i. toString throws
   * ArrayIndexOutOfBoundsException for a type outside 0..8.
   */
  public static final String[] namings = new String[]{
      ZMessages.getString("ZSection.0"), //$NON-NLS-1$
      ZMessages.getString("ZSection.1"), //$NON-NLS-1$
      ZMessages.getString("ZSection.2"), //$NON-NLS-1$
      ZMessages.getString("ZSection.3"), //$NON-NLS-1$
      ZMessages.getString("ZSection.4"), //$NON-NLS-1$
      ZMessages.getString("ZSection.5"), //$NON-NLS-1$
      ZMessages.getString("ZSection.6"), ZMessages.getString("ZSection.y"), ZMessages.getString("ZSection.k") //$NON-NLS-1$ //$NON-NLS-2$
  };

  private int type;

  private boolean fillWholePage;
  private String backImage;
  private int sizeMode;
  private boolean fillHeight;

  private boolean singleChild;

  private int showCase;

  private boolean childrenVisible = true;

  public boolean isBorderAlways() {
    return true;
  }

  /**
   * Gets the showCase attribute of the ZSection object
   * @return the showCase value
   */
  public int getShowCase() {
    return showCase;
  }

  /**
   * Sets the showCase attribute of the ZSection object
   * @param showCase The new showCase value
   */
  public void setShowCase(int showCase) {
    this.showCase = showCase;
  }

  /**
   * Width starts at 0 and type at 0, which is REPORT_HEADER_SECTION.
   */
  public ZSection(int height) {
    super(0, 0, 0, height);
  }

  public ZSection(int height, int type) {
    super(0, 0, 0, height);
    this.type = type;
  }

  public ZSection() {
  }

  public ZPropertyDescriptor[] getRegistrableProperties() {
    return new ZPropertyDescriptor[]{
        ZComponentConstants.TYPE,
        ZComponentConstants.NAME,
        ZComponentConstants.HEIGHT,
        ZComponentConstants.BACK_COLOR,
        ZComponentConstants.BACK_IMAGE,
        ZComponentConstants.BORDER,
        ZComponentConstants.VISIBLE,
        ZComponentConstants.PRINT_WHEN,
        ZComponentConstants.SIZE_MODE,
        ZComponentConstants.FILL_WHOLE_PAGE,
        ZComponentConstants.FILL_HEIGHT,
        ZComponentConstants.SINGLE_CHILD,
        ZComponentConstants.BEFORE_PRINT,
        ZComponentConstants.AFTER_PRINT,
        ZComponentConstants.LAYER
    };
  }

  /**
   * Only children are drawn here. The section's own background and border are drawn by
   * updateBackground.
   */
  public void paint(Graphics2D g) {
    if (childrenVisible) {
      paintChildren(g);
    }
  }

  /**
   * 重写ZComponent的print.
   * @param container ZCompoundView
   * @param data ZDataProvider
   */
  public final ZView print(ZCompoundView container, ZDataProvider data) {
    // beforePrint runs even when the container is transparent and nothing else is printed.
    beforePrint(data);
    // 如果transparent的话不生产一个ZImageView
    if (container.isTransparent()) {
      return null;
    }
    // create background view according the property of this section.
    ZImageView background = new ZImageView(true);
    // A missing image leaves the background with only its color, size mode and border.
    Image image = ZImage.getImage(data, backImage);
    if (image != null) {
      background.setImage(ZUtil.asBufferedImage(image));
    }
    background.setBounds(getBounds());
    Color backColor = getBackColor();
    if (backColor != null) {
      background.setBackColor(backColor);
    }
    background.setSizeMode(getSizeMode());
    background.setBorder(getBorder());
    container.addView(background);

    printChildren(container, data);
    afterPrint(data);
    return background;
  }

  public String toString() {
    return namings[getType()];
  }

  public void paintComponent(Graphics2D g) {
  }

  public void updateBackground(Graphics2D g) {
    // The border is forced to alwaysBorder for this paint and set to null at the end, so a border
    // set earlier does not survive this call.
    setBorder(alwaysBorder);
    Rectangle r = GeomUtil.applyInsets(getBounds(), getInsets());

    // The copy is clipped to the inset bounds so the fill and image stay inside the border.
    // paintBorder and the table use the unclipped g.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.clip(r);
    // 绘制背景颜色
    Color backColor = getBackColor();
    if (backColor != null) {
      g2.setColor(backColor);
      g2.fillRect(r.x, r.y, r.width, r.height);
    }
    // 绘制背景图片
    Image image = null;
    // There is no data provider while painting, so the image is looked up with null.
    if (backImage != null && (image = ZImage.getImage(null, backImage)) != null) {
      // Mode 1 centers the image. With r.x 10, width 200 and an image 100 wide, x is 60. An image
      // wider than r gets a negative offset and is clipped. Mode 2 stretches the image, and any
      // other value draws it at natural size from the top-left.
      switch (getSizeMode()) {
        case ZImage.CENTER:
          int xx = r.x + (r.width - image.getWidth(null)) / 2;
          int yy = r.y + (r.height - image.getHeight(null)) / 2;
          g2.drawImage(image, xx, yy, null);
          break;
        case ZImage.STRETCHED: // 拉伸适应view大小
          g2.drawImage(image, r.x, r.y, r.width, r.height, null);
          break;
        default:// 正常大小
          g2.drawImage(image, r.x, r.y, null);
          break;
      }
    }
    g2.dispose();
    paintBorder(g);
    // 绘制SingleChild.
    for (int i = 0; i < this.getChildCount(); i++) {
      ZComponent child = this.getChild(i);
      if (child instanceof ZTable && isSingleChild()) {
        ZTable table = (ZTable) child;
        g.translate(r.x, r.y);
        table.paintComponent(g);
        g.translate(-r.x, -r.y);
      }
    }
    setBorder(null);
  }

  /**
   * Gets the type attribute of the ZSection object
   * @return the type value
   */
  public int getType() {
    return type;
  }

  /**
   * Sets the type attribute of the ZSection object
   * @param type The new type value
   */
  public void setType(int type) {
    // Keep within 0..8, since toString indexes namings with it.
    this.type = type;
  }

  /**
   * Gets the fillWholePage attribute of the ZSection object
   * @return the fillWholePage value
   */
  public boolean isFillWholePage() {
    return fillWholePage;
  }

  /**
   * Sets the fillWholePage attribute of the ZSection object
   * @param fillWholePage The new fillWholePage value
   */
  public void setFillWholePage(boolean fillWholePage) {
    this.fillWholePage = fillWholePage;
  }

  /**
   * Gets the backImage attribute of the ZSection object
   * @return the backImage value
   */
  public String getBackImage() {
    return backImage;
  }

  /**
   * Sets the backImage attribute of the ZSection object
   * @param backImage The new backImage value
   */
  public void setBackImage(String backImage) {
    this.backImage = backImage;
  }

  /**
   * Gets the sizeMode attribute of the ZSection object
   * @return the sizeMode value
   */
  public int getSizeMode() {
    return sizeMode;
  }

  /**
   * Sets the sizeMode attribute of the ZSection object
   * @param sizeMode The new sizeMode value
   */
  public void setSizeMode(int sizeMode) {
    this.sizeMode = sizeMode;
  }

  /**
   * Gets the fillHeight attribute of the ZSection object
   * @return the fillHeight value
   */
  public boolean isFillHeight() {
    return fillHeight;
  }

  /**
   * Sets the fillHeight attribute of the ZSection object
   * @param fillHeight The new fillHeight value
   */
  public void setFillHeight(boolean fillHeight) {
    this.fillHeight = fillHeight;
  }

  /**
   * Gets the singleChild attribute of the ZSection object
   * @return the singleChild value
   */
  public boolean isSingleChild() {
    return singleChild;
  }

  /**
   * Sets the singleChild attribute of the ZSection object
   * @param singleChild The new singleChild value
   */
  public void setSingleChild(boolean singleChild) {
    this.singleChild = singleChild;
  }
}
