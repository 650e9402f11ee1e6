package com.alsatec.core.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZBarCode;
import com.alsatec.component.ZBoxedInText;
import com.alsatec.component.ZImage;
import com.alsatec.component.ZComponent;
import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZSubReport;
import com.alsatec.component.ZText;
import com.alsatec.core.ReportDocumentUtil;
import com.alsatec.core.ReportJobs;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.Session;
import com.alsatec.core.SimpleGroupSpec;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZReportServer;
import com.alsatec.core.chart.ZChart;
import com.alsatec.core.chart.ZShowData;
import com.alsatec.core.table.ZDbTable;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZImageView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.fun.ZGroupSum;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.SummaryItem;
import com.alsatec.designer.styler.crosstab.CrossTabStyler;
import com.alsatec.designer.styler2.DropTableStyler;
import com.alsatec.data.rs.sql.ZImageReader;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.formatter.ZDecimalFormat;

import com.lowagie.text.pdf.PdfReader;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.table.DefaultTableModel;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

public class ReportPrinterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @ClassRule
    public static final TestRule checks = ReportJobsTest.behindTheChecks();

    static final String[] COLUMNS = { "region", "amount" };

    static ZTableReader sales(Object[][] rows) {
        DefaultTableModel model = new DefaultTableModel(rows, COLUMNS);
        return new ZTableReader("sales", "", COLUMNS, new String[] { "java.lang.String", "java.lang.Integer" },
                ZTableReader.asStringData(model, COLUMNS));
    }

    static final Object[][] ROWS = { { "north", new Integer(3) }, { "south", new Integer(5) },
            { "north", new Integer(4) } };

    static ZSection section(ZReport report, ZSection section, ZComponent[] children) {
        for (int i = 0; i < children.length; i++) {
            section.add(children[i]);
        }
        report.add(section);
        return section;
    }

    static ZLabel label(int x, String text) {
        ZLabel label = new ZLabel(x, 0, 100, 20);
        label.setText(text);
        return label;
    }

    static ZText field(int x, String variable) {
        ZText text = new ZText(x, 0, 100, 20);
        text.setVariable(variable);
        return text;
    }

    static ZGroupSection group(int type, String by) {
        ZGroupSection group = new ZGroupSection(20, type);
        group.setGroupBy(by);
        return group;
    }

    static ZReportDocument document(Object[][] rows) {
        ZReportDocument doc = new ZReportDocument();
        doc.setReader(sales(rows));
        return doc;
    }

    static void finish(ZReportDocument doc, ZReport report) {
        ReportDocumentUtil.loadReportIntoDocument(doc, report);
    }

    public static List pages(ZReportDocument doc) {
        List pages = new ArrayList();
        ReportPrinter printer = new ReportPrinter(doc, new HashMap(), Session.newSession(), null);
        for (int i = 0;; i++) {
            PrintableView page = new PrintableView();
            if (!printer.printPage(page, doc.getPageFormat(), i))
                break;
            pages.add(page);
        }
        return pages;
    }

    /** The texts of a page in print order, the evaluation watermark left out. */
    public static List texts(Object page) {
        List texts = new ArrayList();
        collect((ZCompoundView) page, texts);
        return texts;
    }

    static void collect(ZCompoundView view, List texts) {
        for (Iterator it = view.getChildren().iterator(); it.hasNext();) {
            Object v = it.next();
            if (v instanceof TextView) {
                // the evaluation watermark is told by its font
                if (!WatermarkHolder.watermarkFont.equals(((TextView) v).getFont()))
                    texts.add(((TextView) v).getText());
            }
            else if (v instanceof ZCompoundView)
                collect((ZCompoundView) v, texts);
        }
    }

    @Test
    public void aReportFileLoadedByTheServerPrintsItsBandsGroupsTotalsAndPageNumbers() throws Exception {
        ZReportDocument doc = document(ROWS);
        ZReport report = new ZReport(doc);
        section(report, new ZSection(20, ZSection.REPORT_HEADER_SECTION), new ZComponent[] { label(0, "Sales") });
        section(report, new ZSection(20, ZSection.PAGE_HEADER), new ZComponent[] { label(0, "Region") });
        section(report, group(ZSection.GROUP_HEADER, "region"), new ZComponent[] { field(0, "$region") });
        section(report, new ZSection(20, ZSection.DETAIL), new ZComponent[] { field(100, "$amount") });
        section(report, group(ZSection.GROUP_FOOTER, "region"), new ZComponent[] { field(100, "total") });
        section(report, new ZSection(20, ZSection.REPORT_FOOTER), new ZComponent[] { field(100, "all") });
        section(report, new ZSection(20, ZSection.PAGE_FOOTER), new ZComponent[] { field(0, "$$page_index"),
                field(100, "$$total_page_number") });
        finish(doc, report);
        ZGroupSum total = new ZGroupSum("amount", "total");
        total.setGroupField("region");
        doc.declareVariable("total", total);
        doc.declareVariable("all", new ZGroupSum("amount", "all"));
        File file = tmp.newFile("sales.xml");
        ZReportDocument.save(doc, file);

        List pages = pages(ZReportServer.createJob(file.getPath()).getDocument());

        assertEquals(1, pages.size());
        assertEquals("[Sales, Region, north, 3, 4, 7, south, 5, 5, 12, 1, 1]", texts(pages.get(0)).toString());
    }

    @Test
    public void aDetailThatOverflowsBreaksThePageUnderItsHeadersAndFooters() {
        ZReportDocument doc = document(ROWS);
        ZReport report = new ZReport(doc);
        section(report, new ZSection(20, ZSection.PAGE_HEADER), new ZComponent[] { label(0, "Region") });
        section(report, new ZSection(400, ZSection.DETAIL), new ZComponent[] { field(0, "$region") });
        section(report, new ZSection(20, ZSection.PAGE_FOOTER), new ZComponent[] { field(0, "$$page_index"),
                field(100, "$$total_page_number") });
        finish(doc, report);

        List pages = pages(doc);

        assertEquals(2, pages.size());
        assertEquals("[Region, north, south, 1, 2]", texts(pages.get(0)).toString());
        assertEquals("[Region, north, 2, 2]", texts(pages.get(1)).toString());
    }

    @Test
    public void aGroupWhoseLastRowMovesToTheNextPageEndsThereWithItsTotal() {
        ZReportDocument doc = document(ROWS);
        ZReport report = new ZReport(doc);
        section(report, group(ZSection.GROUP_HEADER, "region"), new ZComponent[] { field(0, "$region") });
        section(report, new ZSection(500, ZSection.DETAIL), new ZComponent[] { field(100, "$amount") });
        section(report, group(ZSection.GROUP_FOOTER, "region"), new ZComponent[] { field(100, "total") });
        finish(doc, report);
        ZGroupSum total = new ZGroupSum("amount", "total");
        total.setGroupField("region");
        doc.declareVariable("total", total);

        List pages = pages(doc);

        assertEquals("[north, 3, 4, 7, south]", texts(pages.get(0)).toString());
        assertEquals("[5, 5]", texts(pages.get(1)).toString());
    }

    @Test
    public void groupsBreakOnEachValueInTheirOrder() {
        ZReportDocument doc = document(new Object[][] { { "north", new Integer(3) }, { "east", new Integer(5) },
                { "south", new Integer(4) }, { "east", new Integer(1) } });
        ZReport report = new ZReport(doc);
        ZGroupSection byRegion = group(ZSection.GROUP_HEADER, "region");
        byRegion.setOrder(1);
        section(report, byRegion, new ZComponent[] { field(0, "$region") });
        section(report, new ZSection(20, ZSection.DETAIL), new ZComponent[] { field(100, "$amount") });
        finish(doc, report);

        assertEquals("[south, 4, north, 3, east, 5, 1]", texts(pages(doc).get(0)).toString());
    }

    @Test
    public void aFieldPrintsItsValueThroughItsFormat() {
        ZReportDocument doc = document(new Object[][] { { "north", new Integer(1234) } });
        ZReport report = new ZReport(doc);
        ZText amount = field(0, "$amount");
        amount.setFormat(new ZDecimalFormat("#,##0.00"));
        section(report, new ZSection(20, ZSection.DETAIL), new ZComponent[] { amount });
        finish(doc, report);

        assertEquals("[1,234.00]", texts(pages(doc).get(0)).toString());
    }

    @Test
    public void aCentredBoxedTextOneShorterThanItsBoxesPrintsEachCharacterInABox() {
        ZReportDocument doc = document(new Object[][] { { "northwest", new Integer(1) } });
        ZReport report = new ZReport(doc);
        ZBoxedInText boxes = new ZBoxedInText(0, 0, 200, 20);
        boxes.setVariable("$region");
        boxes.setHorizontalAlignment(1);
        section(report, new ZSection(20, ZSection.DETAIL), new ZComponent[] { boxes });
        finish(doc, report);

        assertEquals("[n, o, r, t, h, w, e, s, t, null]", texts(pages(doc).get(0)).toString());
    }

    @Test
    public void anEmptyDataSetPrintsOnePageWithoutDetail() {
        ZReportDocument doc = document(new Object[0][]);
        ZReport report = new ZReport(doc);
        section(report, new ZSection(20, ZSection.REPORT_HEADER_SECTION), new ZComponent[] { label(0, "Sales") });
        section(report, new ZSection(20, ZSection.DETAIL), new ZComponent[] { field(0, "$region") });
        section(report, new ZSection(20, ZSection.REPORT_FOOTER), new ZComponent[] { label(0, "End") });
        finish(doc, report);

        List pages = pages(doc);

        assertEquals(1, pages.size());
        assertEquals("[Sales, End]", texts(pages.get(0)).toString());
    }

    @Test
    public void aTableBoundToADataSetPrintsItsHeaderAndARowForEachRecord() {
        ZReportDocument doc = new ZReportDocument();
        doc.declareVariable("sales", sales(ROWS));
        ZDbTable table = new ZDbTable();
        table.setReaderVariable("sales");
        table.setRowCount(2);
        table.setColumnCount(2);
        for (int i = 0; i < 2; i++) {
            table.add(label(0, COLUMNS[i]), 0, i);
            table.add(field(0, "sales." + COLUMNS[i]), 1, i);
        }
        ZReport report = new ZReport(doc);
        section(report, new ZSection(100, ZSection.REPORT_HEADER_SECTION), new ZComponent[] { table });
        finish(doc, report);

        assertEquals("[region, amount, north, 3, south, 5, north, 4]", texts(pages(doc).get(0)).toString());
        // with the detail after the (here absent) groups
        table.setGroupFirst(true);
        assertEquals("[region, amount, north, 3, south, 5, north, 4]", texts(pages(doc).get(0)).toString());
    }

    /** A cross tab of the amounts by region and year, the styler's options set in properties. */
    static ZReportDocument crossTab(ReportProperties properties) {
        String[] names = { "region", "year", "amount" };
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { "west", "2004", new Integer(8) },
                { "east", "2004", new Integer(1) }, { "east", "2005", new Integer(4) },
                { "east", "2004", new Integer(2) }, { "west", "2006", new Integer(5) } }, names);
        properties.put("reader", new ZTableReader("years", "", names, new String[] { "java.lang.String",
                "java.lang.String", "java.lang.Integer" }, ZTableReader.asStringData(model, names)));
        properties.put("column.header.field", new Vector(Arrays.asList(new String[] { "year" })));
        properties.put("row.header.field", new Vector(Arrays.asList(new String[] { "region" })));
        properties.put("group.calc", new Vector(Arrays.asList(new Object[] { new ZGroupSum("amount", "total") })));
        ZReportDocument doc = new ZReportDocument();
        new CrossTabStyler().apply(doc, properties);
        return doc;
    }

    @Test
    public void aCrossTabPrintsTheSumOfEachRowAndColumnValue() {
        assertEquals("[null, 2004, 2005, 2006, Total, east, 3, 4, null, 7, west, 8, null, 5, 13, Total, 11, 4, 5, 20]",
                texts(pages(crossTab(new ReportProperties())).get(0)).toString());
    }

    /** The totals print where the designer lays them out: the column total left, the row total on top. */
    @Test
    public void aCrossTabPrintsItsTotalsFirstWhereTheyAreLaidOutFirst() {
        ReportProperties properties = new ReportProperties();
        properties.put("leftSummary", "leftSummary");
        assertEquals("[null, Total, 2004, 2005, 2006, east, 7, 3, 4, null, west, 13, 8, null, 5, Total, 20, 11, 4, 5]",
                texts(pages(crossTab(properties)).get(0)).toString());
        properties = new ReportProperties();
        properties.put("topSummary", "topSummary");
        assertEquals("[null, 2004, 2005, 2006, Total, Total, 11, 4, 5, 20, east, 3, 4, null, 7, west, 8, null, 5, 13]",
                texts(pages(crossTab(properties)).get(0)).toString());
    }

    /** A detail of the amount and, at x 224, a subreport of the region, saved and read back. */
    ZReportDocument savedWithSubreport() throws Exception {
        ZReportDocument sub = new ZReportDocument();
        ZReport subReport = new ZReport(sub);
        section(subReport, new ZSection(20, ZSection.REPORT_HEADER_SECTION), new ZComponent[] { field(0, "area") });
        finish(sub, subReport);
        ZSubReport link = new ZSubReport(224, 0, 300, 40);
        link.setSubreport(sub);
        link.getVariableLinks().put("$region", "area");
        ZReportDocument doc = document(new Object[][] { { "north", new Integer(3) }, { "south", new Integer(5) } });
        ZReport report = new ZReport(doc);
        section(report, new ZSection(40, ZSection.DETAIL), new ZComponent[] { field(0, "$amount"), link });
        finish(doc, report);
        File file = tmp.newFile("master.xml");
        ZReportDocument.save(doc, file);
        return ZReportDocument.load(file);
    }

    @Test
    public void aSubreportPrintsWithTheValuesItsLinksHandOn() throws Exception {
        assertEquals("[3, north, 5, south]", texts(pages(savedWithSubreport()).get(0)).toString());
    }

    @Test
    public void aSavedSubreportPrintsWhereItWasPlaced() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        ReportJobs.exportToStream(pdf, savedWithSubreport(), new HashMap(), null);
        String content = ReportJobsTest.pdfContent(new PdfReader(pdf.toByteArray()), 1);
        // the left margin 20, the subreport's x 224 and the field's inset 4
        assertTrue(Pattern.compile("1 0 0 1 248 \\d+ Tm[^(]*\\(north\\)Tj").matcher(content).find());
    }

    /** The y at which the PDF content draws a text. */
    static int pdfY(String content, String text) {
        Matcher m = Pattern.compile("1 0 0 1 \\d+ (\\d+) Tm[^(]*\\(" + text + "\\)Tj").matcher(content);
        assertTrue(text, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void theReportFooterPrintsBelowTheRowsUnderAColumnHeader() throws Exception {
        ZReportDocument doc = document(ROWS);
        ZReport report = new ZReport(doc);
        section(report, new ZSection(20, ZSection.COLUMN_HEADER), new ZComponent[] { label(0, "Amount") });
        section(report, new ZSection(20, ZSection.DETAIL), new ZComponent[] { field(0, "$amount") });
        section(report, new ZSection(20, ZSection.REPORT_FOOTER), new ZComponent[] { label(0, "End") });
        finish(doc, report);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        ReportJobs.exportToStream(pdf, doc, new HashMap(), null);
        String content = ReportJobsTest.pdfContent(new PdfReader(pdf.toByteArray()), 1);
        // a row of 20 below the header, each row and the footer 20 below the one before
        assertEquals(pdfY(content, "Amount") - 20, pdfY(content, "3"));
        assertEquals(pdfY(content, "4") - 20, pdfY(content, "End"));
    }

    /** The views of a type on a page, in print order. */
    public static List views(Object page, Class type) {
        List views = new ArrayList();
        for (Iterator it = ((ZCompoundView) page).getChildren().iterator(); it.hasNext();) {
            Object v = it.next();
            if (type.isInstance(v))
                views.add(v);
        }
        return views;
    }

    @Test
    public void aBarcodeAnImageAndAChartPrintAsPictures() throws Exception {
        BufferedImage dot = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        File png = tmp.newFile("dot.png");
        ImageIO.write(dot, "png", png);
        ZReportDocument doc = document(ROWS);
        doc.declareVariable("sales", sales(ROWS));
        doc.declareVariable("dot", new ZImageReader(png.toURI().toURL().toString(), ZImageReader.URL));
        ZBarCode code = new ZBarCode(0, 0, 200, 60);
        code.setVariable("$region");
        ZImage image = new ZImage(0, 0, 40, 30);
        image.setVariable("dot");
        ZChart chart = new ZChart();
        chart.setBounds(new Rectangle(0, 0, 300, 200));
        chart.setReaderVariable("sales");
        chart.setLabelData("region");
        chart.setShowData(new Vector(Arrays.asList(new ZShowData[] { new ZShowData("amount", "Amount") })));
        ZReport report = new ZReport(doc);
        section(report, new ZSection(30, ZSection.PAGE_HEADER), new ZComponent[] { image });
        section(report, new ZSection(60, ZSection.DETAIL), new ZComponent[] { code });
        section(report, new ZSection(200, ZSection.REPORT_FOOTER), new ZComponent[] { chart });
        finish(doc, report);

        Object page = pages(doc).get(0);

        assertEquals("[NORTH, SOUTH, NORTH]", texts(page).toString());
        List pictures = new ArrayList();
        for (Iterator it = views(page, ZImageView.class).iterator(); it.hasNext();) {
            BufferedImage picture = ((ZImageView) it.next()).getImage();
            if (picture != null)
                pictures.add(picture.getWidth() + "x" + picture.getHeight());
        }
        assertEquals(5, pictures.size());
        assertTrue(pictures.toString(), pictures.contains("4x3"));
        assertTrue(pictures.toString(), pictures.contains("300x200"));
    }

    @Test
    public void aReportLaidOnABackgroundTablePrintsEachCellOnceInItsBand() {
        ReportProperties properties = new ReportProperties();
        properties.put("reader", sales(ROWS));
        properties.put("title", "Sales");
        properties.put("display.items", COLUMNS);
        properties.put("group.items", new SimpleGroupSpec[] { new SimpleGroupSpec("region", 0) });
        properties.put("summary.items", new SummaryItem[] { new SummaryItem("s", "region", "amount", "Sum", null) });
        properties.put("where.page.number", Boolean.TRUE);
        ZReportDocument doc = new ZReportDocument();
        new DropTableStyler().apply(doc, properties);

        assertEquals("[Sales, region, amount, north, 3, north, 4, north, 7, south, 5, south, 5, 1]",
                texts(pages(doc).get(0)).toString());
    }
}
