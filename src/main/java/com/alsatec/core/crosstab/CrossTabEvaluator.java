/*
 * Loads the cross tab's rows from the reader variable in the print context and builds the row sets
 * that cells read from. rowsMain holds one row for each mix of horizontal and vertical group
 * prefixes with the group calcs, and it is indexed on its key columns. Each of its columns is
 * bound in a BeanShell namespace as a CellDataItem. When a cell is evaluated, that item calls
 * getCellValue, which joins key values from the current compound section and the current tab
 * section and finds the matching row. setSection, setCurrentSection and the two map setters must
 * run before lookups that depend on them.
 */
package com.alsatec.core.crosstab;

import bsh.DataItem;
import bsh.NameSpace;
import bsh.UtilEvalError;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCrossGroup;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.rowset.Row;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Vector;

/**
 * 交叉表执行环境
 *
 */
public class CrossTabEvaluator {

    /**
     * A sentinel compared by identity. It fills key columns left out of a subtotal row, serves as
     * the map key for the header and column sections, and lookupValue turns it into null.
     */
    public static Object emptyMarker = new Object();
    ZCrossTab tab;
    ZRowSet rowsMain;
    ZRowSet calcRows;
    ZRowSet finalRows;

    CrossTabCompoundSection section;
    CrossTabSection currentSection;

    int[] groupIndexes;
    int[] verticalIndexes;

    Map sectionsByCell;
    Map sectionsByKey;
    private NameSpace nameSpace;

    CrossTabEvaluator( ZCrossTab crossTab, PrintContext context ) {
        this.nameSpace = context.newDummyNameSpace();
        try {

            // The row set is loaded from the reader stored in the context under the cross tab's
            // reader variable. Loading errors are rethrown unchecked.
            ZRowSet rowSet = ZRowSet.load((ZRowsReader) context.getValue(crossTab.getReaderVariable()), context, false);

            // Each array has one column index per group, in group order, and these indexes are the
            // key columns for every grouping below.
            groupIndexes = indexesOf(rowSet, crossTab.getGroups());
            verticalIndexes = indexesOf(rowSet, crossTab.getVerticalGroups());

            // calcRows is grouped by the horizontal groups only. finalRows is grouped by the
            // vertical groups with the group calcs, and getRows returns it to drive the body
            // cursor. Both follow the order each group sets.
            calcRows = groupInOrder(rowSet, groupIndexes, crossTab.getGroups(), new ZGroupCalc[0]);

            // The same calcs feed both finalRows and rowsMain, so calc columns line up between
            // them.
            ZGroupCalc[] calcs = (ZGroupCalc[]) crossTab.getGroupCalcs().toArray(new ZGroupCalc[0]);

            finalRows = groupInOrder(rowSet, verticalIndexes, crossTab.getVerticalGroups(), calcs);

            // Only the length matters here: the loop below overwrites the entries with 0..n-1,
            // because rowsMain holds the horizontal then vertical key columns at its first
            // positions.
            int[] mainIndexes = new int[groupIndexes.length + verticalIndexes.length];

            System.arraycopy(groupIndexes, 0, mainIndexes, 0, groupIndexes.length);
            System.arraycopy(verticalIndexes, 0, mainIndexes, groupIndexes.length, verticalIndexes.length);

            // Built after calcRows and finalRows, from the same rowSet that was passed through
            // groupInOrder.
            rowsMain = buildRowSet(rowSet, groupIndexes, verticalIndexes, calcs);

            // build index for columns of rowsMain
            for (int i = 0; i < mainIndexes.length; i++) {
                mainIndexes[i] = i;
            }

            // Indexing the first key columns lets findRow match the horizontal-then-vertical key
            // that lookupValue builds.
            rowsMain.buildIndex(mainIndexes);

            // Every column is bound, calc columns included, so a cell script can name any of them.
            for (int i = 0; i < (rowsMain.getColumnCount()); i++) {
                String columnName = rowsMain.getColumnName(i);
                nameSpace.setVariable(columnName, new CellDataItem(columnName), false);
            }

            // Binds the evaluator itself under a fixed name so scripts in the namespace can reach
            // it.
            nameSpace.setVariable("_C_t_D_g_9", this, false);

        } catch (RowsReaderException e) {
            throw new RuntimeException(e);
        } catch (UtilEvalError e) {
            throw new RuntimeException(e);
        }
    }


    /** Row set columns of the groups' fields. */
    private static int[] indexesOf( ZRowSet rs, Vector groups ) {
        // The result has the same length and order as groups.
        int[] indexes = new int[groups.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = rs.indexOfColumn(((ZCrossGroup) groups.get(i)).getGroupBy());
        }
        return indexes;
    }

    /** Sorts by each group's own comparator, then groups the sorted rows. */
    private static ZRowSet groupInOrder( ZRowSet rs, int[] columns, Vector groups, ZGroupCalc[] calcs ) {
        // Each group object is stored into a Comparator array, so a group that is not a Comparator
        // raises ArrayStoreException.
        rs.sortBy(columns, (Comparator[]) groups.toArray(new Comparator[groups.size()]));
        return rs.groupAndCalc(columns, calcs, true);
    }

    /**
     * Starts from a groupCalc over all key columns, then adds every horizontal prefix i combined
     * with every vertical prefix j, down to (0,0), the grand total. With 2 horizontal and 1
     * vertical group this gives 3×2=6 groupings: (2,1), (2,0), (1,1), (1,0), (0,1), (0,0).
     */
    public ZRowSet buildRowSet( ZRowSet rs, int[] gIndexes, int[] vIndexes, ZGroupCalc[] calcs ) {

        int[] totalIndexes = new int[groupIndexes.length + verticalIndexes.length];

        System.arraycopy(groupIndexes, 0, totalIndexes, 0, groupIndexes.length);
        System.arraycopy(verticalIndexes, 0, totalIndexes, groupIndexes.length, verticalIndexes.length);

        ZRowSet base = rs.groupCalc(totalIndexes, calcs);

        for (int i = gIndexes.length; i >= 0; i--) {

            for (int j = vIndexes.length; j >= 0; j--) {

                int[] tempIndexes = new int[i + j];
                System.arraycopy(gIndexes, 0, tempIndexes, 0, i);
                System.arraycopy(vIndexes, 0, tempIndexes, i, j);

                ZRowSet temp = rs.groupBy(tempIndexes, calcs);

                // Maps column k of temp to a base column. The first i keys go to 0..i-1, the next
                // j keys go to horizontalCount..horizontalCount+j-1, and the calcs go to the last
                // calcs.length columns. With 2+2 keys, 1 calc and i=j=1, the map is {0,2,4}, so
                // columns 1 and 3 stay emptyMarker.
                int[] indexMaps = new int[i + j + calcs.length];

                for (int k = 0; k < i; k++) {
                    indexMaps[k] = k;
                }

                for (int k = 0; k < j; k++) {
                    indexMaps[i + k] = gIndexes.length + k;
                }

                int end = gIndexes.length + vIndexes.length + calcs.length - 1;

                // Filling from the end keeps the last calc in the last base column whatever i and
                // j are.
                for (int k = indexMaps.length - 1; k >= i + j; k--) {
                    indexMaps[k] = end;
                    end--;
                }

                fillRows(base, temp, indexMaps);
            }
        }

        return base;
    }


    /**
     * Each source row becomes a new target row. Source column i goes to target column
     * indexMaps[i], and every unmapped column stays emptyMarker.
     */
    private void fillRows( ZRowSet target, ZRowSet source, int[] indexMaps ) {

        for (int j = 0; j < source.getRowCount(); j++) {
            Object[] data = new Object[target.getColumnCount()];
            Arrays.fill(data, emptyMarker);

            for (int i = 0; i < indexMaps.length; i++) {
                data[indexMaps[i]] = source.getValue(j, i);
            }

            target.addRow(new Row(data));
        }

    }


    /**
     * Uses the compound section from setSection and the tab section from setCurrentSection.
     */
    public Object getCellValue( String varName ) {
        return lookupValue(section, currentSection, varName);
    }


    private Object[] concat( Object[] a, Object[] b ) {
        Object[] c = new Object[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * Takes the horizontal keys from the current compound section and the vertical keys from the
     * header registered under emptyMarker.
     */
    public Object getSectionValue( String varName ) {
        CrossTabSection sct = (CrossTabSection) sectionsByKey.get(CrossTabEvaluator.emptyMarker);
        return lookupValue(section, sct, varName);
    }

    /**
     * Takes the compound section registered under emptyMarker and pairs it with the current tab
     * section.
     */
    public Object getColumnValue( String varName ) {
        CrossTabCompoundSection ct = (CrossTabCompoundSection) sectionsByCell.get(CrossTabEvaluator.emptyMarker);
        return lookupValue(ct, currentSection, varName);
    }

    /**
     * Both sections come from the emptyMarker entries of the two maps.
     */
    public Object getHeaderValue( String varName ) {
        CrossTabCompoundSection ct = (CrossTabCompoundSection) sectionsByCell.get(CrossTabEvaluator.emptyMarker);
        CrossTabSection sct = (CrossTabSection) sectionsByKey.get(CrossTabEvaluator.emptyMarker);
        return lookupValue(ct, sct, varName);
    }

    /**
     * controlId must match in exactly one of the two maps, and the match replaces that side of the
     * lookup. If both maps or neither map matches, the result is null.
     */
    public Object getGroupValue( String controlId, String varName ) {
        CrossTabSection sct = (CrossTabSection) sectionsByKey.get(controlId);
        CrossTabCompoundSection ct = (CrossTabCompoundSection) sectionsByCell.get(controlId);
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
    public Object lookupValue( CrossTabCompoundSection crossTabSection, CrossTabSection tabSection, String var ) {
        if ((crossTabSection == null) || (tabSection == null)) {
            return null;
        }

        // The key is the horizontal values followed by the vertical values, which is the column
        // order rowsMain was indexed on.
        Object[] values = concat(crossTabSection.fillValues(groupIndexes.length),
                tabSection.fillValues(verticalIndexes.length));
        int rowIndex = rowsMain.findRow(values);

        if (rowIndex == -1) {
            return null;
        }

        Object o = rowsMain.getValue(rowIndex, var);
        // Columns left unfilled for a subtotal row read as null instead of the sentinel.
        if (o == emptyMarker) {
            return null;
        } else {
            return o;
        }
    }



    /**
     * tab section changed
     *
     * @param currentSection
     */
    public void setCurrentSection( CrossTabSection currentSection ) {
        this.currentSection = currentSection;
    }




    /**
     * @param section
     */
    public void setSection( CrossTabCompoundSection section ) {
        this.section = section;
        init();
    }

    private void init() {
    }

    /**
     * Returns the vertically grouped rows; DataGroupSection resets its cursor to these on every
     * print.
     */
    public ZRowSet getRows() {
        return finalRows;
    }


    public ZRowSet getCalcRows() {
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


    /**
     * Resolves through getCellValue on every getValue call, so the same variable gives different
     * values as the current sections change.
     */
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
