package com.alsatec.export;

import com.alsatec.core.printer.CellFormatCache;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.TextView;

import java.io.OutputStream;
import java.util.Vector;

import jxl.CellView;
import jxl.Workbook;
import jxl.format.CellFormat;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * the exporter of Excel: each page becomes one sheet, cut into a grid at the edges of its text
 * views; a view spanning several slots becomes a merged cell.
 */
public final class ExcelExporter {

    private OutputStream output;
    private CellFormatCache cache;
    private WritableWorkbook workbook;

    /**
     * @param cache the report's cell formats; null writes the cells unformatted
     */
    public ExcelExporter(OutputStream output, CellFormatCache cache) throws Exception {
        this.output = output;
        this.cache = cache;
        workbook = Workbook.createWorkbook(output);
        if (cache != null) {
            cache.setWorkbook(workbook);
        }
    }

    private Vector pages = new Vector();

    /**
     * pageNumber names the sheet; the last argument is not used (its callers pass null). The
     * sheets are written at close, when the cache holds the styles of every page.
     */
    public final void writePage(PrintableView pv, int pageNumber, Object unused) throws Exception {
        pages.add(new Object[] { pv, new Integer(pageNumber) });
    }

    private void writeSheet(PrintableView pv, int pageNumber) throws Exception {
        Vector xs = new Vector();
        Vector ys = new Vector();
        GridCell[][] cells = RtfExporter.collectGrid(pv, xs, ys, new Vector());

        WritableSheet sheet = workbook.createSheet("Page " + pageNumber, workbook.getNumberOfSheets());
        sheet.getSettings().setShowGridLines(false);
        // Widths in 1/256 of a character (about 43 per pixel), heights in 1/20 point.
        for (int j = 1; j < xs.size(); j++) {
            int w = ((Integer) xs.get(j)).intValue() - ((Integer) xs.get(j - 1)).intValue();
            CellView cv = new CellView();
            cv.setSize(43 * w);
            sheet.setColumnView(j - 1, cv);
        }
        for (int i = 0; i < cells.length; i++) {
            int h = ((Integer) ys.get(i + 1)).intValue() - ((Integer) ys.get(i)).intValue();
            sheet.setRowView(i, h * 20);
            for (int j = 0; j < cells[i].length; j++) {
                GridCell cell = cells[i][j];
                if (cell.view == null || cell == RtfExporter.emptyCell) {
                    continue;
                }
                TextView tv = (TextView) cell.view;
                CellFormat format = cache != null ? cache.getCellFormat(tv.getStyle()) : null;
                sheet.addCell(createCell(j, i, tv.getText(), format));
                if (cell.colspan > 1 || cell.rowspan > 1) {
                    sheet.mergeCells(j, i, j + cell.colspan - 1, i + cell.rowspan - 1);
                }
            }
        }
    }

    /** Text that parses as a number is written as a number, other text as a label. */
    private static WritableCell createCell(int col, int row, String text, CellFormat format) {
        if (text == null) {
            text = "";
        }
        try {
            double d = Double.parseDouble(text);
            return format == null ? new Number(col, row, d) : new Number(col, row, d, format);
        } catch (NumberFormatException e) {
            return format == null ? new Label(col, row, text) : new Label(col, row, text, format);
        }
    }

    public final void close() throws Exception {
        for (int i = 0; i < pages.size(); i++) {
            Object[] page = (Object[]) pages.get(i);
            writeSheet((PrintableView) page[0], ((Integer) page[1]).intValue());
        }
        workbook.write();
        workbook.close();
        output.close();
    }
}
