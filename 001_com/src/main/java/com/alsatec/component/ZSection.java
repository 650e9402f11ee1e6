/*
 * A report band that paints its background color, image and border in the designer, and prints
 * itself as an ImageView with its children printed over it. The type number selects the band kind
 * and indexes the localized names used by toString. The report calls updateBackground before the
 * children are painted, and that method turns the border on only for its own duration. The
 * single-child flag decides whether a table child is painted as part of the background.
 */
package com.alsatec.component;

import com.alsatec.core.BoundsHelper;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.ImageView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

public class ZSection extends ZComponent implements _Section {

    /**
     * Type codes run from 0 to 8, and each one doubles as an index into namings, so the two must
     * stay in the same order and count.
     */
    public static final int REPORT_HEADER_SECTION=0;

    public static final int PAGE_HEADER = 1;

    public static final int GROUP_HEADER = 2;

    public static final int DETAIL = 3;

    public static final int GROUP_FOOTER = 4;

    public static final int PAGE_FOOTER = 5;

    public static final int REPORT_FOOTER = 6;
    
    public static final int COLUMN_HEADER  = 7;
    public static final int COLUMN_FOOTER  = 8;

    public static final String[] namings = new String[] {
    	ZMessages.getString("ZSection.0"), ZMessages.getString("ZSection.1"), ZMessages.getString("ZSection.2"), ZMessages.getString("ZSection.3"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            ZMessages.getString("ZSection.4"),ZMessages.getString("ZSection.5"), ZMessages.getString("ZSection.6"),ZMessages.getString("ZSection.y"),ZMessages.getString("ZSection.k") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    };

    private int type;
    private boolean fillWholePage;
    private String backImage;
    private int sizeMode;
    private boolean fillHeight;
    private boolean singleChild;

    private int showCase;
    
    public int getShowCase() {
        return showCase;
    }

    public void setShowCase(int showCase) {
        this.showCase = showCase;
    }

    /**
     * 构造一个指定高度的 Section
     */
    public ZSection(int height) {
        // Width and position start at zero; only the height is set.
        super(0, 0, 0, height);
    }

    /**
     * 构造一个指定高度和类型的 Section
     * 
     */
    public ZSection(int height, int type) {
        super(0, 0, 0, height);
        this.type = type;
    }

    public ZSection() {
    }

    @Override
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] {
                ZComponentConstants._CHILDREN,
                ZComponentConstants._NAME,
                ZComponentConstants._BACK_COLOR,
                ZComponentConstants._SIZE_MODE,
                ZComponentConstants._BACK_IMAGE,
                ZComponentConstants._X,
                ZComponentConstants._Y,
                ZComponentConstants._HEIGHT,
                ZComponentConstants._TYPE,
                ZComponentConstants._FILL_WHOLE_PAGE,
                ZComponentConstants._FILL_HEIGHT,
                ZComponentConstants._SINGLE_CHILD,
                ZComponentConstants._AFTERPRINT,
                ZComponentConstants._BEFOREPRINT,
                ZComponentConstants._CONSTRAINTS
        };
    }

    public void paint(Graphics2D g) {
        paintChildren(g);
    }

    public void updateBackground(Graphics2D g) {
        // The border is switched to alwaysBorder for this call and set back to null at the end, so
        // it exists only while the background and border are drawn.
        setBorder(alwaysBorder);
        // The inner rectangle after insets bounds both the clip and the fill, so the image and
        // color stay off the border area.
        Rectangle r = BoundsHelper.applyInsets(getBounds(), getInsets());
        Graphics2D insG = (Graphics2D) g.create();

        insG.clip(r);
        Color c = getBackColor();

        if (c != null) {
            insG.setColor(c);
            insG.fillRect(r.x, r.y, r.width, r.height);
        }

        if(backImage != null) {
            // The image is looked up with no data provider here, unlike print, which passes the
            // current source.
            Image i = ZImage.getImage(null, backImage);
            if (i != null) {
            	int offsetX;
                switch(getSizeMode()) {
                case 1:{
                	// centered
                	offsetX = (r.width-i.getWidth(null))/2;
                	insG.drawImage(i,r.x+offsetX,r.y+(r.height-i.getHeight(null))/2 ,null);
                	break;
                }
                case 2:{
                	// stretched to fill
                	insG.drawImage(i, r.x, r.y, r.width, r.height,null);
                	break;
                }
                default:{
                	// Any other size mode, including 0, draws the image at its natural size from
                	// the top-left corner.
                	insG.drawImage(i, r.x, r.y,null);
                	break;
                }
                }
            }
        }
        insG.dispose();
        // The border goes on the original g, outside the inset clip, so it is not cut off.
        paintBorder(g);
        
        for(int i = 0; i < getChildCount(); i++) {
            ZComponent child = getChild(i);
            // With single child set, each ZTable child is painted here. It is shifted to the inner
            // rectangle's origin and shifted back afterwards, so g is left as it was.
            if(child instanceof ZTable && isSingleChild()) {
                ZTable table = (ZTable)child;
                g.translate(r.x, r.y);
                table.paintComponent(g);
                g.translate(-r.x, -r.y);
            }
        }
        setBorder(null);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public final ZView print(ZCompoundView view, ZDataProvider source) {

        doBeforePrint(source);
        // doBeforePrint has already run when a lazy view returns null, but doAfterPrint does not
        // run in that case.
        if (view.isLazy()) {
            return null;
        }
        ImageView iv = new ImageView();
       
        Image backImg = ZImage.getImage(source, backImage);
        if(backImg != null) {
            iv.setImage(ZUtil.asBufferedImage(backImg));
        }
        iv.setBounds(getBounds());
        Color backC = getBackColor();
        if(backC != null) {
            iv.setBackColor(backC);
        }
        
        iv.setFitMode(getSizeMode());

        iv.setBorder(getBorder());       
        
        view.add(iv);
        // Children print after the ImageView is added, so they sit above the background in the
        // output.
        printChildren(view, source);

        doAfterPrint(source);
        return iv;
    }

    public String toString() {
        // A type outside 0 to 8 throws ArrayIndexOutOfBoundsException.
        return namings[getType()];
    }
    
    public boolean isBorderAlways() {
        return true;
    }

    public void paintComponent(Graphics2D g) {
       
    }

    public boolean isFillWholePage() {
        return fillWholePage;
    }

    public void setFillWholePage(boolean fillWholePage) {
        this.fillWholePage = fillWholePage;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public int getSizeMode() {
        return sizeMode;
    }

    public void setSizeMode(int sizeMode) {
        this.sizeMode = sizeMode;
    }

    public boolean isFillHeight() {
        return fillHeight;
    }

    public void setFillHeight(boolean fillHeight) {
        this.fillHeight = fillHeight;
    }

    public boolean isSingleChild() {
        return singleChild;
    }

    public void setSingleChild(boolean singleChild) {
        this.singleChild = singleChild;
    }

    
}
