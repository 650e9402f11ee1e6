package com.alsatec.core.printer;

import com.alsatec.component.ZSection;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZReportDocument;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.ZRowSet;

import bsh.NameSpace;

import java.awt.Rectangle;
import java.util.Vector;

public interface PrintContext extends ZDataProvider, ExpressionCalculator {
    public abstract void markRange(int indexStart, int indexEnd, int height);

    public abstract RowsCursor getRowSet();

    public abstract void registerPrinter(PrintElement printer);

    public abstract void registerPrinter(PrintableSection printer);

    public abstract void endSection();

    public abstract Vector getComponents(ZSection section);

    /**
     * Section printers take their available area from this printer's getBounds2, so it must be set
     * before canFit or printSection runs.
     */
    public abstract PrintElement getCurrentPrinter();

    /** The area left to the printer on top of the stack. */
    public abstract Rectangle getPrintArea();

    /** Replaces each ${...} in the text with its evaluated result. */
    public abstract Object interpolate(String expr);

    /** The index of the current row of the report's cursor. */
    public abstract int getRowIndex();

    public abstract void addCell(ZRowSet rowSet, String aplColumn, int i, int height);

    /**
     * Returns -1 when no break row exists, and RowBreakPrinter relies on that value.
     */
    public abstract int findBreakRow(int rowIndex, int level);

    public abstract Object getValue(String variableName);

    public abstract void setValue(String variable, Object value);

    public abstract ZReportDocument getDocument();

    /** A fresh child of the active script namespace, not yet pushed. */
    public abstract NameSpace newDummyNameSpace();

    public abstract void pushNameSpace(NameSpace nameSpace);

    public abstract void popNameSpace();

    /** The UTF-8 bytes of the title the HTML export gives its pages; this build holds none. */
    public static byte[] getTitleBytes() {
        return new byte[0];
    }

}
