/*
 * Names the interpreter variables that the printing code shares. ExpressionContext reads ROWS_VAR
 * and ROWS_CURSOR_VAR and writes CURRENT_PRINTER_VAR, ReportPreparer writes VARIABLE_MANAGER_VAR,
 * and ReportLogListener reads the USER_VAR name as a literal string.
 */
package com.alsatec.core.printer;

public interface Printable2
{


    /**
     * Always holds the printer on top of ExpressionContext's printer stack.
     */
    public static final String CURRENT_PRINTER_VAR = "_current_printer_";
    /**
     * Must hold a cursor before ExpressionContext.getRowSet first finds it.
     */
    public static final String ROWS_CURSOR_VAR = "_rows_cursor";
    /**
     * markRange casts this value to ZRowSet.
     */
    public static final String ROWS_VAR = "_rows";

    public static final String SUB_REPORT_KEY = "iSsUbRePoRt";

    public static final String VARIABLE_MANAGER_VAR = "$$vm";
    public static final String SESSION_VAR = "$$session";
    public static final String GUEST_USER = "guest";


    public static final String MASTER_DATASET_VAR = "$$master_dataset";

    public static final String COMPANY_VAR = "$$company";

    public static final String LOGO_VAR = "$$logo";
    public static final String USER_VAR = "$$user";
    public static final String TITLE_VAR = "$$title";
    public static final String NOW_VAR = "$$now";
    public static final String TODAY_VAR = "$$today";
    public static final String TOTAL_PAGE_NUMBER_VAR = "$$total_page_number";
    public static final String PAGE_INDEX_VAR = "$$page_index";
}
