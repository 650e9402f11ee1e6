package com.alsatec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alsatec.component.ZLabel;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.printer.ReportPrinter;
import com.alsatec.core.printer.SectionPrinter;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.DirectoryFileFactory;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

/** Each export job of ReportJobs on a small report, its output read back. */
public class ReportJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static Object source;
    static Long expiry;

    /** Tests begin behind the licence checks: the printer's source tag and the expiry date. */
    @BeforeClass
    public static void behindLicence() throws Exception {
        source = sourceField().get(null);
        sourceField().set(null, AppPaths.sourceTag);
        expiry = SectionPrinter.expiryTime;
        SectionPrinter.expiryTime = new Long(Long.MAX_VALUE);
    }

    @AfterClass
    public static void restore() throws Exception {
        sourceField().set(null, source);
        SectionPrinter.expiryTime = expiry;
    }

    /** The class rule of the tests that print: behindLicence before them, restore after. */
    public static TestRule behindTheChecks() {
        return new ExternalResource() {
            protected void before() throws Exception {
                behindLicence();
            }

            protected void after() {
                try {
                    restore();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    static Field sourceField() throws Exception {
        Field f = ReportPrinter.class.getDeclaredField("expectedSource");
        f.setAccessible(true);
        return f;
    }

    /** A page header with a title below the watermark, and a detail line per row. */
    public static ZReportDocument report(Object[][] rows) {
        String[] names = { "region", "amount" };
        ZTableReader reader = new ZTableReader("sales", "", names, new String[] { "java.lang.String",
                "java.lang.Integer" }, ZTableReader.asStringData(new DefaultTableModel(rows, names), names));
        ZReportDocument doc = new ZReportDocument();
        ZReport report = new ZReport(doc);
        ZSection header = new ZSection(80, ZSection.PAGE_HEADER);
        ZLabel title = new ZLabel(10, 55, 200, 20);
        title.setText("Sales by region");
        header.add(title);
        ZSection detail = new ZSection(25, ZSection.DETAIL);
        ZText region = new ZText(10, 2, 100, 20);
        region.setVariable("$region");
        detail.add(region);
        ZText amount = new ZText(120, 2, 80, 20);
        amount.setVariable("$amount");
        detail.add(amount);
        report.add(header);
        report.add(detail);
        ReportDocumentUtil.loadReportIntoDocument(doc, report);
        doc.setReader(reader);
        return doc;
    }

    public static ZReportDocument sales() {
        return report(new Object[][] { { "north", "12" }, { "south", "30" }, { "east", "7" } });
    }

    public static void assertInOrder(String text, String[] parts) {
        int at = 0;
        for (int i = 0; i < parts.length; i++) {
            int next = text.indexOf(parts[i], at);
            assertTrue(parts[i] + " missing or out of order in " + text, next >= 0);
            at = next + parts[i].length();
        }
    }

    public static final String[] VALUES = { "Sales by region", "north", "12", "south", "30", "east", "7" };

    /** The strings that a PostScript file shows, decoded from their hex form. */
    public static String postScriptText(byte[] ps) throws Exception {
        Matcher m = Pattern.compile("<([0-9a-f]+)> [0-9.]+ [0-9.]+ [0-9.]+ S").matcher(new String(ps, "ISO-8859-1"));
        StringBuffer text = new StringBuffer();
        while (m.find()) {
            String hex = m.group(1);
            for (int i = 0; i < hex.length(); i += 2)
                text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
            text.append('\n');
        }
        return text.toString();
    }

    @Test
    public void csvHasALinePerPrintedRow() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportJobs.exportToStreamD(out, sales(), new HashMap(), null);
        String csv = out.toString("ISO-8859-1");
        assertInOrder(csv, new String[] { "Sales by region\n", "north,12\n", "south,30\n", "east,7\n" });
    }

    @Test
    public void csvQuotesAValueHoldingAComma() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportJobs.exportToStreamD(out, report(new Object[][] { { "north, upper", "12" }, { "south", "30" } }),
                new HashMap(), null);
        assertInOrder(out.toString("ISO-8859-1"), new String[] { "\n\"north, upper\",12\n", "south,30\n" });
    }

    @Test
    public void onlyAWholeListedUserMayExport() throws Exception {
        ZReportDocument doc = sales();
        doc.setPermission(new ZAccessPermission("alice,bob;", null));
        HashMap props = new HashMap();
        props.put("$$user", "bob");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportJobs.exportToStreamD(out, doc, props, null);
        assertInOrder(out.toString("ISO-8859-1"), new String[] { "north,12\n", "east,7\n" });
        props.put("$$user", "ob");
        try {
            ReportJobs.exportToStreamD(new ByteArrayOutputStream(), doc, props, null);
            fail("\"ob\" is not listed");
        } catch (Exception refused) {
            assertEquals("\u60a8\u65e0\u6743\u6d4f\u89c8!", refused.getMessage());
        }
    }

    @Test
    public void pdfDrawsTheValuesOnAPageOfTheReportsSize() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportJobs.exportToStream(out, sales(), new HashMap(), null);
        PdfReader pdf = new PdfReader(out.toByteArray());
        assertEquals(1, pdf.getNumberOfPages());
        assertEquals(793, pdf.getPageSize(1).getWidth(), 0.5);
        assertEquals(1122, pdf.getPageSize(1).getHeight(), 0.5);
        String content = pdfContent(pdf, 1);
        assertInOrder(content, new String[] { "(Sales by region)Tj", "(north)Tj", "(12)Tj", "(south)Tj", "(30)Tj",
                "(east)Tj", "(7)Tj" });
        // each text is drawn once
        assertEquals(content.indexOf("(south)Tj"), content.lastIndexOf("(south)Tj"));
    }

    /** The content of the page's forms, where the exporter draws. */
    public static String pdfContent(PdfReader pdf, int page) throws Exception {
        PdfDictionary forms = pdf.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        StringBuffer content = new StringBuffer();
        for (Iterator i = forms.getKeys().iterator(); i.hasNext();) {
            PRStream form = (PRStream) PdfReader.getPdfObject(forms.get((PdfName) i.next()));
            content.append(new String(PdfReader.getStreamBytes(form), "ISO-8859-1"));
        }
        return content.toString();
    }

    @Test
    public void rtfReadsBackAsTheReportsText() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportJobs.exportToStreamB(out, sales(), new HashMap(), null);
        assertInOrder(rtfText(out.toByteArray()), VALUES);
    }

    public static String rtfText(byte[] bytes) throws Exception {
        RTFEditorKit kit = new RTFEditorKit();
        Document rtf = kit.createDefaultDocument();
        kit.read(new ByteArrayInputStream(bytes), rtf, 0);
        return rtf.getText(0, rtf.getLength());
    }

    @Test
    public void excelPutsEachRowsValuesInOneSheetRow() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportJobs.exportToStreamPaged(out, sales(), new HashMap(), null, true);
        Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet(0);
        Cell north = sheet.findCell("north");
        assertEquals("12", rowText(sheet, north.getRow()).substring("north".length()));
        assertEquals("south30", rowText(sheet, sheet.findCell("south").getRow()));
        assertEquals("east7", rowText(sheet, sheet.findCell("east").getRow()));
        assertTrue(sheet.findCell("Sales by region").getRow() < north.getRow());
    }

    public static String rowText(Sheet sheet, int row) {
        StringBuffer text = new StringBuffer();
        Cell[] cells = sheet.getRow(row);
        for (int i = 0; i < cells.length; i++)
            text.append(cells[i].getContents());
        return text.toString();
    }

    @Test
    public void postScriptShowsTheValues() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportJobs.exportToStreamC(out, sales(), new HashMap(), null);
        assertTrue(out.toString("ISO-8859-1").startsWith("%!PS"));
        assertInOrder(postScriptText(out.toByteArray()), VALUES);
    }

    @Test
    public void dhtmlOfAJobHoldsThePageAndItsValues() throws Exception {
        StringWriter html = new StringWriter();
        new ZReportJob(sales()).printAsDHTML(new DirectoryFileFactory(tmp.newFolder("images")), html);
        String page = html.toString();
        assertTrue(page.startsWith("<html>"));
        assertInOrder(page, new String[] { "id=\"page_1\"", ">Sales by region<", ">north<", ">12<", ">south<",
                ">30<", ">east<", ">7<", "</html>" });
        assertEquals(-1, page.indexOf("page_2"));
    }

    @Test
    public void dhtmlWritesAWrappedTextOfOnlyALineBreak() throws Exception {
        ZReportDocument doc = sales();
        ZLabel note = new ZLabel(250, 55, 200, 20);
        note.setText("\n");
        note.setWordwrap(true);
        doc.getSections()[0].add(note);
        StringWriter html = new StringWriter();
        new ZReportJob(doc).printAsDHTML(new DirectoryFileFactory(tmp.newFolder("images")), html);
        assertInOrder(html.toString(), new String[] { ">Sales by region<", "</html>" });
    }

    @Test
    public void pngFilesHoldOnePicturePerPage() throws Exception {
        File[] files = ReportJobs.exportToFileArray(sales(), new DirectoryFileFactory(tmp.getRoot()), new HashMap(),
                null);
        assertEquals(1, files.length);
        BufferedImage page = ImageIO.read(files[0]);
        assertEquals(793, page.getWidth());
        assertEquals(1122, page.getHeight());
        // the detail lines (from y 100) are inked, the page below them is white
        assertTrue(inked(page, 20, 100, 200, 80) > 50);
        assertEquals(0, inked(page, 20, 300, 700, 700));
    }

    static int inked(BufferedImage image, int x, int y, int w, int h) {
        int n = 0;
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++)
                if ((image.getRGB(i, j) & 0xffffff) != 0xffffff)
                    n++;
        return n;
    }

    @Test
    public void printingHandsThePagesToThePrinterJob() throws Exception {
        File file = tmp.newFile("printer.ps");
        FileOutputStream printer = new FileOutputStream(file);
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintService(PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(printer));
        ReportJobs.printDocument(job, sales(), new HashMap(), null);
        printer.close();
        byte[] ps = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        in.read(ps);
        in.close();
        assertInOrder(postScriptText(ps), VALUES);
    }
}
