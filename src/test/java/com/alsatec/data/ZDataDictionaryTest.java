/*
 * Checks that a data dictionary maps the value an expression context holds under a name to the
 * matching description column of a cached reader. An unknown key gives null.
 */
package com.alsatec.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsatec.core.ZReportDocument;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.data.rs.sql.ZCachedReader;
import com.alsatec.data.rs.table.ZTableReader;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ZDataDictionaryTest {

    @Test
    public void looksUpTheDescriptionOfTheKeyTheExpressionGives() {
        String[] cols = { "code", "name" };
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { "a", "Apple" }, { "b", "Banana" } }, cols);
        ZTableReader reader = new ZTableReader("fruit", null, cols,
                new String[] { "java.lang.String", "java.lang.String" }, ZTableReader.asStringData(model, cols));
        // The arguments are the key column code, the context name key whose value is looked up,
        // and the description column name, all over a cached copy of the two-row fruit table.
        ZDataDictionary dict = new ZDataDictionary(new ZCachedReader(reader), "code", "key", "name");
        ExpressionContext context = new ExpressionContext(new ZReportDocument());
        dict.setContext(context);

        // The value is read through the context at each getValue, so changing key changes the
        // result without rebuilding the dictionary.
        context.setValue("key", "b");
        assertEquals("Banana", dict.getValue());
        context.setValue("key", "z");
        // z matches no code, so the lookup gives null rather than failing.
        assertNull(dict.getValue());
    }
}
