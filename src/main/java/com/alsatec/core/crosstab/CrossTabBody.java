/*
 * A table section that prints a cross tab through a CrossTabLayout instead of printing its cells
 * as children. On the first print it collects its components and records two bounds for each one
 * whose cell isOutsideRows: the rectangle passed through clipToRows, and the bounds read again
 * afterwards. Each print applies the first set, runs the layout inside a translation to the table
 * origin, then applies the second set. The evaluator is bound to this section before the layout
 * runs.
 */
package com.alsatec.core.crosstab;

import com.alsatec.component.ZComponent;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.table.section.TableSection;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.data.rows.RowsCursor;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 交叉表存在一个数据记录和交叉表模型的转换.交叉表的数据结构比较复杂,是一种二维的结构.一般来说,分组是在分组顶一个完整的嵌套结构,
 * 一下 是一个根据国家--城市分组的表
 * <p>
 * <br>
 * <br>
 * <br>
 * +------------------------------------------------+ <br>
 * | | 中国 | 美国 | <br>
 * | |---------------------| <br>
 * | | 北京 | 上海 | 纽约 | 华盛顿 | <br>
 * |-----------------------------------------------| <br>
 * |福州 | 1200 | 1300 | 1400 | 1100 | <br>
 * |-----------------------------------------------| <br>
 * |厦门 | 1100 | 1000 | 1330 | 1320 | <br>
 * +------------------------------------------------+ <br>
 * <br>
 * <br>
 * 原始数据记录:<br>
 * 国家 | 城市 | 价格 <br>
 * ------------- <br>
 * 中国 | 北京 | 1200 <br>
 * 中国 | 上海 | 1300 <br>
 * 美国 | 纽约 | 1400 <br>
 * 美国 | 华盛顿 | 1100 <br>
 * <br>
 * 要把这样的记录转换成交叉表可以通过RowCursor
 *
 */
public class CrossTabBody extends TableSection {

    /**
     * The layout and evaluator are shared with the rest of the cross tab; components is built once
     * and reused on every print.
     */
    CrossTabLayout layout;
    CrossTabEvaluator context;
    Vector components;

    /**
     * Both maps are keyed by component and are filled only by layoutComponents. originalBounds is
     * applied while the layout prints, and printBounds is applied after it.
     */
    Map originalBounds = new HashMap();
    Map printBounds = new HashMap();


    public CrossTabBody( ZTable table, int startColumn, int endColumn, CrossTabLayout layout,
            CrossTabEvaluator context ) {
        super(table, startColumn, endColumn);
        this.layout = layout;
        this.context = context;
    }


    protected ZView printSectionView( ZCompoundView senior, PrintContext context ) {
        // Components are collected and measured only on the first print, so both bound maps are
        // filled just once.
        if (components == null) {
            components = getSectionComponents(context);
            layoutComponents(components);
        }

        // The layout prints with the bounds stored in originalBounds in place.
        restoreBounds(originalBounds);

        this.context.setSection(this);
        // Layout coordinates are relative to the table, so this translation and the matching
        // negative one below bracket the layout output.
        senior.add(new TranslateView(table.getX(), table.getY()));

        ZView printView = layout.printLayout(senior, context, components, this.context);
        senior.add(new TranslateView(-table.getX(), -table.getY()));

        // Puts back the bounds read after clipping, once the layout has printed.
        restoreBounds(printBounds);

        return printView;
    }

    /**
     * Left empty because printLayout already prints every component of the section.
     */
    protected void printChildren( ZCompoundView senior, PrintContext context ) {
        // no children
    }

    /**
     * 针对占用多行的cell 的处理方法，在交叉表布局的过程中要把cell占用的位置为宽度
     *
     * @param layoutList
     */
    private void layoutComponents( Vector layoutList ) {
        // Only components whose cell isOutsideRows get entries, so all other components keep their
        // bounds across prints.
        for (Iterator iter = layoutList.iterator(); iter.hasNext();) {
            ZComponent component = (ZComponent) iter.next();
            ZCell cell = (ZCell) component.getConstraints();

            if (isOutsideRows(cell)) {
                Rectangle rect = component.getBounds();

                // The stored original is the rectangle after clipToRows. printBounds takes a
                // separate getBounds call made after that.
                clipToRows(cell, rect);
                originalBounds.put(component, rect);
                printBounds.put(component, component.getBounds());
            }

        }
    }

    private void restoreBounds( Map bounds ) {
        for (Iterator iter = bounds.entrySet().iterator(); iter.hasNext();) {
            Map.Entry element = (Map.Entry) iter.next();

            ((ZComponent) element.getKey()).setBounds((Rectangle) element.getValue());
        }
    }

    /**
     * Every entry is emptyMarker, which lookupValue turns into null.
     */
    public Object[] newValues( int length ) {
        Object[] values = new Object[length];

        Arrays.fill(values, CrossTabEvaluator.emptyMarker);

        return values;
    }

    /**
     * The rows cursor is set and read only through the accessors below.
     */
    RowsCursor rows;

    public RowsCursor getRows() {
        return rows;
    }

    public void setRows( RowsCursor rows ) {
        this.rows = rows;
    }
}
