/*
 * Checks that an alias typed into the SQL browser for a field of a registered data set is written
 * to alias.xml and appears again in a newly opened browser. The test points the working directory
 * at a temporary folder for the run and puts it back afterwards. saveAndRead registers an SQL
 * reader over an in-memory HSQLDB table, edits the alias cell, confirms with OK, and reads the
 * alias back from the file and from a second browser.
 */
package com.alsatec.sqlbrowser;

import static org.junit.Assert.assertEquals;

import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.designer.App;
import com.alsatec.designer.ZAliasManager;
import com.alsatec.sqlb.AliasNode;
import com.alsatec.swing.treetable.TreeTableModel;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class AliasBrowserTest {

    /**
     * Finds a child node by its displayed text; a missing child fails the test with that text.
     */
    static AliasNode child(AliasNode parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i).toString().equals(text))
                return (AliasNode) parent.getChildAt(i);
        throw new AssertionError(text);
    }

    // the EMP data set's NAME field, as the browser shows it
    static AliasNode nameField(SqlBrowserDialog browser) {
        // The path runs from the root's first child to the data set named emp, then to its NAME
        // field node.
        return child(child((AliasNode) browser.root.getChildAt(0), "emp"), "NAME");
    }

    @Test
    public void savesAnAliasAndReadsItBack() throws Exception {
        File dir = Files.createTempDirectory("alias").toFile();
        // ZAliasManager keeps alias.xml in the working directory
        String userDir = System.getProperty("user.dir");
        // Restored in finally, so other tests see the original working directory.
        System.setProperty("user.dir", dir.getPath());
        try {
            saveAndRead(dir);
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }

    void saveAndRead(File dir) throws Exception {
        // The EMP table is created before the browser opens, so the browser can show a NAME field
        // under the emp data set.
        Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:alias", "SA", "");
        c.createStatement().execute("CREATE TABLE EMP (ID INT, NAME VARCHAR(20))");
        ZSqlReader reader = new ZSqlReader();
        reader.setName("emp");
        reader.setSql("select * from EMP");
        reader.setConnection(new ZConnection("db", "org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:alias", "SA", ""));
        App.getConfiguration().add(reader);

        SqlBrowserDialog browser = new SqlBrowserDialog(null);
        TreeTableModel model = (TreeTableModel) browser.table.getTree().getModel();
        // Column 1 of the tree table is the alias cell that setValueAt edits for the given node.
        model.setValueAt("Employee", nameField(browser), 1);
        browser.okButton.doClick();

        // The alias is stored under the data set name and field name joined by a dot.
        assertEquals("Employee", ZAliasManager.loadAlias(new File(dir, "alias.xml").getPath()).getAlias("emp.NAME"));
        // A second browser, built after the save, must show the same alias on the NAME node.
        assertEquals("Employee", nameField(new SqlBrowserDialog(null)).getAlias());
    }
}
