package com.alsatec.export;

import com.alsatec.core.view.PageLayout;
import com.alsatec.core.view.PrintableView;
import com.alsatec.imaging.ImageWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;

/**
 * the exporter of image
 *
 */
public final class ImageExporter {
    
    String filePrefix;

    /**
     * use the fileName to extract prefix part as image file's common prefix.
     * for example, if fileName is test.img, then the image's prefix is 'test'
     * @param fileName
     */
    public ImageExporter(String fileName) {
        // The prefix is everything before the last dot, so "test.img" gives "test" and "a.b.img"
        // gives "a.b". The name must contain a dot, because without one lastIndexOf returns -1 and
        // substring(0, -1) throws.
        this.filePrefix = fileName.substring(0, fileName.lastIndexOf("."));
    }

    public final void writePage(PrintableView pv, int pageNum) throws Exception {
        BufferedImage bi = renderToImage(pv);

        try (FileOutputStream fos = new FileOutputStream(pageFileName(pageNum))) {
            // A failure while writing is printed and not rethrown, so the caller gets no exception
            // for it.
            ImageWriter.write(fos, bi, ImageWriter.PNG);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    private String pageFileName(int pageNum) {
        // Page 0 has no number in its name: prefix "test" gives "test.png" for page 0 and
        // "test3.png" for page 3.
        return filePrefix + (pageNum==0?"":pageNum+"")+".png";
    }

    /**
     * @param pv the printable view to draw
     * @return the given printable view as BufferedImage
     */
    public static BufferedImage renderToImage(PrintableView pv) {
        PageLayout pageLayout = pv.getPage();
        Rectangle bounds = new Rectangle(pageLayout.getBottomMargin(),
                pageLayout.getLeftMargin(),
                pageLayout.getImageableWidth(),
                pageLayout.getImageableHeight());
        int paperWidth = pageLayout.getWidth();
        int paperHeight = pageLayout.getHeight();

        BufferedImage bi = new BufferedImage(paperWidth, paperHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = bi.createGraphics();


        /*
         * fill the given printable view with white color
         */
        g2.setColor(Color.white);
        // The whole paper is filled before the clip is set. A TYPE_INT_RGB image starts black, so
        // this keeps the margins outside the clip white.
        g2.fillRect(0, 0, paperWidth, paperHeight);

        /*
         * clip to page imageable area
         */
        g2.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);

        pv.paint(g2);
        return bi;
    }
}
