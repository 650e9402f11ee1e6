/*
 * Drives the SQL query builder wizard end to end against an in-memory HSQLDB database, then runs
 * the SQL it produces. The database is created once with a department table and an employee table.
 * build() walks the connection, tables, fields-with-join, sort-order and SQL pages on the Swing
 * event thread, and the test checks the returned rows and their order. A second test checks that a
 * closed table frame does not stop the same table from being added again.
 */
package com.alsatec.sqlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.swing.TransferList;
import com.alsatec.swing.WizardPane;
import com.alsatec.swing.wizard.Step;

import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class QueryBuilderTest {
    static final String URL = "jdbc:hsqldb:mem:querybuilder";

    @BeforeClass
    public static void database() throws Exception {
        Connection c = DriverManager.getConnection(URL, "SA", "");
        Statement s = c.createStatement();
        // Each employee refers to a department through DEPT_ID, the column the builder later links
        // to DEPT.ID.
        s.execute("CREATE TABLE DEPT (ID INT PRIMARY KEY, NAME VARCHAR(20))");
        s.execute("CREATE TABLE EMP (ID INT PRIMARY KEY, NAME VARCHAR(20), DEPT_ID INT)");
        s.execute("INSERT INTO DEPT VALUES (1, 'Sales'), (2, 'Lab')");
        s.execute("INSERT INTO EMP VALUES (1, 'Ann', 1), (2, 'Bob', 2), (3, 'Cid', 1)");
        c.close();
    }

    /**
     * Finds a table frame by its title, which is the schema-qualified table name; an unknown title
     * fails the test with that title as the message.
     */
    static TableFrame frame(QueryDesktopPane desktop, String title) {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++)
            if (frames[i].getTitle().equals(title))
                return (TableFrame) frames[i];
        throw new AssertionError(title);
    }

    // the available and the selected list of a two-list page
    public static TransferList[] lists(Container pane) {
        Vector found = new Vector();
        collect(pane, found);
        // Lists come back in the order found, and the first is treated as the available list. With
        // exactly two found, the given array is filled; with fewer, its unused slots hold null.
        return (TransferList[]) found.toArray(new TransferList[2]);
    }

    static void collect(Container c, Vector found) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            // A TransferList is collected without searching inside it; any other container is
            // searched recursively.
            if (c.getComponent(i) instanceof TransferList)
                found.add(c.getComponent(i));
            else if (c.getComponent(i) instanceof Container)
                collect((Container) c.getComponent(i), found);
        }
    }

    // chooses an item the way a double click does
    public static void choose(TransferList[] lists, String item) {
        lists[0].setSelectedValue(item, false);
        lists[0].transferToPeer();
    }

    static void check(TableFrame f, String column) {
        // Checks the column by its position in the frame's item list.
        f.table.setChecked(f.table.getItems().indexOf(column), true);
    }

    @Test(timeout = 60000)
    public void buildsAJoinWithOrderThatRuns() throws Exception {
        final Object[] result = new Object[1];
        // build() works on Swing components, so it runs on the event thread. invokeAndWait blocks
        // until it ends, and the one-element array carries back either the SQL or the exception to
        // rethrow here.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = build();
                } catch (Exception e) {
                    result[0] = e;
                }
            }
        });
        if (result[0] instanceof Exception)
            throw (Exception) result[0];
        String sql = (String) result[0];

        ZConnection connection = new ZConnection(null, "org.hsqldb.jdbc.JDBCDriver", URL, "SA", "");
        ResultSet rs = new QueryExecutor(connection, sql).openResultSet();
        // Which result column holds the employee name is read from the metadata, so the check
        // holds whichever table's NAME column the SQL lists first.
        int emp = rs.getMetaData().getTableName(1).equals("EMP") ? 1 : 2;
        Vector rows = new Vector();
        while (rs.next())
            rows.add(rs.getString(emp) + "/" + rs.getString(3 - emp));
        // Department names ascending put Lab before Sales, and within Sales the employee names
        // come in descending order.
        assertEquals("[Bob/Lab, Cid/Sales, Ann/Sales]", rows.toString());
    }

    @Test
    public void aClosedTableCanBeAddedAgain() throws Exception {
        QueryDesktopPane desktop = new QueryDesktopPane();
        desktop.addTable(new String[] { "ID", "NAME" }, "PUBLIC.DEPT");
        // After the frame is closed, adding the table again must leave exactly one frame: the
        // closed frame neither blocks the addition nor stays behind.
        frame(desktop, "PUBLIC.DEPT").setClosed(true);
        desktop.addTable(new String[] { "ID", "NAME" }, "PUBLIC.DEPT");
        assertEquals(1, desktop.getAllFrames().length);
    }

    // the steps wired as SqlBuilderDialog wires them
    String build() throws Exception {
        NoSortSelector connectionStep = new NoSortSelector();
        ConnectionSource tablesStep = new ConnectionSource();
        ResultSetColumnLoader fieldsStep = new ResultSetColumnLoader();
        OrderBySelector orderStep = new OrderBySelector();
        SqlOrderByEditor sqlStep = new SqlOrderByEditor();
        // Each step gets the step before it as its page source; the SQL step is handed the fields
        // step and then the order step.
        tablesStep.setPage((Step) connectionStep);
        fieldsStep.setPage((Step) tablesStep);
        orderStep.setPage((Step) fieldsStep);
        sqlStep.setPage((Step) fieldsStep);
        sqlStep.setPage((Step) orderStep);
        WizardPane tabs = new WizardPane();
        tabs.addStep("connection", connectionStep);
        tabs.addStep("tables", tablesStep);
        tabs.addStep("fields", fieldsStep);
        tabs.addStep("order", orderStep);
        tabs.addStep("sql", sqlStep);

        ConnectionPanel cp = (ConnectionPanel) connectionStep.getComponent();
        cp.setDriver("org.hsqldb.jdbc.JDBCDriver");
        cp.setUrl(URL);
        cp.setUser("SA");
        cp.setPassword("");
        // Leaving the connection page must fill the tables page's available list from the
        // database, as the next assertion expects.
        tabs.pressNext();

        // the tables of the database are listed; both are chosen
        TransferList[] tables = lists(tablesStep.source);
        Vector names = tables[0].getItems();
        // The available list names tables schema-qualified, under PUBLIC.
        assertTrue(names.toString(), names.contains("PUBLIC.EMP") && names.contains("PUBLIC.DEPT"));
        choose(tables, "PUBLIC.EMP");
        choose(tables, "PUBLIC.DEPT");
        tabs.pressNext();

        // columns picked, and EMP.DEPT_ID linked to DEPT.ID the way a drag between the frames does
        QueryDesktopPane desktop = fieldsStep.desktop;
        TableFrame emp = frame(desktop, "PUBLIC.EMP");
        TableFrame dept = frame(desktop, "PUBLIC.DEPT");
        check(emp, "NAME");
        check(dept, "NAME");
        emp.table.setSelectedValue("DEPT_ID", false);
        // The row is selected before each drag call because the selection decides which column the
        // link uses on that side.
        emp.startDrag();
        dept.table.setSelectedValue("ID", false);
        dept.enterDrag();
        dept.onLinkRequest(emp);
        tabs.pressNext();

        // sort by the department's name, then by the employee's name descending
        SortableColumn order = (SortableColumn) orderStep.getPage();
        TransferList[] columns = lists(order);
        // Only the two checked NAME columns are offered for sorting.
        assertEquals(2, columns[0].getItems().size());
        choose(columns, "PUBLIC.DEPT.NAME");
        choose(columns, "PUBLIC.EMP.NAME");
        // Index 1 matches the second chosen column, so this checked state applies to the employee
        // name.
        order.sortState.setChecked(1, true);
        tabs.pressNext();

        // The last pressNext leaves the SQL page holding the generated statement, which is read as
        // its result.
        return (String) sqlStep.getResult();
    }
}
