package com.alsatec.export;

import com.alsatec.core.AppPaths;
import com.alsatec.core.view.PageLayout;
import com.alsatec.core.view.PrintableView;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.OutputStream;

/**
 * the exporter of Pdf
 *
 */
public final class PdfExporter {

    /**
     * The font mapper is static, so it is built once from font.dirs and shared by every exporter.
     */
    static DefaultFontMapper fontMapper;

    // create a Document object
    Document document;
    PdfWriter pdfWriter;
    private OutputStream output;

    /**
     * create a Pdf exporter.
     * @param output the OutputStream that pdf will print
     * @param pageDimension page dimension of the document, may be null
     */
    public PdfExporter(OutputStream output, Dimension pageDimension) {
        if (fontMapper == null) {
            fontMapper = new DefaultFontMapper();

            // insert font directories listed under font.dirs
            String fontDirs = AppPaths.getProperty("font.dirs");
            // Directories are separated by ";" and blank entries are ignored.
            String[] dirs = fontDirs.split(";");
            for (int i = 0; i < dirs.length; i++) {
                String dir = dirs[i].trim();
                if(!dir.equals("")) {
                    fontMapper.insertDirectory(dir);
                }
            }
        }

        this.document = new Document();
        this.document = pageDimension != null ?
            new Document(new Rectangle(pageDimension.width, pageDimension.height), 0,0,0,0):
            new Document();
        this.document = new Document(new Rectangle(209.97F, 296.97F), 0, 0, 0, 0);
        this.output = output;
    }

    
    /**
     * create a Pdf exporter without a page dimension
     * @param output
     */
    public PdfExporter(OutputStream output) {
        this(output, null);
    }

    public final void writePage(PrintableView pv) throws Exception {

        PageLayout page = pv.getPage();
        int paperWidth = page.getWidth();
        int paperHeight = page.getHeight();

        if (this.pdfWriter == null) {
            // size the first page
            this.document.setPageSize(new Rectangle(paperWidth, paperHeight));
            this.document.setMargins(0, 0, 0, 0);

            try {
                this.pdfWriter = PdfWriter.getInstance(this.document, output);
            } catch (DocumentException ex) {
                throw ex;
            }
            this.document.open();
        } else {
            this.document.newPage();
        }

        // draw on the direct content through a template
        PdfContentByte cb = this.pdfWriter.getDirectContent();
        // The template covers the whole paper and is placed at the page origin.
        PdfTemplate tp = cb.createTemplate(paperWidth, paperHeight);
        Graphics2D g2d = tp.createGraphics(paperWidth, paperHeight, fontMapper);

        // here we paint the printable area into the pdf surface
        pv.print(g2d, null, 0);
        g2d.dispose();
        tp.setWidth(paperWidth);
        tp.setHeight(paperHeight);
        cb.addTemplate(tp, 0, 0);
    }

    public final void close() {
        // The document is closed before the writer.
        this.document.close();
        if (this.pdfWriter != null) {
            this.pdfWriter.close();
        }
    }
}
