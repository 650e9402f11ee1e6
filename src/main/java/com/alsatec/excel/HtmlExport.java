/*
 * Turns pages of printable views into one HTML document in which every page and element is an
 * absolutely positioned div, or a small script call for lines and ellipses. The constructor writes
 * the opening of the head, and writePage renders each page into the shared htmlBuffer. Pages stay
 * buffered until startBody has run, at the fifth page or at close, because the style rules
 * collected by styleId must be written inside the head before any body content. From then on each
 * page goes straight to the writer, and close must be called last to end the document.
 */
package com.alsatec.excel;

import com.alsatec.core.AppPaths;
import com.alsatec.core.ZByteArrayRegister;
import com.alsatec.core.ZFileFactory;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.view.BoundedView;
import com.alsatec.core.view.ClipView;
import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.EllipseView;
import com.alsatec.core.view.ImageView;
import com.alsatec.core.view.PageContext;
import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.core.view.RectangleView;
import com.alsatec.core.view.TextFragment;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZBorder;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZLineView;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.core.view.ZShadowBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//  each page will be positioned in an absolute position



public
class HtmlExport
{
    /**
     * Holds rendered markup that has not yet been written; startBody and writePage empty it by
     * replacing it after copying its contents to the writer.
     */
    private static
    StringBuffer htmlBuffer = new StringBuffer();

    /**
     * Read once when the class loads; when the property is present, writePage skips the black
     * outline and the drop shadow around each page.
     */
    static
    boolean noPageBorder = AppPaths.getProperty("html.no.page.border") != null;

    public final static
    String ALIGN_LEFT = "left";

    public final static
    String ALIGN_RIGHT = "right";

    public final static
    String ALIGN_CENTER = "center";

    public final static
    String ALIGN_JUSTIFY = "justify";

    /**
     * Left and top margin in pixels of a page's content inside its page div, and also the vertical
     * gap added per page when stacking pages.
     */
    public final static
    int ORIGIN_X = 20;

    public final static
    int ORIGIN_Y = 20;

    public final static
    String VALIGN_TOP = "top";

    public final static
    String VALIGN_MIDDLE = "middle";

    public final static
    String VALIGN_BOTTOM = "bottom";

    private static
    final String TITLE = ZUtil.getString(ExpressionContext.getTitleBytes(), "UTF-8");
    
    /**
     * Equals 0xFFFFFF, so masking a Color's getRGB value keeps the red, green and blue bytes and
     * drops alpha.
     */
    private static final int RGB_MASK = Integer.parseInt( "FFFFFF", 16 );

    private boolean[] pageFlags = null;
    private String pageTitle;
    /**
     * Shared counter for element ids and style ids, so a style rule's id never coincides with a
     * div's id.
     */
    private int idCounter = 0;
    /**
     * Number of pages rendered so far; drives each page's vertical offset and the fifth-page
     * flush.
     */
    private int pageCount = 0;
    private ZByteArrayRegister byteRegister;
    private Writer writer;
    /**
     * Maps a paragraph's style text to the Integer id it was given, so identical styles share one
     * CSS rule.
     */
    private HashMap styleIds = new HashMap();
    /**
     * Set once startBody has written the style block and the body tag; styleId stops registering
     * new styles after this.
     */
    private boolean headerWritten;
    private static String cachedName;
    /**
     * This field holds the file factory given to this instance. When it is set, writeImage uses it
     * ahead of byteRegister.
     */
    private ZFileFactory fileFactory;

    public HtmlExport(ZFileFactory fileFactory, Writer outputStream)
    {
        // The header is written right away, so the writer must be ready for output when this
        // constructor runs.
        writer = outputStream;
        this.fileFactory = fileFactory;

        try
        {
            writeHeader();
        }
        catch (IOException e)
        {
            // An IOException while writing the header is only printed; the instance is still
            // created.
            e.printStackTrace();
        }
    }


    public HtmlExport(ZByteArrayRegister byteRegister, Writer outputStream)
    {
        // fileFactory stays null here, so writeImage registers image bytes with byteRegister
        // instead.
        this.byteRegister = byteRegister;
        writer = outputStream;

        try
        {
            writeHeader();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the head element open; startBody later writes the styles and closes it.
     */
    private void writeHeader() throws IOException
    {
        writer.write("<html>");
        writer.write("<head>");
        writer.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
        writer.write("<script type=\"text/javascript\" src=\"dhtml/jag.js\"></script>");
        writer.write("<title>" + TITLE + "</title>");
    }


    //+ write a PrintableCompoundView as a HTML page
    public void writePage(PrintableCompoundView root, int pageNumber)
        throws IOException
    {
        // Only the top-level elements are taken here; writeElements descends into compound views
        // itself.
        List components = root.getElements();

        PageContext layout = root.getLayout();
        int xOffset = 0;
        // Pages are stacked vertically, each one page height plus ORIGIN_Y below the previous:
        // with a height of 800 the third page (pageCount 2) starts at 2 * 820 = 1640.
        int yOffset = pageCount * (layout.getHeight() + ORIGIN_Y);
        pageCount++;

        htmlBuffer.append("<div STYLE=\"position:absolute; left:" + xOffset
                          + ";top:" + yOffset + ";\">");

        int x = ORIGIN_X;
        int y = ORIGIN_Y;

        // A white filled box painted first forms the paper behind everything else on the page.
        RectangleView page = new RectangleView();
        page.setBounds(new Rectangle(x, y, layout.getWidth(), layout.getHeight()));
        page.setFillColor(Color.white);
        page.setBorderColor(Color.white);

        writeBox(page);

        if (! noPageBorder)
        {
            // Black outline with the same bounds as the paper.
            RectangleView v = new RectangleView();
            v.setBounds(new Rectangle(x, y, layout.getWidth(), layout.getHeight()));
            v.setBorderColor(Color.black);
            writeBox(v);

            // Two black strips, 2 pixels thick and offset by 2, along the right and bottom edges
            // give the page a drop shadow.
            RectangleView rv = new RectangleView();
            rv.setBounds(new Rectangle(x + layout.getWidth(), y + 2, 2, layout.getHeight()));
            rv.setFillColor(Color.black);
            writeBox(rv);

            RectangleView bv = new RectangleView();
            bv.setBounds(new Rectangle(x + 2, y + layout.getHeight(), layout.getWidth(), 2));
            bv.setFillColor(Color.black);
            writeBox(bv);
        }

        //+ write out all elements in this page
        writeElements(components.iterator(), x, y);

        htmlBuffer.append("</div>");

        // Once the header is out, each finished page is written immediately and the buffer is
        // replaced.
        if (headerWritten)
        {
            writer.write(htmlBuffer.toString());
            htmlBuffer = new StringBuffer();
        }
        else
        {
            // Before that, the first five pages are held so their styles can be collected; on the
            // fifth, startBody writes the head, the styles and the buffered pages.
            if (pageCount == 5)
            {
                startBody();
            }
        }
    }

    //_ write a box with borders on all four sides
    private void writeBox(RectangleView box) throws IOException
    {
        // 15 sets all four side bits, so writeBorders emits a single shorthand border rule.
        writeBorders(box, 15);
    }

    /**
     * x and y are the absolute offset of the current container; each recursion passes its own
     * offset, so nested compound views add up.
     */
    private void writeElements(Iterator elements, int x, int y)
        throws IOException
    {
        while (elements.hasNext())
        {
            BoundedView child = (BoundedView) elements.next();

            Rectangle bounds = child.getBounds();

            // A TranslateView draws nothing; it shifts the offset for the siblings that follow it
            // in this loop, not for elements outside it.
            if (child instanceof TranslateView)
            {
                x += bounds.x;
                y += bounds.y;

                continue;
            }
            else
            if ((child instanceof ClipView) && ((ClipView) child).isUnclipped())
            {
                // An unclipped ClipView marks the end of a clip region and closes the div that
                // writeClipStart opened.
                htmlBuffer.append("</div>");

                continue;
            }
            else
            if (child instanceof ZCompoundView)
            {
                writeElements(((ZCompoundView) child).getElements()
                                  .iterator(), x + bounds.x, y + bounds.y);

                continue;
            }

            // The offset is added to the rectangle from getBounds while the element is written and
            // taken off again afterwards, so the rectangle ends with the values it had.
            bounds.x += x;
            bounds.y += y;

            // The order of the instanceof checks sets priority: a view matching several of these
            // types is handled by the first branch it matches.
            if (child instanceof ColoredView)
            {
                writeTextBox((ColoredView) child, true);
            }
            else
            if (child instanceof ZLineView)
            {
                writeLine((ZLineView) child);
            }
            else
            if (child instanceof RectangleView)
            {
                writeBox((RectangleView) child);
            }
            else
            if (child instanceof EllipseView)
            {
                writeShape((EllipseView) child);
            }
            else
            if (child instanceof ImageView)
            {
                writeImage((ImageView) child);
            }
            else
            if (child instanceof ClipView)
            {
                writeClipStart((ClipView) child);
            }
            else
            {
                // Unknown view types are not drawn; only a message with the class name is printed.
                System.out.println(ZMessages.getString("ZHtmlExport.18") + child.getClass().getName());
            }

            bounds.x -= x;
            bounds.y -= y;
        }
    }

    //+ open a clipping <div>, closed when the matching unclipped view is reached
    public void writeClipStart(ClipView clip)
        throws IOException
    {
        // Starts a full-page div whose CSS clip rect has the form top, right, bottom, left: bounds
        // (10, 20, 100, 50) give rect(20,110,70,10).
        Rectangle bounds = clip.getBounds();

        idCounter++;

        htmlBuffer.append("<div ID=\"" + idCounter
                          + "\" STYLE=\"position:absolute; left:0;top:0;");

        htmlBuffer.append("clip:rect(" + bounds.y + "," + (bounds.width + bounds.x) + "," +
                          (bounds.y + bounds.height) + "," + bounds.x + ");");

        // The div holds a paragraph with a non-breaking space so that it has content.
        htmlBuffer.append("\"><p>&nbsp;</p>");
    }

    public void writeImage(ImageView element)
        throws IOException
    {
        // A view with no image produces no output at all, not even its border.
        BufferedImage image = element.toBufferedImage();

        if (image == null)
        {
            return;
        }

        Rectangle bounds = element.getBounds();

        ZBorder border = element.getBorder();

        if (border != null)
        {
            // With a border, the image area shrinks by the border insets; the border itself is
            // drawn last using the uninset bounds.
            bounds = insetRect(bounds, border.getInsets());
        }

        //_ center the image in its bounds
        int dx = 0, dy = 0;

        // In fit mode 1 the image is centred: an image 200 wide in bounds 100 wide gives dx = -50,
        // so the div starts 50 pixels left and the clip rect from 50 to 150 shows the middle 100
        // pixels.
        if (element.getFitMode() == 1)
        {
            dx = -((image.getWidth(null) - bounds.width) / 2);
            dy = -((image.getHeight(null) - bounds.height) / 2);
        }

        idCounter++;

        htmlBuffer.append("<div ID=\"" + idCounter
                          + "\" STYLE=\"position:absolute; left:" + (bounds.x + dx) + "; top:"
                          + (bounds.y + dy));

        // The clip rect is relative to the shifted div, so it always matches the area of the
        // bounds.
        htmlBuffer.append(";clip:rect(" + (-dy) + "," + (-dx + bounds.width) + "," +
                          (-dy + bounds.height) + "," + (-dx) + ")\">");

        byte[] pngBytes = new PngEncoder(image).toPngBytes();

        String key = null;

        // The PNG bytes are written to a temporary file and registered there when a file factory
        // was given, otherwise registered with byteRegister; the returned key is used as the image
        // source.
        if (fileFactory != null)
        {
            try
            {
                File tempFile = fileFactory.createTempFile("alsatec", ".png");
                FileOutputStream out = new FileOutputStream(tempFile);
                try
                {
                    out.write(pngBytes);
                }
                finally
                {
                    out.close();
                }
                key = fileFactory.register(tempFile);
            }
            catch (IOException e)
            {
                // A failed write is only printed; key stays null and the img tag is left out,
                // though the clipping div is still written.
                e.printStackTrace();
            }
        }
        else if (byteRegister != null)
        {
            key = byteRegister.registerStream(pngBytes);
        }

        // Fit mode 2 scales the image to the bounds; any other mode keeps the image's own size.
        int width = (element.getFitMode() == 2) ? bounds.width
                                                     : image.getWidth(null);
        int height = (element.getFitMode() == 2) ? bounds.height
                                                      : image.getHeight(null);

        if (key != null)
            htmlBuffer.append("<img src=\"" + key + "\" width=\"" + width +
                              "\" height=\"" + height + "\">");

        htmlBuffer.append("</div>");

        if (border != null)
        {
            writeBorder(border, element.getBounds());
        }
    }

    /* flush the remaining pages and end the document */
    public void close()
    {
        try
        {
            // startBody does nothing if it already ran, so in that case only the closing tags are
            // added here.
            startBody();

            writer.write("</body>");
            writer.write("</html>  ");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs at most once per instance: writes the collected styles, closes the head, opens the body
     * and copies the buffered pages to the writer.
     */
    void startBody()
    {
        if (! headerWritten)
        {
            try
            {
                writeStyles();
                writer.write("</head><body bgcolor=\"#AAAAAA\">");
                writer.write(htmlBuffer.toString());

                // headerWritten is set only after all writes succeed, so a failed write leaves the
                // buffer and the flag as they were.
                htmlBuffer = new StringBuffer();
                headerWritten = true;
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
    }

    private void writeStyles()
    {
        try
        {
            // Each rule is written on its own line inside the style element, wrapped in comment
            // markers.
            writer.write("<style><!--");

            for (Iterator iter = styleIds.keySet().iterator();
                    iter.hasNext(); )
            {
                String style = (String) iter.next();
                // Each collected style becomes a rule matching the id styleId gave it.
                writer.write("\n[id=\"" + styleIds.get(style) + "\"]{");
                writer.write(style + "}");
            }

            writer.write("--></style>");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /* write a line in the related outputStream */
    public
    void writeLine(ZLineView element)
        throws IOException
    {
        // Each line becomes its own script block that draws with the jag object, which the header
        // loads from dhtml/jag.js.
        htmlBuffer.append("<script type=\"text/javascript\">");
        htmlBuffer.append("<!--\n");

        htmlBuffer.append("var jg = new jag();");

        // Colour to six hex digits: green 0x00FF00 gives "ff00", upper case "FF00", and
        // "000000FF00".substring(4) gives "00FF00".
        String hexC = Integer.toHexString(element.getForeColor().getRGB() & RGB_MASK);
        hexC = hexC.toUpperCase();
        hexC = ("000000" + hexC).substring(hexC.length());

        htmlBuffer.append("jg.sc(\"" + hexC + "\");");
        htmlBuffer.append("jg.ss(" + element.getLineWidth() + ");");

        Rectangle bounds = element.getBounds();
        // The line runs from the top-left corner of its bounds to the bottom-right corner, so
        // width and height carry the direction.
        htmlBuffer.append("jg.dl(" + bounds.x + "," + bounds.y + "," +
                          (bounds.x + bounds.width) + "," + (bounds.y + bounds.height) +
                          ");");

        htmlBuffer.append("jg.paint();");
        htmlBuffer.append("//-->");
        htmlBuffer.append("</script> ");
    }

    /* write a shape in the related outputStream */
    public
    void writeShape(EllipseView element)
        throws IOException
    {
        htmlBuffer.append("<script type=\"text/javascript\">");
        htmlBuffer.append("<!--\n");

        htmlBuffer.append("var jg = new jag();");

        // The bounds passed to fe and de are x, y, width and height, not two corner points as for
        // lines.
        Rectangle bounds = element.getBounds();
        //_ shape stroke style
        htmlBuffer.append("jg.ss(" + element.getLineWidth() + ");");

        Color fillColor = element.getFillColor();

        String hexC;

        // The fill is drawn before the outline so the outline stays visible on top; either part is
        // skipped when its colour is null.
        if (fillColor != null)
        {
            hexC = Integer.toHexString(fillColor.getRGB() & RGB_MASK);
            hexC = hexC.toUpperCase();
            hexC = ("000000" + hexC).substring(hexC.length());
            htmlBuffer.append("jg.sc(\"" + hexC + "\");");

            htmlBuffer.append("jg.fe(" + bounds.x + "," + bounds.y + "," +
                              bounds.width + "," + bounds.height + ");");
        }

        Color dbc = element.getBorderColor();

        if (dbc != null)
        {
            hexC = Integer.toHexString(dbc.getRGB() & RGB_MASK);
            hexC = hexC.toUpperCase();
            hexC = ("000000" + hexC).substring(hexC.length());
            htmlBuffer.append("jg.sc(\"" + hexC + "\");");

            htmlBuffer.append("jg.de(" + bounds.x + "," + bounds.y + "," +
                              bounds.width + "," + bounds.height + ");");
        }

        htmlBuffer.append("jg.paint();");
        htmlBuffer.append("//-->");
        htmlBuffer.append("</script> ");
    }

    //_ sides: 1 left, 2 right, 4 top, 8 bottom; 15 draws all four
    private void writeBorders(RectangleView box, int sr) throws IOException
    {
        // The side bits combine; 5, for example, draws the left and top sides only.
        Rectangle area = box.getBounds();

        String style = "<div  style=\"position:absolute;";

        int thickness = box.getLineWidth();

        // The div starts one line width left of and above the area and is one line width larger in
        // each dimension.
        style += ("left:" + (area.x - thickness) + ";");
        style += ("top:" + (area.y - thickness) + ";");
        style += ("width:" + (area.width + thickness) + ";");
        style += ("height:" + (area.height + thickness) + ";");

        Color fillColor = box.getFillColor();

        if (fillColor != null)
        {
            String hexC = Integer.toHexString(fillColor.getRGB() & RGB_MASK);
            hexC = hexC.toUpperCase();
            hexC = ("000000" + hexC).substring(hexC.length());
            style += ("background-color:" + hexC + ";");
        }

        Color c = box.getBorderColor();

        if (c != null)
        {
            String hexC = Integer.toHexString(c.getRGB() & RGB_MASK);
            hexC = hexC.toUpperCase();
            hexC = ("000000" + hexC).substring(hexC.length());

            // All four sides use the CSS shorthand; any other combination sets each requested side
            // separately.
            if (sr == 15)
            {
                style += ("border:" + thickness + "px solid #" + hexC + ";");
            }
            else
            {
                if ((sr & 1) != 0)
                {
                    style += ("border-left-style:inset;");
                    style += ("border-left-width:" + thickness + "px;");
                    style += ("border-left-color:" + hexC + ";");
                }

                if ((sr & 4) != 0)
                {
                    style += ("border-top-style:inset;");
                    style += ("border-top-width:" + thickness + "px;");
                    style += ("border-top-color:" + hexC + ";");
                }

                if ((sr & 2) != 0)
                {
                    style += ("border-right-style:inset;");
                    style += ("border-right-width:" + thickness + "px;");
                    style += ("border-right-color:" + hexC + ";");
                }

                if ((sr & 8) != 0)
                {
                    style += ("border-bottom-style:inset;");
                    style += ("border-bottom-width:" + thickness + "px;");
                    style += ("border-bottom-color:" + hexC + ";");
                }
            }
        }

        // Hidden overflow keeps content within the box's size.
        style += "overflow: hidden;";

        htmlBuffer.append(style + "\"></div>");
    }

    /**
     * Writes the box with the same geometry and fill as writeBorders, always with a solid border
     * on all four sides.
     */
    private
    void writeFilledBox(RectangleView box)
        throws IOException
    {
        Rectangle area = box.getBounds();

        String style = "<div  style=\"position:absolute;";

        int thickness = box.getLineWidth();

        style += ("left:" + (area.x - thickness) + ";");
        style += ("top:" + (area.y - thickness) + ";");
        style += ("width:" + (area.width + thickness) + ";");
        style += ("height:" + (area.height + thickness) + ";");

        Color fillColor = box.getFillColor();

        if (fillColor != null)
        {
            String hexC = Integer.toHexString(fillColor.getRGB() & RGB_MASK);
            hexC = hexC.toUpperCase();
            hexC = ("000000" + hexC).substring(hexC.length());
            style += ("background-color:" + hexC + ";");
        }

        Color c = box.getBorderColor();

        if (c != null)
        {
            String hexC = Integer.toHexString(c.getRGB() & RGB_MASK);
            hexC = hexC.toUpperCase();
            hexC = ("000000" + hexC).substring(hexC.length());

            style += ("border:" + thickness + "px solid #" + hexC + ";");
        }

        style += "overflow: hidden;";

        htmlBuffer.append(style + "\"></div>");
    }

    public
    void writeBorder(ZBorder b, Rectangle bounds)
        throws IOException
    {
        // A shadow border is two filled rectangles that strokes computes from the bounds; both are
        // drawn through the same RectangleView.
        if (b instanceof ZShadowBorder)
        {
            ZShadowBorder sb = (ZShadowBorder) b;

            RectangleView r = new RectangleView();
            Rectangle[] rects = sb.strokes(bounds);
            r.setBounds(rects[0]);
            r.setBorderColor(sb.getColor());
            r.setFillColor(sb.getColor());
            writeBox(r);

            r.setBounds(rects[1]);
            writeBox(r);
        }
        else
        if (b instanceof ZPlainBorder)
        {
            // A plain border takes its colour, thickness and sides from the border; the bounds are
            // cloned so the RectangleView does not share the caller's rectangle.
            ZPlainBorder pb = (ZPlainBorder) b;
            RectangleView r = new RectangleView();
            r.setBounds((Rectangle) bounds.clone());
            r.setBorderColor(pb.getColor());
            r.setLineWidth(pb.getSize());
            writeBorders(r, pb.getBorders());
        }
    }

    /* write a textbox in the related outputStream */
    public void writeTextBox(ColoredView element, boolean resizeBorder)
        throws IOException
    {
        // Bounds are absolute, because writeElements has already added the page offset before
        // calling here.
        Rectangle bounds = element.getBounds();

        //_ paint background
        ZBorder border = element.getBorder();
        int adj = 0;

        if (border != null)
        {
            bounds = insetRect(bounds, border.getInsets());
            // With a border, the text area is inset and made one pixel narrower; adj records that
            // pixel so it can be added back before the border is written.
            bounds.width -= (adj = 1);
        }

        idCounter++;

        htmlBuffer.append("<div ID=\"" + idCounter +
                          "\" STYLE=\" position:absolute; left:" + bounds.x + "; top:" +
                          bounds.y + "; width:" + bounds.width +
                          ";height:" + bounds.height);

        // A white background is left out, so the white page shows through.
        if ((element.getBackground() != null) && (element.getBackground().getRGB() != Color.white.getRGB()))
        {
            String hexC = Integer.toHexString(element.getBackground().getRGB()  & RGB_MASK);
            hexC = hexC.toUpperCase();
            hexC = ("000000" + hexC).substring(hexC.length());
            htmlBuffer.append(";background-color: #" + hexC);
        }

        // Rows written by writeTextLines pass false, so only the outer box hides overflow.
        if (resizeBorder)
        {
            htmlBuffer.append(";overflow:hidden");
        }

        htmlBuffer.append("\">");

        // Multi-line text is written as one nested box per line; single-line text becomes one
        // paragraph.
        if (element.isMultiLine())
        {
            writeTextLines(element);
        }
        else
        {
            writeParagraph(element, bounds);
        }

        htmlBuffer.append("\n</div>\n");

        //_ write border
        if (border != null)
        {
            bounds.width += adj;

            writeBorder(border, element.getBounds());
        }
    }

    private
    void writeParagraph(ColoredView element, Rectangle bounds)
        throws IOException
    {
        StringBuffer result = new StringBuffer();

        Font f = element.getFont();

        result.append("margin-left:2px;");
        result.append("margin-bottom:-2px;");

        // Vertical alignment is done with a top margin: with bounds 30 high and a 12-pixel font,
        // case 2 gives 18px and case 1 gives 9px.
        switch (element.getVerticalAlignment())
        {
            case 2:
                result.append("margin-top:" + (bounds.height - f.getSize()) +
                              "px;");

                break;

            case 1:
                result.append("margin-top:" +
                              ((bounds.height - f.getSize()) / 2) + "px;");

                break;

            default:
                result.append("margin-top:0px;");

                break;
        }

        String s = "left";

        // Font, alignment and colour rules are added only when there is text; empty text keeps
        // just the margins.
        if ((element.getText() != null) &&
                (element.getText().length() > 0))
        {
            switch (element.getHorizontalAlignment())
            {
                case 1:
                    s = ALIGN_CENTER;

                    break;

                case 2:
                    s = ALIGN_RIGHT;

                    break;

                default:
                    s = ALIGN_LEFT;
            }

            if (! s.equals(ALIGN_LEFT))
            {
                result.append("text-align: ");
                result.append(s);
                result.append(";");
            }

            // attributes

            result.append("font-family: ");
            result.append(f.getName());
            result.append(";");

            result.append("font-size: ");
            result.append(String.valueOf(f.getSize()));
            result.append("px;");

            if (f.isBold())
            {
                result.append("font-weight: bold;");
            }

            if (f.isItalic())
            {
                result.append("font-style: italic;");
            }

            String hexC = null;

            // Black text needs no colour rule; any other foreground gets a six-digit hex colour.
            if ( element.getForeground().getRGB() 
                != Color.black.getRGB())
            {
                result.append("color: #");
                hexC = Integer.toHexString(element.getForeground().getRGB() & RGB_MASK);
                hexC = hexC.toUpperCase();
                result.append(("000000" + hexC).substring(hexC.length()));
                result.append(";");
            }
        }

        // The style text is the key; paragraphs with identical formatting share one rule and one
        // id.
        String id = styleId(result.toString());

        if (result.length() > 0)
        {
            // A null id means the style first appeared after the style block was written, so it is
            // written inline instead.
            if (id == null)
            {

                htmlBuffer.append("<p style=\"");
                htmlBuffer.append(result.toString());
                htmlBuffer.append("\">");
            }
            else
            {
                htmlBuffer.append("<p id=\"");
                htmlBuffer.append(id);
                htmlBuffer.append("\">");
            }
        }

        if ((element.getText() != null) &&
                (element.getText().length() > 0))
        {
            String url = element.getUrl();

            if (url == null)
            {
                htmlBuffer.append(escapeHtml(element.getText()));
            }
            else
            {
                // The URL is escaped for a JavaScript string first and then for the HTML
                // attribute, the reverse of the order in which a browser decodes it.
                htmlBuffer.append(
                    "<A href=\"#\" onClick=\"popupUrl('" + escapeHtml(escapeJsString(url)) + "');\">");

                htmlBuffer.append(escapeHtml(element.getText()));
                htmlBuffer.append("</A>");
            }
        }
        else
        {
            // Empty or null text still produces a non-breaking space so the paragraph keeps its
            // height.
            htmlBuffer.append("&nbsp;");
        }

        if (result.length() > 0)
        {
            htmlBuffer.append("</p>");
        }
    }

    //_ write each text line as its own single-line text box
    void writeTextLines(ColoredView cv) throws IOException
    {
        TextFragment[] lines = cv.getLines();
        // Needs at least one line; bottom is the text origin of the last line.
        int bottom = cv.getTextOrigin(lines[lines.length - 1].getOffsetY());

        // One ColoredView is reused for every row, with its bounds and text overwritten on each
        // pass.
        ColoredView row = new ColoredView();
        row.setHorizontalAlignment(cv.getHorizontalAlignment());
        row.setForeground(cv.getForeground());
        row.setFont(cv.getFont());

        Rectangle rb = (Rectangle) cv.getBounds().clone();
        row.setBounds(rb);

        TextLayout layout = lines[0].getLayout();
        // Row height comes from the first line's layout and is used for every row.
        rb.height = (int) (layout.getAscent() + layout.getDescent() + layout.getLeading());
        rb.x = 0;

        for (int i = 0; i < lines.length; i++)
        {
            TextFragment line = lines[i];
            row.setText(line.getText());

            // Each row's top is its baseline plus descent and leading, minus the row height,
            // measured from bottom.
            rb.y = (int) (bottom + line.getOffsetY() + layout.getDescent() +
                          layout.getLeading() - rb.height);

            // Rows are written inside the outer box's open div, so each row's position is taken
            // relative to that div.
            writeTextBox(row, false);
        }
    }

    //_ encode plain text for HTML content and attribute values
    private static String escapeHtml(String s)
    {
        // Replaces the five characters that have meaning in markup and quoted attributes with
        // entities; all other characters pass through unchanged.
        StringBuffer out = new StringBuffer(s.length());

        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);

            switch (ch)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(ch);
            }
        }

        return out.toString();
    }

    //_ encode text for a single-quoted JavaScript string literal
    private static String escapeJsString(String s)
    {
        StringBuffer out = new StringBuffer(s.length());

        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);

            if ((ch < 0x20) || (ch == '\\') || (ch == '\'') || (ch == '"') ||
                    (ch == '<') || (ch == '>') || (ch == '&') ||
                    (ch == '\u2028') || (ch == '\u2029'))
            {
                String hex = Integer.toHexString(ch);
                out.append("\\u");
                out.append(("0000" + hex).substring(hex.length()));
            }
            else
            {
                out.append(ch);
            }
        }

        return out.toString();
    }

    //_ a named style element with a unique identifier
    private String styleId(String style)
    {
        // Returns the id already stored for an identical style, if any.
        Integer id = (Integer) styleIds.get(style);

        // New ids are handed out only while styles can still be written to the head; after
        // startBody an unknown style gets null.
        if ((id == null) && ! headerWritten)
        {
            idCounter++;
            // Takes the next value of the shared counter, so the first new style after two divs
            // gets id 3.
            id = new Integer(idCounter);

            styleIds.put(style, id);
        }

        return (id == null) ? null
                            : (id + "");
    }

    public
    static
    Rectangle insetRect(Rectangle content, Insets insets)
    {
        // Empty insets return the same rectangle, not a copy, so callers must not assume they may
        // change the result freely.
        if (insets.equals(ZBorder.NULL_INSETS))
        {
            return content;
        }

        Rectangle result = (Rectangle) content.clone();

        // Insets of 2 on every side turn (0, 0, 100, 50) into (2, 2, 96, 46).
        result.x += insets.left;
        result.y += insets.top;
        result.width -= (insets.left + insets.right);
        result.height -= (insets.top + insets.bottom);

        return result;
    }
}
