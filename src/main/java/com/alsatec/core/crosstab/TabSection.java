package com.alsatec.core.crosstab;

import com.alsatec.component.ZComponent;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.ZCompoundView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * 交叉表各个区域段，如交叉表左上方，上边和右边．这个基类能够表示在交叉表中的一些静态区域．
 * <p>
 * 静态区域是指在静态显示交叉表固定的区域
 * <p>
 * +--------------------------------------------------+<br>
 * | +---------------------+ +---------| <br>
 * | | | | | <br>
 * | +----------+----------+ +---------| <br>
 * | | | | | <br>
 * |+----------+----------|+----------+ | <br>
 * || |产品1 |产品2 | | <br>
 * |+----------+----------|+----------+ | <br>
 * | |福州 |厦门 | <br>
 * +---+----------+----------+-----------+ <br>
 * </p>
 * <ul>
 * <li>左上方区域 +-----------+ | | +-----------+ </li>
 * <li>上方区域 +-----------+<br>
 * |产品1|产品2| +-----+-----+</li>
 * <li>右方区域 +-----+ | | +-----+</li>
 *
 */
public class TabSection {
    /**
     * Set once print has run over the elements.
     */
    boolean printed = false;

    ZCrossTab crossTab;
    int firstColumn; // first column containd
    int lastColumn; // last column containd
    boolean visible = true;


    public TabSection( ZCrossTab table, int startColumn, int endColumn ) {
        this.crossTab = table;
        this.firstColumn = startColumn;
        this.lastColumn = endColumn;
    }

    public void reset() {
        visible = true;
    }



    /**
     * Total width of all columns left of firstColumn. It is totalWidth(0, -1) when the section
     * starts at column 0.
     */
    public int widthBefore() {
        return crossTab.totalWidth(0, firstColumn - 1);
    }
   
    /**
     * @return Returns the visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * refresh fun call before print
     */
    public void refresh() {
        // no action here
    }


    public void print( ZCompoundView senior, PrintContext context, Vector elements ) {

        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            ZComponent component = (ZComponent) iter.next();
            ZCell cell = (ZCell) component.getConstraints();

            // Column bounds are inclusive; a component prints only if its cell column lies in
            // [firstColumn, lastColumn].
            if (cell.column >= firstColumn && cell.column <= lastColumn) {
                component.print( senior, context );
            }
        }

        printed = true;
    }


    /**
     * Width of the inclusive column range this section covers.
     */
    public int width() {
       return crossTab.totalWidth(firstColumn, lastColumn);
    }

    /**
     * All vertical key slots are emptyMarker, so static sections match the rows totalled over
     * every vertical group.
     */
    public Object[] newValues( int length ) {
        Object[] values = new Object[length];
        Arrays.fill(values, CrossTabEvaluator.emptyMarker);

        return values;
    }
}
