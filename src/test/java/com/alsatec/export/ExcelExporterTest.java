/*
 * Builds a 45-row report with a bold report-footer label and exports it paged into an in-memory
 * Excel workbook through ReportJobs. The workbook is read back with jxl to check that the label on
 * the second sheet carries its own font.
 */
package com.alsatec.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.ReportJobs;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.ZReportDocument;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class ExcelExporterTest {

    @ClassRule
    public static final TestRule checks = ReportJobsTest.behindTheChecks();

    /** A label first printed on the second page keeps its own font on the second sheet. */
    @Test
    public void aStyleFirstSeenOnALaterPageIsFormattedThere() throws Exception {
        // 45 rows are enough for the export to produce two sheets.
        Object[][] rows = new Object[45][];
        for (int i = 0; i < rows.length; i++)
            rows[i] = new Object[] { "r" + i, "" + i };
        ZReportDocument doc = ReportJobsTest.report(rows);
        ZSection footer = new ZSection(30, ZSection.REPORT_FOOTER);
        ZLabel end = new ZLabel(10, 5, 200, 20);
        end.setText("End of report");
        // The label is set to Serif, bold, size 16.
        end.setFont(new Font("Serif", Font.BOLD, 16));
        footer.add(end);
        doc.add(footer);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportJobs.exportToStreamPaged(out, doc, new HashMap(), null, true);
        // The bytes are read back straight from memory, with no file involved.
        Workbook book = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, book.getNumberOfSheets());
        Sheet second = book.getSheet(1);
        Cell cell = second.findCell("End of report");
        // The written format holds 12 points and jxl's bold weight of 700.
        assertEquals(12, cell.getCellFormat().getFont().getPointSize());
        assertEquals(700, cell.getCellFormat().getFont().getBoldWeight());
    }
}
