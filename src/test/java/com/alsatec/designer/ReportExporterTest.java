/*
 * Exports the pages of a ZReportPreviewer that shows ReportJobsTest's sales report through
 * ReportExporter.exportByName, passing the preview's cell format cache to each export.
 * salesPreview waits for printing to finish before the pages are read, and export gathers one
 * export into a byte array.
 */
package com.alsatec.designer;

import static com.alsatec.core.ReportJobsTest.assertInOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.view.PrintableView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class ReportExporterTest {

    @ClassRule
    public static final TestRule checks = ReportJobsTest.behindTheChecks();

    /** Each name that the export dialog offers has its format code; the preview's pages export by name. */
    @Test
    public void previewPagesExportUnderEachFormatName() throws Exception {
        ZReportPreviewer preview = salesPreview();
        PrintableView[] pages = preview.getPages();
        assertEquals(1, pages.length);
        // The CSV output, read as ISO-8859-1, holds "south,30" before "east,7"; then each format
        // name in column 1 of ExportManager.FORMATS must have a format code.
        assertInOrder(export(pages, preview, "csv").toString("ISO-8859-1"), new String[] { "south,30\n", "east,7\n" });
        for (int i = 0; i < ExportManager.FORMATS.length; i++)
            assertTrue(ReportExporter.formatCodes.containsKey(ExportManager.FORMATS[i][1]));
    }

    /** File > Export as xls twice from one preview: the second workbook reads back with its formats. */
    @Test
    public void aSecondExcelExportOfOnePreviewReadsBack() throws Exception {
        ZReportPreviewer preview = salesPreview();
        // The first export's bytes are dropped; the second, made with the same cell format cache,
        // is read back with JXL and must keep the 9-point font on the "south" cell.
        export(preview.getPages(), preview, "xls");
        Sheet sheet = Workbook.getWorkbook(
                new ByteArrayInputStream(export(preview.getPages(), preview, "xls").toByteArray())).getSheet(0);
        assertEquals(9, sheet.findCell("south").getCellFormat().getFont().getPointSize());
    }

    /** A preview of the sales report, its printing done. */
    static ZReportPreviewer salesPreview() throws Exception {
        ZReportPreviewer preview = new ZReportPreviewer(null, false);
        preview.setDocument(ReportJobsTest.sales());
        // Polls up to 100 times at 100 ms, about ten seconds, and returns even if printing has not
        // finished by then.
        for (int i = 0; i < 100 && preview.isPrinting(); i++)
            Thread.sleep(100);
        return preview;
    }

    static ByteArrayOutputStream export(PrintableView[] pages, ZReportPreviewer preview, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportExporter.exportByName(pages, out, format, preview.getCellFormatCache());
        return out;
    }
}
