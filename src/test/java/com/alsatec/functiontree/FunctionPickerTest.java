/*
 * Loads the commons-lang jar into a JarNode to check which classes and methods the function tree
 * offers, and opens the function picker with one stored function to check that the picker selects
 * it again.
 */
package com.alsatec.functiontree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class FunctionPickerTest {

    /**
     * Path of the jar or directory that StringUtils was loaded from.
     */
    static final String JAR = new File(StringUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath();

    /**
     * Finds a child by its displayed text, or returns null if no child has that text.
     */
    static FunctionNode child(FunctionNode parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i).toString().equals(text))
                return (FunctionNode) parent.getChildAt(i);
        return null;
    }

    static Vector texts(FunctionNode node) {
        Vector texts = new Vector();
        for (int i = 0; i < node.getChildCount(); i++)
            texts.add(node.getChildAt(i).toString());
        return texts;
    }

    @Test
    public void onlyPublicStaticMethodsThatDeclareNoExceptionAreOffered() throws Exception {
        JarNode jarNode = new JarNode(JAR);
        jarNode.load();
        assertTrue(child(jarNode, "org.apache.commons.lang.StringUtils") != null);
        // classes without such methods are left out
        assertTrue(child(jarNode, "org.apache.commons.lang.exception.NestableException") == null);

        // Method entries read as the return type, the name and the parameter types.
        Vector dates = texts(child(jarNode, "org.apache.commons.lang.time.DateUtils"));
        assertTrue(dates.toString(), dates.contains("java.util.Date addDays(java.util.Date,int)"));
        // parseDate is left out of the DateUtils entries, while addDays is offered.
        assertFalse(dates.contains("java.util.Date parseDate(java.lang.String,java.lang.String[])"));
    }

    @Test(timeout = 60000)
    public void theReportsStoredFunctionsAreCheckedAgainWhenThePickerOpens() throws Exception {
        // A stored function is written as jar, class and method signature, separated by
        // semicolons.
        final String key = JAR + ";org.apache.commons.lang.StringUtils;java.lang.String reverse(java.lang.String)";
        final Vector stored = new Vector();
        stored.add(key);
        final Vector[] selected = new Vector[1];
        String classPath = System.getProperty("java.class.path");
        // The jar is added to the class path for the picker and taken off again in the finally
        // block.
        System.setProperty("java.class.path", classPath + File.pathSeparator + JAR);
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Built and disposed on the event thread; the functions it reports as selected
                    // must equal the stored list.
                    FunctionPickerDialog picker = new FunctionPickerDialog(null, stored);
                    selected[0] = picker.getSelectedFunctions();
                    picker.dispose();
                }
            });
        } finally {
            System.setProperty("java.class.path", classPath);
        }
        assertEquals(stored, selected[0]);
    }
}
