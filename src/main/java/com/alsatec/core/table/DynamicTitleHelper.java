/*
 * Rebuilds a ZDbTable so it shows one label-over-value column pair for each column of the row set
 * bound to the table's reader variable. fillTable loads the rows and remembers the existing value
 * fields, and their row-0 labels, by variable name. It then clears the table and re-adds those
 * components, or clones of the first-column templates, placing them left to right. Columns it has
 * to create are sized from measured text, and the resulting widths become the table's column
 * widths before it is resized and centered.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZText;
import com.alsatec.core.ZDataProvider;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.ZRowsReader;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

public class DynamicTitleHelper {

    /**
     * Label used only to obtain FontMetrics for measuring strings; it is static, so every call
     * shares it.
     */
    static JLabel measureLabel = new JLabel();
    /**
     * Extra pixels added to each measured column width.
     */
    static int padding = 10;

    public DynamicTitleHelper() {
    }

    /**
     * 填充表格
     * @param table ZDbTable
     */
    static public void fillTable(ZDbTable table, ZDataProvider vp, String title) {

        // The reader variable both locates the reader in the provider and prefixes each generated
        // value variable, e.g. reader variable rows and column NAME give rows.NAME.
        String rowsKey = table.getReaderVariable();
        ZRowsReader reader = (ZRowsReader) vp.getValue(rowsKey);
        RowSet rowSet;
        try {
            // If loading fails, the stack trace is printed and the table is left as it was.
            rowSet = RowSet.load(reader, null, true);
        }
        catch (DataException ex) {
            ex.printStackTrace();
            return;
        }
        // 字段模版
        Map lbs = new HashMap();
        // Both maps are keyed by a field's variable: vbs holds the value field found in the first
        // body row, and lbs the row-0 component of the same column when the table has header rows.
        Map vbs = new HashMap();

        int hrs = table.getHeaderRows();
        for (int i = 0; i < table.getColumnCount(); i++) {
            // 字段模版
            ZComponent c = table.getComponentAt(hrs, i);
            if (c instanceof ZText) {
                String variable = ((ZText) c).getVariable();
                if (variable != null) {
                    vbs.put(variable, c);
                    if (hrs > 0) {
                        ZComponent h = table.getComponentAt(0, i);
                        if (h != null) {
                            lbs.put(variable, h);
                        }
                    }
                }
            }
        }
        int xx = 0;

        // 字段标签
        // 字段格式
        ZText v_item = (ZText) table.getComponentAt(hrs, 0);
        ZLabel l_item = (ZLabel) table.getComponentAt(0, 0);

        v_item.setHeight(table.getRowHeight(table.getHeaderRows()));
        l_item.setHeight(table.getRowHeight(0));

        // A value sits directly below its label, at a y equal to the label height.
        l_item.setY(0);
        v_item.setY(l_item.getHeight());

        // Comma-separated titles replace label texts by position; with no title, reused labels
        // keep their text and cloned labels get the column name.
        String[] titles = title == null ? null : title.split(",");

        // Everything needed from the old layout has been captured above, and the same component
        // objects are re-added after the table is emptied.
        table.clear();

        int[] widths = new int[rowSet.getColumnCount()];

        for (int col = 0; col < rowSet.getColumnCount(); col++) {
            boolean created = false;
            String vb = rowsKey + "." + rowSet.getColumnName(col);
            ZLabel c = (ZLabel) lbs.get(vb);
            if (c != null) {
                c.setX(xx);
            }
            else {
                try {
                    c = (ZLabel) l_item.clone();
                    created = true;
                }
                catch (CloneNotSupportedException ex1) {
                    ex1.printStackTrace();
                }
            }

            if (c != null) {
                if ((titles != null) && (col < titles.length)) {
                    c.setText(titles[col]);
                }
                else if (created) {
                    c.setText(rowSet.getColumnName(col));
                }

                c.setX(xx);
                c.setY(l_item.getY());
                c.setHeight(l_item.getHeight());
                // Labels always go into row 0 and values into row 1 of the rebuilt grid, whatever
                // the old header row count was.
                c.setConstraints(new ZCell(0, col));
                table.add(c);
            }

            ZText v_c = (ZText) vbs.get(vb);
            if (v_c != null) {
                v_c.setX(xx);
            }
            else {
                try {
                    v_c = (ZText) v_item.clone();
                    v_c.setVariable(vb);
                }
                catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            }

            if (v_c != null) {
                v_c.setX(xx);
                v_c.setY(v_item.getY());
                v_c.setHeight(v_item.getHeight());
                v_c.setConstraints(new ZCell(1, col));
                table.add(v_c);
            }
            // Only columns whose label was cloned are resized, to the wider of the longest
            // formatted value and the label text plus padding; e.g. 42 and 55 pixels give 65.
            // Reused columns keep their widths.
            if (created) {
                int w0 = maxTextWidth(rowSet, col, v_c);
                int w1 = measureText(c.getText(), c.getFont());
                int w = Math.max(w0, w1) + padding;
                v_c.setWidth(w);
                c.setWidth(w);
            }

            // xx accumulates widths, so the next column starts where this one ends.
            xx += v_c.getWidth();

            widths[col] = v_c.getWidth();
        }

        table.setColumnWidths(widths);
        table.setWidth(table.getPreferredWidth());
        table.center();
    }

    /**
     * 计算文本的最大宽度
     * @param rowSet RowSet
     * @param col int
     * @param v_t ZText
     * @return int
     */
    private static int maxTextWidth(RowSet rowSet, int col, ZText v_t) {
        // Formats every row's value through the field's own formatter and returns the widest
        // rendering in the field's font; null renderings are skipped, and an empty row set gives
        // 0.
        int w = 0;
        for (int i = 0; i < rowSet.getRowCount2(); i++) {
            String v = v_t.formatText(rowSet.getValue3(i, col));
            if (v != null) {
                w = Math.max(w, measureText(v, v_t.getFont()));
            }
        }
        return w;
    }

    private static int measureText(String text, Font font) {
        return measureLabel.getFontMetrics(font).stringWidth(text);
    }
}
