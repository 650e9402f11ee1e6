package com.alsatec.core.crosstab;

import bsh.DataItem;
import bsh.NameSpace;
import bsh.UtilEvalError;

import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.Row;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.ZRowsReader;

import java.util.Arrays;
import java.util.Map;

/**
 * 交叉表执行环境
 *
 */
public class CrossTabEvaluator {

    /**
     * Identity sentinel, distinct from null. It fills key columns a subtotal row was not grouped
     * by, and it serves as the map key for the header section and the default body.
     */
    public static Object emptyMarker = new Object();
    ZCrossTab tab;
    RowSet rowsMain;
    RowSet calcRows;
    RowSet finalRows;

    CrossTabBody section;
    TabSection currentSection;

    int[] groupIndexes;
    int[] verticalIndexes;

    Map sectionsByCell;
    Map sectionsByKey;
    private NameSpace nameSpace;

    CrossTabEvaluator( ZCrossTab crossTab, ExpressionContext context ) {
        this.nameSpace = context.getNameSpace();
        try {

            RowSet rowSet = RowSet.load((ZRowsReader) context.getValue(crossTab.getReaderVariable()), context, false);

            groupIndexes = new int[crossTab.getGroups().size()];
            for (int i = 0; i < groupIndexes.length; i++) {
                groupIndexes[i] = rowSet.getColumnIndex((String) crossTab.getGroups().get(i));
            }
            verticalIndexes = new int[crossTab.getVerticalGroups().size()];
            for (int i = 0; i < verticalIndexes.length; i++) {
                verticalIndexes[i] = rowSet.getColumnIndex((String) crossTab.getVerticalGroups().get(i));
            }

            // calcRows is grouped by the horizontal groups only. finalRows is grouped by the
            // vertical groups with the group calcs, and getRows returns it to drive the body
            // cursor.
            calcRows = rowSet.group(groupIndexes);

            ZGroupCalc[] calcs = (ZGroupCalc[]) crossTab.getGroupCalcs().toArray(new ZGroupCalc[0]);

            finalRows = rowSet.group(verticalIndexes, calcs);

            // Only the length matters here: line 616 overwrites the entries with 0..n-1, because
            // rowsMain holds the horizontal then vertical key columns at its first positions.
            int[] mainIndexes = new int[groupIndexes.length + verticalIndexes.length];

            System.arraycopy(groupIndexes, 0, mainIndexes, 0, groupIndexes.length);
            System.arraycopy(verticalIndexes, 0, mainIndexes, groupIndexes.length, verticalIndexes.length);

            rowsMain = buildRowSet(rowSet, groupIndexes, verticalIndexes, calcs);

            // build index for columns of rowsMain
            for (int i = 0; i < mainIndexes.length; i++) {
                mainIndexes[i] = i;
            }

            // findRow in lookupValue relies on this index over all key columns.
            rowsMain.buildIndex(mainIndexes);

            // Each rowsMain column becomes a script variable. Reading it calls getCellValue for
            // whichever body and section are current.
            for (int i = 0; i < (rowsMain.getColumnCount()); i++) {
                String columnName = rowsMain.getColumnName(i);
                nameSpace.setVariable(columnName, new CellDataItem(columnName), false);
            }

            nameSpace.setVariable("_C_t_D_g_9", this, false);

        } catch (DataException e) {
            e.printStackTrace();
        } catch (UtilEvalError e) {
            e.printStackTrace();
        }
    }


    /**
     * base groups by all key columns. Then, for every pair of i horizontal and j vertical leading
     * keys, including 0 and 0, the grouped rows are appended as subtotals. Two horizontal and one
     * vertical give 3 × 2 = 6 groupings.
     */
    public RowSet buildRowSet( RowSet rs, int[] gIndexes, int[] vIndexes, ZGroupCalc[] calcs ) {

        int[] totalIndexes = new int[groupIndexes.length + verticalIndexes.length];

        System.arraycopy(groupIndexes, 0, totalIndexes, 0, groupIndexes.length);
        System.arraycopy(verticalIndexes, 0, totalIndexes, groupIndexes.length, verticalIndexes.length);

        RowSet base = rs.groupWithMeta(totalIndexes, calcs);

        for (int i = gIndexes.length; i >= 0; i--) {

            for (int j = vIndexes.length; j >= 0; j--) {

                int[] tempIndexes = new int[i + j];
                System.arraycopy(gIndexes, 0, tempIndexes, 0, i);
                System.arraycopy(vIndexes, 0, tempIndexes, i, j);

                RowSet temp = rs.group(tempIndexes, calcs);

                // Source column c goes to target column indexMaps[c]. With 2 horizontal, 1
                // vertical, 1 calc, i=1 and j=1, the map is [0, 2, 3]. Target column 1 stays
                // emptyMarker.
                int[] indexMaps = new int[i + j + calcs.length];

                for (int k = 0; k < i; k++) {
                    indexMaps[k] = k;
                }

                for (int k = 0; k < j; k++) {
                    indexMaps[i + k] = gIndexes.length + k;
                }

                int end = gIndexes.length + vIndexes.length + calcs.length - 1;

                for (int k = indexMaps.length - 1; k >= i + j; k--) {
                    indexMaps[k] = end;
                    end--;
                }

                fillRows(base, temp, indexMaps);
            }
        }

        return base;
    }


    private void fillRows( RowSet target, RowSet source, int[] indexMaps ) {

        for (int j = 0; j < source.countRows(); j++) {
            Object[] data = new Object[target.getColumnCount()];
            // Columns the map does not reach keep emptyMarker, which is what key arrays use for
            // "not grouped".
            Arrays.fill(data, emptyMarker);

            for (int i = 0; i < indexMaps.length; i++) {
                data[indexMaps[i]] = source.getValueAt(j, i);
            }

            target.addRow(new Row(data));
        }

    }


    public Object getCellValue( String varName ) {
        return lookupValue(section, currentSection, varName);
    }


    private Object[] concat( Object[] a, Object[] b ) {
        Object[] c = new Object[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public Object getSectionValue( String varName ) {
        // Uses the header section, registered under emptyMarker, as the vertical key.
        TabSection sct = (TabSection) sectionsByKey.get(CrossTabEvaluator.emptyMarker);
        return lookupValue(section, sct, varName);
    }

    public Object getColumnValue( String varName ) {
        // The body stored under emptyMarker supplies the horizontal key instead of the current
        // body.
        CrossTabBody ct = (CrossTabBody) sectionsByCell.get(CrossTabEvaluator.emptyMarker);
        return lookupValue(ct, currentSection, varName);
    }

    public Object getHeaderValue( String varName ) {
        CrossTabBody ct = (CrossTabBody) sectionsByCell.get(CrossTabEvaluator.emptyMarker);
        TabSection sct = (TabSection) sectionsByKey.get(CrossTabEvaluator.emptyMarker);
        return lookupValue(ct, sct, varName);
    }

    /**
     * The id must appear in exactly one of the two maps. If it is found in both or in neither, the
     * result is null.
     */
    public Object getGroupValue( String controlId, String varName ) {
        TabSection sct = (TabSection) sectionsByKey.get(controlId);
        CrossTabBody ct = (CrossTabBody) sectionsByCell.get(controlId);
        if ((sct == null) && (ct != null)) {
            return lookupValue(ct, currentSection, varName);
        }

        if ((sct != null) && (ct == null)) {
            return lookupValue(section, sct, varName);
        }

        return null;
    }

    /**
     * just give a value in the same group of <tt>row</tt> the group values
     * will be determined by row
     *
     * @param crossTabSection
     * @param tabSection
     * @param var
     * @return
     */
    public Object lookupValue( CrossTabBody crossTabSection, TabSection tabSection, String var ) {
        if ((crossTabSection == null) || (tabSection == null)) {
            return null;
        }

        // The key is the body's horizontal values followed by the section's vertical values, in
        // the column order of rowsMain.
        Object[] values = concat(crossTabSection.newValues(groupIndexes.length),
                tabSection.newValues(verticalIndexes.length));
        int rowIndex = rowsMain.findRow(values);

        if (rowIndex == -1) {
            return null;
        }

        Object o = rowsMain.getValueByName(rowIndex, var);
        // An emptyMarker cell is returned to scripts as null.
        if (o == emptyMarker) {
            return null;
        } else {
            return o;
        }
    }



    /**
     * tab section changed
     *
     * @param tab2
     */
    public void setCurrentSection( TabSection tab2 ) {
        this.currentSection = tab2;
    }




    /**
     * @param section2
     */
    public void setSection( CrossTabBody section2 ) {
        // Must run before printing, since getCellValue and getSectionValue read section.
        this.section = section2;
        init();
    }

    private void init() {
    }

    public RowSet getRows() {
        return finalRows;
    }


    public RowSet getCalcRows() {
        return this.calcRows;
    }

    public NameSpace getNameSpace() {
        return this.nameSpace;
    }

    /**
     * @param map
     */
    public void setCellSections( Map map ) {
        this.sectionsByCell = map;
    }

    /**
     * @param grpSections
     */
    public void setSectionsByKey( Map grpSections ) {
        this.sectionsByKey = grpSections;
    }


    class CellDataItem implements DataItem {

        String name;

        public CellDataItem( String name ) {
            super();
            this.name = name;
        }

        public Object getValue() {
            return getCellValue(name);
        }
    }
}
