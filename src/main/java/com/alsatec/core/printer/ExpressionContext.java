/*
 * Holds the evaluation state of a report around one BeanShell interpreter: a stack of namespaces,
 * the report variables, the row cursor, the row ranges of each group, the group calculations and a
 * stack of active printers. evaluate runs a script resource once per instance before the first
 * expression, and interpolate uses evaluate to replace ${...} pieces. Printers push themselves
 * with registerPrinter and pop with endSection, and the top printer is copied into
 * CURRENT_PRINTER_VAR. markRange records the rows of a group and feeds them to the ZGroupCalc
 * values that setValue has collected.
 */
package com.alsatec.core.printer;

import bsh.DataItemNameSpace;
import bsh.EvalError;
import bsh.Interpreter;
import bsh.NameSpace;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLine;
import com.alsatec.component.ZSection;
import com.alsatec.core.Base64Util;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.ZRowSet;

import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ExpressionContext implements Printable2, PrintContext, ExpressionCalculator {
    private static Logger log = Logger.getLogger("ZReportContext");

    static final int DEFAULT_DEPTH = 8;
    /**
     * Shared map key for group index -1, used by both markRange and findBreakRow.
     */
    final static Integer NO_INDEX = new Integer(-1);
    /**
     * Shared instance with no document, so getDocument returns null and getComponents cannot build
     * its map. It is created before instanceCounter is set to 100, so it gets instanceNo 0. The
     * following instance gets 100.
     */
    final static ExpressionContext INSTANCE = new ExpressionContext(null);
    /**
     * Script text shared by all instances. loadScript reads it once; after an IOException it stays
     * null and the next call reads again.
     */
    static String scriptText;

    /**
     * Loaded once when the class is loaded. getLogoBytes loads again while it is null, and
     * setLogoBytes replaces it.
     */
    private static byte[] logoBytes;
    /**
     * Lets checkHostLicense run its check at most once per class load, even when the host lookup
     * fails.
     */
    private static boolean licenseChecked;
    /**
     * Each constructor takes the current value as its instanceNo and then increments it.
     */
    static int instanceCounter = 100;
    static {
        logoBytes = loadLogoBytes();
    }
    /**
     * The bottom entry is always the "report" namespace pushed by the constructor; the interpreter
     * works in the top entry.
     */
    private Stack namespaceStack = new Stack();
    /**
     * Section to components map, built on the first getComponents call and never rebuilt after
     * that.
     */
    private Map sectionComponents;
    public Interpreter interpreter = new Interpreter();

    private ZReportDocument document;

    /**
     * Maps a group index (NO_INDEX for -1) to an array of two ints, start row and size, written by
     * markRange and read by findBreakRow.
     */
    private Map rowRanges = new HashMap();
    /**
     * Each ZGroupCalc passed to setValue, keyed by its variable name; addCell reads these.
     */
    private Map groupCalcs = new HashMap();
    /**
     * Filled by the first getRowSet call that finds a cursor and kept after that.
     */
    private RowsCursor rowsCursor;
    /**
     * Holds both PrintElement and PrintableSection objects; getPrintArea and getCurrentPrinter
     * read its top.
     */
    Stack printerStack = new Stack();
    /**
     * Set only after the script has evaluated without an EvalError, so a failed script is
     * evaluated again on the next evaluate call.
     */
    private boolean scriptLoaded;
    int instanceNo;
    private int[] groupIndexes;

    public int getInstanceNo() {
        return instanceNo;
    }

    public ExpressionContext(ZReportDocument document) {
        this.document = document;

        // A child of the interpreter's own namespace, which reads DataItems as their values, goes in
        // first, so every later pushed namespace has it as an ancestor.
        this.pushNameSpace(new DataItemNameSpace(interpreter.getNameSpace(), "report"));

        interpreter.LOCALSCOPING = true;

        instanceNo = instanceCounter;
        instanceCounter++;
    }

    /**
     * Returns the shared instance that has no document.
     */
    public static ExpressionContext getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces each ${...} piece with the value of the text inside it; a null value becomes an
     * empty string. Everything else is copied unchanged, and the result is always a String.
     */
    public Object interpolate(String expr) {
        // A match runs from "${" to the last "}" that comes before the next "{". For "${a} and
        // ${b}" the matches are "${a}" and "${b}", but for "${a}}" the text evaluated is "a}".
        Pattern p = Pattern.compile("(\\$\\{[^\\{]+\\})");
        Matcher m = p.matcher(expr);
        int groupStart = 1;
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String exprStr = m.group();

            // Strips the leading "${" and the trailing "}". For "${x+1}" this evaluates "x+1".
            Object result = evaluate(exprStr.substring(2, exprStr.length() - 1));
            // quoteReplacement makes any "$" or "\" in the value appear literally instead of being
            // read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement((result != null) ? result.toString() : ""));

            groupStart++;
        }
        m.appendTail(sb);

        return sb.toString();
    }

    /**
     * Builds a context with no document and evaluates one assignment; the first evaluate call also
     * loads the script. Errors are logged, not thrown.
     */
    public static void runSmokeTest(String[] args) {
        ExpressionContext ctx = new ExpressionContext(null);
        ctx.evaluate("foo.bar.gee = 42;");
    }

    public static void setLogoBytes(byte[] bytes) {
        logoBytes = bytes;
    }

    /**
     * A null result, for example after a digest mismatch, makes every later call load again.
     */
    public static byte[] getLogoBytes() {
        if (logoBytes == null) {
            logoBytes = loadLogoBytes();
        }
        return logoBytes;
    }

    static Class zUtilClass;

    /**
     * Reads two bundled resources. The decoded first one is returned only if the second equals its
     * SHA-1 digest. Any Exception, including a missing resource, gives null.
     */
    private static byte[] loadLogoBytes() {

        try {

            // zUtilClass is looked up once through loadClass and reused by loadScript.
            InputStream is = (zUtilClass == null ?
                    (zUtilClass = loadClass("com.alsatec.core.ZUtil")) : zUtilClass).getResourceAsStream("/com/alsatec/icons/new.jpg");
            byte[] buf = new byte[is.available()];
            is.read(buf);

            InputStream is2 = (zUtilClass == null ?
                    (zUtilClass = loadClass("com.alsatec.core.ZUtil")) : zUtilClass).getResourceAsStream("/com/alsatec/icons/new.png");
            byte[] key = new byte[is2.available()];
            is2.read(key);

            // the second resource holds the SHA-1 digest of the first
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(buf);
            byte[] md = sha.digest();

            if (!MessageDigest.isEqual(md, key)) {
                return null;
            }

            // Reads the first resource as UTF-8 Base64 text and returns the decoded bytes.
            return Base64Util.decodeBase64(new String(buf, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null both on an EvalError and when the expression itself yields null, so callers
     * cannot tell the two apart.
     */
    public Object evaluate(String expr) {
        try {

            if (!scriptLoaded) {
                // The script is evaluated in whatever namespace is current at the first call.
                interpreter.eval(loadScript());
                scriptLoaded = true;
            }

            return interpreter.eval(expr);
        } catch (EvalError evalError) {
            evalError.printStackTrace();
            ZUtil.debug(log, ZMessages.getString("ZReportContext.2") + ZUtil.toString(evalError, 1000));
        }
        return null;
    }

    /**
     * Reads the whole script resource in chunks of 4096 chars with the platform default charset
     * and caches it in scriptText.
     */
    public static String loadScript() {

        if (scriptText == null) {
            try {
                InputStream is = (zUtilClass == null ?
                        (zUtilClass = loadClass("com.alsatec.core.ZUtil")) : zUtilClass).getResourceAsStream("/com/alsatec/icons/script.txt");

                BufferedInputStream bis = new BufferedInputStream(is);
                InputStreamReader reader = new InputStreamReader(bis);
                try {

                StringBuffer sb = new StringBuffer();

                char[] buf = new char[4096];
                while (true) {
                    int read = reader.read(buf);
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (read <= 0) {
                        break;
                    }
                    sb.append(buf, 0, read);
                }

                scriptText = sb.toString();
                } finally {
                    reader.close();
                }

            } catch (IOException e) {
                ZUtil.debug(log, ZMessages.getString("ZReportContext.4"));
            }
        }

        return scriptText;
    }

    /**
     * Stores [startRow, size] under the group index, replacing any earlier range for that group.
     * It then feeds the group calculations for that column. The _rows variable must hold a ZRowSet.
     */
    public void markRange(int groupIndex, int startRow, int size) {
        int[] range = new int[2];
        range[0] = startRow;
        range[1] = size;
        // Uses the same key as findBreakRow, so -1 maps to the shared NO_INDEX.
        Integer index = (groupIndex != -1) ? new Integer(groupIndex) : NO_INDEX;
        rowRanges.put(index, range);

        //计算组内汇总
        ZRowSet rowSet = (ZRowSet) getValue(ROWS_VAR);
        String columName = rowSet.getColumnName(groupIndex);


        addCell(rowSet, columName, startRow, size);
    }


    /**
     * For each collected group calculation that has no reader variable and whose group field
     * equals columnName, reads that calculation's field over the given rows and passes the values
     * to calculateGroupBy.
     */
    public void addCell(ZRowSet rowSet, String columnName, int startRow, int size) {

        for (Iterator i = groupCalcs.values().iterator(); i.hasNext(); ) {
            ZGroupCalc gc = (ZGroupCalc) i.next();

            if (gc.getReaderVariable() != null) {
                continue;
            }

            String groupField = gc.getGroupField();
            // Two null names count as equal, so a calculation with no group field matches a null
            // column name.
            if (equalsNullSafe(groupField, columnName)) {
                Object[] values = rowSet.getColumnValues(startRow, size, gc.getCalcField());
                // When the row set returns no values, that calculation is left unchanged.
                if (values != null) {
                    //记录同组所有值
                    gc.calculateGroupBy(values);
                }
            }
        }

        afterCalculate();
    }

    public static boolean equalsNullSafe(Object v1, Object v2) {
        return v1 == null ? v2 == null : v1.equals(v2);
    }

    /**
     * Links the new namespace under the current top so that name lookups fall through to older
     * scopes, then makes it the interpreter's namespace. The first push keeps the parent the
     * namespace already has.
     */
    public void pushNameSpace(NameSpace nameSpace) {
        if (namespaceStack.size() > 0) {
            NameSpace top = (NameSpace) namespaceStack.lastElement();
            nameSpace.setParent(top);
        }

        interpreter.setNameSpace(nameSpace);
        namespaceStack.push(nameSpace);
    }

    /**
     * Gives the size stored for the group only if the stored range starts at start, and -1
     * otherwise. After markRange(2, 10, 4), findBreakRow(10, 2) gives 4 and findBreakRow(11, 2)
     * gives -1.
     */
    public int findBreakRow(int start, int groupIndex) {
        Integer index = (groupIndex != -1) ? new Integer(groupIndex) : NO_INDEX;
        int[] range = (int[]) rowRanges.get(index);
        return (range != null && range[0] == start) ? range[1] : -1;

    }

    /**
     * Stack.pop throws EmptyStackException when nothing is left to pop.
     */
    public void popNameSpace() {
        namespaceStack.pop();

        // If the stack is now empty, the interpreter keeps the namespace that was just popped.
        if (namespaceStack.size() > 0) {
            NameSpace top = (NameSpace) namespaceStack.lastElement();

            interpreter.setNameSpace(top);
        }
    }

    /**
     * Creates a child of the current namespace without pushing it; pass it to pushNameSpace to
     * make it current.
     */
    public NameSpace newDummyNameSpace() {
        return new DataItemNameSpace(interpreter.getNameSpace(), "dummy");
    }


    /**
     * A null name, or a name the interpreter cannot read, gives null.
     */
    public Object getValue(String name) {
        try {
            return name == null ? null : interpreter.get(name);
        } catch (EvalError evalError) {
            evalError.printStackTrace();
            ZUtil.debug(log, ZMessages.getString("ZReportContext.5") + name);
        }
        return null;
    }

    public void setValue(String name, Object value) {
        try {
            //记录组统计变量
            if (value instanceof ZGroupCalc) {
                groupCalcs.put(name, value);
            }
            interpreter.set(name, value);
        } catch (EvalError evalError) {
            evalError.printStackTrace();
        }
    }


    private void afterCalculate() {

    }


    public ZReportDocument getDocument() {
        return document;
    }


    public Object clone() {
        return null;
    }

    /**
     * While _rows_cursor is unset, each call looks it up again. Once found, the cursor is kept,
     * and later changes to the variable are not seen.
     */
    public RowsCursor getRowSet() {
        if (rowsCursor == null) //当作缓冲区
        {
            rowsCursor = (RowsCursor) getValue(ROWS_CURSOR_VAR);
        }

        return rowsCursor;
    }


    /**
     * Pushes the printer and copies the new top into CURRENT_PRINTER_VAR so scripts can reach it.
     */
    public void registerPrinter(PrintElement printer) {
        printerStack.push(printer);
        setValue(CURRENT_PRINTER_VAR, (Object) (getCurrentPrinter()));
    }

    /**
     * A section of the page printer's generation, pushed on the same stack.
     */
    public void registerPrinter(PrintableSection printer) {
        printerStack.push(printer);
        setValue(CURRENT_PRINTER_VAR, printer);
    }

    /**
     * Must pair with an earlier registerPrinter call; an empty stack throws EmptyStackException.
     */
    public void endSection() {
        printerStack.pop();

        // When the last printer is popped, CURRENT_PRINTER_VAR keeps pointing to it.
        if (!printerStack.isEmpty()) {
            setValue(CURRENT_PRINTER_VAR, printerStack.lastElement());
        }
    }

    /**
     * Returns null for a section with no components. The first call needs a non-null document to
     * build the map.
     */
    public Vector getComponents(ZSection section) {
        if (sectionComponents == null) {
            sectionComponents = new HashMap();
            mapComponentsToSections(document, sectionComponents);
        }
        return (Vector) sectionComponents.get(section);
    }

    /**
     * Tests every component against every section on its own, so a component that overlaps two
     * sections is listed under both.
     */
    private void mapComponentsToSections(ZReportDocument doc, Map m) {
        m.clear();
        ZComponent[] components = doc.getComponents();
        ZSection[] sections = doc.getSections();
        ZTable bgTable = doc.getBackgroundTable();
        Rectangle sc = new Rectangle();
        Rectangle cc = new Rectangle();

        int pageWidth = doc.getPageWidth();
        // The width of each section's test area is the page width minus both margins; for example,
        // a page 600 wide with margins of 50 and 50 gives 500.
        int availableWidth = pageWidth - doc.getLeftMargin() - doc.getRightMargin();

        for (int i = 0; i < sections.length; i++) {
            // For each section, we go through components and find those
            // that are in them
            ZSection section = sections[i];
            ZCell cellInfo = (ZCell) section.getConstraints();
            Vector vector = null;
            sc.setBounds(section.getX(), section.getY(), availableWidth, section.getHeight());

            for (int j = 0; j < components.length; j++) {
                ZComponent component = components[j];
                boolean mark = false;

                // A line is tested as the segment from (x, y) to (x + width, y + height), not as a
                // box.
                if (component instanceof ZLine) {
                    mark = sc.intersectsLine(component.getX(), component.getY(), component.getX() + component.getWidth(), component.getY() + component.getHeight());
                } else if (bgTable == component && cellInfo != null) {//背景表格支持
                    Vector bgComponents = bgTable.getChildren();
                    // A child qualifies when its row lies in [row, row + rowSpan); for row 3 and
                    // rowSpan 2, that is rows 3 and 4.
                    for (Iterator iterator = bgComponents.iterator(); iterator.hasNext(); ) {
                        ZComponent bgComponent = (ZComponent) iterator.next();
                        ZCell cell = (ZCell) bgComponent.getConstraints();
                        // Skips those the page printer has already moved into the section.
                        if (cell.row >= cellInfo.row && cell.row < cellInfo.row + cellInfo.rowSpan
                                && bgComponent.getParent() == bgTable) {
                            bgComponent.setX(bgComponent.getX());
                            if (vector == null) {
                                vector = new Vector();
                            }
                            vector.add(bgComponent);
                        }
                    }
                    if (vector != null) {
                        m.put(section, vector);
                    }
                    // Skips the generic overlap test for the table; the vector is stored again
                    // after the loop, so later components are still added to it.
                    continue;
                } else {
                    cc.setBounds(component.getX(), component.getY(), component.getWidth(), component.getHeight());
                    mark = ZUtil.intersects(cc, sc);
                }
                if (mark) {
                    if (vector == null) {
                        vector = new Vector();
                    }
                    vector.add(component);
                }
            }
            if (vector != null) {
                m.put(section, vector);
            }
        }
    }

    /**
     * A section printer of the page printer's generation gives its getBounds2, an element its
     * getBounds. With no printer registered, NoSuchElementException is thrown.
     */
    public Rectangle getPrintArea() {
        Object top = printerStack.lastElement();
        return top instanceof PrintableSection ? ((PrintableSection) top).getBounds2() : ((PrintElement) top).getBounds();
    }

    public int getRowIndex() {
        return getRowSet().getRowIndex();
    }

    /**
     * The cast fails when the top entry came from the PrintableSection overload of
     * registerPrinter.
     */
    public PrintElement getCurrentPrinter() {
        return (PrintElement) printerStack.lastElement();
    }

    /**
     * Runs at most once per class load. It compares the local host address with the decoded text
     * of the icon bytes and passes AbstractSectionPrinter a key array of length 10 if they match,
     * or of length 0 if they do not.
     */
    public static void checkHostLicense() {
        if (!licenseChecked) {
            try {
                byte[] icon2 = AbstractSectionPrinter.loadIconBytes();
                byte[] _pragma = Base64Util.decodeBase64(new String(icon2));
                String host = InetAddress.getLocalHost().getHostAddress();
                if (host.equals(new String(_pragma))) {
                    AbstractSectionPrinter.setKey(new byte[10]);
                } else {
                    AbstractSectionPrinter.setKey(new byte[0]);
                }
            } catch (UnknownHostException e) {

            }
            // Set even after an UnknownHostException, so the check is not run again.
            licenseChecked = true;
        }

    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error that the catch(Exception)
     * blocks in this class do not catch.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
