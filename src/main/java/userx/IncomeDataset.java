/*
 * Builds an unpivoted income table from a JDBC database described by provider settings. loadData
 * reads the settings, loads three lookup maps (enterprise names, item-to-category ids, item and
 * category names), then queries the incomes table. Each column from the third onward of every
 * result row becomes one six-value output row, kept in rows and served by the accessor methods.
 * Every instance shares one static connection, which is reopened when the url or user changes and
 * dropped after an SQLException. The accessors report no rows until loadData has succeeded.
 */
package userx;

import com.alsatec.core.ZDataProvider;
import com.alsatec.data.ZDataException;
import com.alsatec.data.rs.bean.ZBeanDataset;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class IncomeDataset implements ZBeanDataset {
    /**
     * Keys looked up in the provider by loadParams; getSupportedProperties lists each one followed
     * by "=".
     */
    static String driverKey = "jdbc.driver";

    static String urlKey = "jdbc.url";

    static String userKey = "jdbc.user";

    static String passwordKey = "jdbc.password";

    static String whereKey = "where.expression";

    static String incomesTableKey = "incomes.table";

    static String projectsTableKey = "projects.info.table";

    static String enterpriseTableKey = "enterprise.info.table";

    static String categoryTableKey = "catagory.info.table";

    /**
     * Headers for row slots 0 to 5 as filled in loadData: enterprise code, enterprise name, year,
     * income item, income category and amount; columnClasses must stay in the same order.
     */
    static String[] columnNames = new String[]{"企业编码", "企业名称", "年份", "收入明细", "收入分类", "收入"};

    static Class[] columnClasses = new Class[]{String.class, String.class,
            Integer.class, String.class, String.class, Double.class};

    /**
     * Shared by all instances; connectionKey holds the url and user it was opened with, joined by
     * a newline.
     */
    static Connection connection;

    static String connectionKey;

    String driverClassName;

    String url;

    String user;

    String password;

    String incomesTable;

    String enterpriseTable;

    String projectsTable;

    String categoryTable;

    String whereClause;

    public int getColumnCount() throws ZDataException {
        return columnNames.length;
    }

    public String getColumnName(int column) throws ZDataException {
        // No range check here, so a bad index throws ArrayIndexOutOfBoundsException rather than
        // ZDataException.
        return columnNames[column];
    }

    public Class getColumnClass(int column) throws ZDataException {
        return columnClasses[column];
    }

    public int getRowCount() throws ZDataException {
        return rows.size();
    }

    public Object getValueAt(int row, int column) throws ZDataException {
        Object[] rowx = (Object[]) rows.get(row);

        return rowx[column];
    }

    /**
     * Each element is an Object[6] laid out as columnNames; it stays empty until loadData
     * succeeds.
     */
    Vector rows = new Vector();

    public void loadData(ZDataProvider provider) throws ZDataException {
        loadParams(provider);

        String query = "select * from ";

        query += incomesTable;

        // A null or blank clause is skipped; otherwise it is appended verbatim, e.g. "EID='A1'"
        // gives "select * from T where EID='A1'".
        if (whereClause != null && !whereClause.trim().equals("")) {
            query += " where " + whereClause;
        }

        try {
            // eMap maps EID to ENAME, fMap maps an item IID to its category's IID (FIID), and iMap
            // maps any IID to INAME, so it serves both item and category names.
            Map eMap = queryMap("select * from " + enterpriseTable,
                    "EID", "ENAME");

            Map fMap = queryMap("select * from " + categoryTable,
                    "IID", "FIID");

            Map iMap = queryMap("select * from " + projectsTable,
                    "IID", "INAME");

            ResultSet rs = executeQuery2(query);

            // Cleared only after the lookups and the main query succeed, so a failure earlier
            // keeps the previous rows.
            rows.clear();

            while (rs.next()) {
                // Column 1 is read as the enterprise code and column 2 as the year; the code finds
                // its name only if it equals an EID key of the same Java type.
                Object code = rs.getObject(1);

                Object enterpriseName = eMap.get(code);

                Object year = rs.getObject(2);

                ResultSetMetaData rm = rs.getMetaData();

                int cc = rm.getColumnCount();

                // every column from the third on is one income item, its id being the column index minus 2
                for (int i = 3; i <= cc; i++) {
                    Object[] row = new Object[6];

                    row[0] = code;
                    row[1] = enterpriseName;
                    row[2] = year;

                    // The id is a String, e.g. column 5 gives "3", so the lookups find it only
                    // when IID values come back as Strings.
                    String iid = "" + (i - 2);

                    row[3] = iMap.get(iid);

                    // A two-step lookup: item "3" to its FIID through fMap, then that id to a name
                    // through iMap; a miss at either step gives null.
                    row[4] = iMap.get(fMap.get(iid));

                    row[5] = rs.getObject(i);

                    rows.add(row);
                }
            }
            // Closing the statement also closes its result set, while the shared connection stays
            // open for reuse.
            rs.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            // Only an SQLException drops the shared connection so that the next call reopens it,
            // and a failure to close it is ignored. Every exception is rethrown as a
            // ZDataException that carries only its message.
            if (e instanceof SQLException && connection != null) {
                try {
                    connection.close();
                } catch (SQLException x) {
                }
                connection = null;
            }
            throw new ZDataException(e.getMessage());
        }
    }

    /**
     * Runs before the try block in loadData, so a non-String setting throws ClassCastException
     * straight to the caller.
     */
    private void loadParams(ZDataProvider provider) {
        driverClassName = (String) provider.getValue(driverKey);

        url = (String) provider.getValue(urlKey);

        user = (String) provider.getValue(userKey);

        password = (String) provider.getValue(passwordKey);

        incomesTable = (String) provider.getValue(incomesTableKey);

        enterpriseTable = (String) provider.getValue(enterpriseTableKey);

        projectsTable = (String) provider.getValue(projectsTableKey);

        categoryTable = (String) provider.getValue(categoryTableKey);

        whereClause = (String) provider.getValue(whereKey);
    }

    /**
     * Keys on column k and takes the value from column v, both by name; when a key repeats, the
     * last row wins.
     */
    private Map queryMap(String query, String k, String v)
            throws ClassNotFoundException, SQLException {
        ResultSet rs = executeQuery2(query);

        Map result = new HashMap();

        while (rs.next()) {
            result.put(rs.getObject(k), rs.getObject(v));
        }

        rs.getStatement().close();
        rs.close();

        return result;
    }

    /**
     * Creates a new Statement on every call, which the caller closes through rs.getStatement().
     */
    private ResultSet executeQuery2(String query)
            throws ClassNotFoundException, SQLException {
        Connection conn = openConnection();

        Statement statement = conn.createStatement();

        return statement.executeQuery(query);
    }

    private Connection openConnection()
            throws ClassNotFoundException, SQLException {
        // The password is not part of the key, so changing only the password reuses the open
        // connection.
        String key = url + "\n" + user;
        if (connection != null && !key.equals(connectionKey)) {
            connection.close();
            connection = null;
        }
        if (connection == null) {
            // The driver class is loaded by name before DriverManager opens the connection.
            Class.forName(driverClassName);

            connection = DriverManager.getConnection(url, user, password);
            connectionKey = key;
        }

        return connection;
    }

    public String getSupportedProperties() {

        // Yields nine lines, "jdbc.driver=" first and "catagory.info.table=" last.
        return driverKey + "=\n" + urlKey + "=\n" + userKey + "=\n"
                + passwordKey + "=\n" + whereKey + "=\n" + incomesTableKey
                + "=\n" + projectsTableKey + "=\n" + enterpriseTableKey + "=\n"
                + categoryTableKey + "=\n";
    }

    public boolean isCacheable() {
        return false;
    }
}
