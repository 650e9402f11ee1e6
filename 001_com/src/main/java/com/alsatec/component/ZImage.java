/*
 * Binds an image component to a named variable and draws the image in one of three size modes. The
 * value is fetched from a ZDataProvider, or from a default value when no provider is given, and
 * read through a ZImageReader. paintComponent draws directly onto a Graphics2D. print instead
 * builds an ImageView carrying the image, bounds, back color, fit mode and border, and adds it to
 * a compound view.
 */
package com.alsatec.component;

import com.alsatec.core.BoundsHelper;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ImageView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.data.resultset.sql.ZImageReader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Image组件
 */
public class ZImage extends ZComponent {
    /**
     * 变量名称
     */
    private String variable;

    /**
     * 显示模式 STRETCHED, CENTER 或 UPPER_LEFT
     */
    private int sizeMode = UPPER_LEFT;

    /** 尺寸适应本容器 */
    public static final int STRETCHED = 2;
    
    /** 居中 */
    public static final int CENTER = 1;
    
    /** 居左上拉布局 */
    public static final int UPPER_LEFT = 0;
    
    /**
     * constructor
     * 
     * @param x - x坐标
     * @param y - y坐标
     * @param width - w
     * @param height - h
     */
    public ZImage(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * Creates a new ZImage object.
     */
    public ZImage() {
        super();
    }

    /**
     * set size mode STRETCHED = 2; CENTER = 1; UPPER_LEFT = 0;
     * 
     * @param mode
     */
    public void setSizeMode(int mode) {
        // Values other than 1 and 2 fall to the default branch in paintComponent and draw like
        // UPPER_LEFT.
        sizeMode = mode;
    }

    public int getSizeMode() {
        return sizeMode;
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] {

                // 属性列表
                ZComponentConstants._NAME,
                // image 颜色（背景色）
                ZComponentConstants._BACK_COLOR,
                // 边框
                ZComponentConstants._BORDER,
                // 变量名称
                ZComponentConstants._VARIABLE,
                // 显示模式
                ZComponentConstants._SIZE_MODE,

                // 属性列表
                ZComponentConstants._X,

                ZComponentConstants._Y,

                ZComponentConstants._WIDTH,

                ZComponentConstants._HEIGHT,

                ZComponentConstants._CONSTRAINTS,

                // 属性列表
                ZComponentConstants._AFTERPRINT,
                ZComponentConstants._BEFOREPRINT };
    }

    /**
     * 按绑定变量取得图像
     */
    protected java.awt.Image getImage(ZDataProvider report) {
        return getImage(report, variable);
    }

    /**
     * 取得图像对象
     * 
     * @param report - 数据源
     * @param image - 变量名称
     * @return 得到的图像
     */
    public static java.awt.Image getImage(ZDataProvider report, String image) {
        if (image == null) {
            return null;
        }

        java.awt.Image ret = null;
        // With a provider, the value comes from report.getValue(name); with a null provider, as
        // paintComponent passes, it comes from defaultVariableValue(name).
        Object imge = report != null ? report.getValue(image) : defaultVariableValue(image);

        if (imge == null) {
            return ret;
        }

        java.awt.Image awtImage = null;

        // A non-null value must be a ZImageReader; its ImageIcon is requested with the same
        // provider, possibly null, and a null icon yields a null image.
        ImageIcon imgIcon = ((ZImageReader) imge).getImage(report);
        if (imgIcon != null) {
            awtImage = imgIcon.getImage();
        }

        ret = awtImage;
        return ret;
    }

    /**
     * 组件的绘制，取得图片对象，并按显示模式绘制到组件中
     */
    public void paintComponent(Graphics2D g) {
        Rectangle rect = null;
        Graphics2D my = null;

        // Drawing is confined to the rectangle BoundsHelper.applyInsets derives from the bounds
        // and insets, on a copy of the graphics that is disposed at the end.
        rect = BoundsHelper.applyInsets(getBounds(), getInsets());

        my = (Graphics2D) g.create();
        my.clip(rect);

        if (this.getBackColor() != null) {
            my.setColor(this.getBackColor());
            my.fillRect(rect.x, rect.y, rect.width, rect.height);
        }

        // 显示用图像取得
        java.awt.Image imge = getImage(null);
        // 图像加工
        if (imge != null) {
            // The image here comes from getImage(null), so it resolves through the variable's
            // default value rather than report data.
            switch (this.getSizeMode()) {
            // 居中
            case CENTER:
                // Offsets are halved with integer division: a 200-wide area and an 80-wide image
                // give x = rect.x + 60; a larger image gives a negative offset and is cut off by
                // the clip.
                my.drawImage(imge, rect.x + ((rect.width - imge.getWidth(null)) / 2), rect.y
                        + ((rect.height - imge.getHeight(null)) / 2), null);
                break;
            // 展开适应
            case STRETCHED:
                my.drawImage(imge, rect.x, rect.y, rect.width, rect.height, null);
                break;
            default:
                // UPPER_LEFT and any other mode draw the image at natural size from the top-left
                // corner.
                my.drawImage(imge, rect.x, rect.y, null);
                break;
            }
        }

        my.dispose();
    }

    /**
     * 获取绑定字段
     * 
     * @return Returns the variable.
     */
    public String getVariable() {
        return variable;
    }

    /**
     * 设置绑定字段
     * 
     * @param variable The variable to set.
     */
    public void setVariable(String variable) {
        this.variable = variable;
    }

    public ZView print(ZCompoundView container, ZDataProvider report) {
        // The two-argument form always runs the before and after print hooks.
        return print(container, report, true);
    }

    /**
     * 转换为view
     * 
     * @param needPrint 是否执行打印前后的处理
     */
    public ZView print(ZCompoundView compound, ZDataProvider provider, boolean needPrint) {
        // When needPrint is false neither hook runs; only the view is built and added.
        if (needPrint) {
            this.doBeforePrint(provider);
        }

        ImageView imgeView = new ImageView();

        // The image is looked up once for the null check and again for conversion by
        // ZUtil.asBufferedImage; with no image, setImage is not called.
        if (this.getImage(provider) != null) {
            imgeView.setImage(ZUtil.asBufferedImage(this.getImage(provider)));
        }
        imgeView.setBounds(this.getBounds());
        Color color = this.getBackColor();

        if (color != null) {
            imgeView.setBackColor(color);
        }
        // The size mode is passed unchanged as the fit mode, so the view receives the same 0, 1 or
        // 2 codes.
        imgeView.setFitMode(this.getSizeMode());

        imgeView.setBorder(this.getBorder());
        compound.add(imgeView);

        if (needPrint) {
            this.doAfterPrint(provider);
        }

        return imgeView;
    }

}
