/*
 * Turns a wide income table into a long, six-column dataset for the report engine. loadData reads
 * connection settings and table names from the provider, builds three lookup maps from the
 * enterprise, category and project tables, then queries the income table. Each income row holds an
 * enterprise code in column 1, a year in column 2 and one amount per column after that, and each
 * amount column becomes its own output row. The getters then serve those rows. The JDBC connection
 * is static, so every instance shares it; it is reused while the URL and user stay the same.
 */
package userx;

import com.alsatec.core.ZDataProvider;
import com.alsatec.data.ZDataException;
import com.alsatec.data.rs.bean.ZBeanDataset;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class IncomeDataset implements ZBeanDataset {

	/**
	 * Keys looked up in the provider, not the values themselves; getSupportedProperties lists the
	 * same keys.
	 */
	static String DRIVER = "jdbc.driver";
	static String URL = "jdbc.url";
	static String USER = "jdbc.user";
	static String PASSWORD = "jdbc.password";
	static String WHERE = "where.expression";

	static String INCOMES = "incomes.table";
	static String PROJECTSINFO = "projects.info.table";
	static String ENTERPRISEINFO = "enterprise.info.table";
	static String CATAGORYINFO = "catagory.info.table";

	// 数据表列名
	static String[] columnNames = { "企业编码", "企业名称", "年份", "收入明细", "收入分类", "收入" };

	// 数据表列类型
	static Class[] columnClasses = {

			String.class,

			String.class,

			Integer.class,

			String.class,

			String.class,

			Double.class };

	/**
	 * Shared by all instances; getConnection replaces it when connectionKey changes, and loadData
	 * drops it after an SQLException.
	 */
	static Connection connection;
	static String connectionKey;

	String jdbcDriver;
	String jdbcUrl;
	String jdbcUser;
	String jdbcPassword;

	// 不同表的名字
	String incomes;
	String enterprises;
	String projects;
	String catagory;
	String where;

	// 数据表行
	Vector rows = new Vector();

	public int getColumnCount() throws ZDataException {
		return columnNames.length;
	}

	public String getColumnName(int col) throws ZDataException {
		return columnNames[col];
	}

	public Class getColumnClass(int col) throws ZDataException {
		return columnClasses[col];
	}

	public int getRowCount() throws ZDataException {
		return rows.size();
	}

	public Object getValueAt(int row, int col) throws ZDataException {
		return ((Object[]) rows.get(row))[col];
	}

	public void loadData(ZDataProvider dataProvider) throws ZDataException {
		readProvider(dataProvider);

		// 收入表的查询语句
		String sql = "select * from " + incomes;

		// A blank or missing expression leaves the query unfiltered; otherwise the text is
		// appended as it is.
		if (where != null && !where.trim().equals("")) {
			sql = sql + " where " + where;
		}

		try {
			// 查询企业信息
			Map enterprises_map = queryMap("select * from " + enterprises, "EID", "ENAME");

			// 查询收入分类的编码
			Map catagory_map = queryMap("select * from " + catagory, "IID", "FIID");

			// 查询收入分类
			Map projects_map = queryMap("select * from " + projects, "IID", "INAME");

			// 循环结果
			ResultSet incomes_rs = query(sql);

			// Cleared only after the three lookups succeed, so a failure in them leaves the
			// previous rows in place.
			rows.clear();

			while (incomes_rs.next()) {
				// 企业编码
				Object eid = incomes_rs.getObject(1);

				// 企业名称
				Object ename = enterprises_map.get(eid);

				// 年份
				Object year = incomes_rs.getObject(2);

				int colcount = incomes_rs.getMetaData().getColumnCount();

				// One output row per amount column: with 5 result columns, columns 3, 4 and 5 give
				// item ids "1", "2" and "3".
				for (int i = 3; i <= colcount; i++) {

					Object[] row = new Object[6];

					row[0] = eid;
					row[1] = ename;
					row[2] = year;

					// 当前收入明细
					String iid = "" + (i - 2);

					row[3] = projects_map.get(iid);
					// 当前收入分类
					row[4] = projects_map.get(catagory_map.get(iid));

					row[5] = incomes_rs.getObject(i);

					rows.add(row);
				}
			}
			incomes_rs.getStatement().close();

		} catch (Exception e) {
			e.printStackTrace();
			// Only SQL failures discard the shared connection, so the next call opens a fresh one;
			// other exceptions keep it.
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

	private void readProvider(ZDataProvider dataProvider) {
		this.jdbcDriver = (String) dataProvider.getValue(DRIVER);

		this.jdbcUrl = (String) dataProvider.getValue(URL);
		this.jdbcUser = (String) dataProvider.getValue(USER);
		this.jdbcPassword = (String) dataProvider.getValue(PASSWORD);

		this.incomes = (String) dataProvider.getValue(INCOMES);
		this.enterprises = (String) dataProvider.getValue(ENTERPRISEINFO);
		this.projects = (String) dataProvider.getValue(PROJECTSINFO);
		this.catagory = (String) dataProvider.getValue(CATAGORYINFO);
		this.where = (String) dataProvider.getValue(WHERE);
	}

	private Map queryMap(String sql, String k, String v) throws ClassNotFoundException, SQLException {

		ResultSet enterprise_rs = query(sql);
		Map enterprises_map = new HashMap();

		// 循环结果集
		while (enterprise_rs.next()) {
			// Columns are read by name; a repeated key keeps the value from the last row read.
			enterprises_map.put(enterprise_rs.getObject(k), enterprise_rs.getObject(v));
		}

		enterprise_rs.getStatement().close();
		enterprise_rs.close();

		return enterprises_map;
	}

	private ResultSet query(String sql) throws ClassNotFoundException, SQLException {

		Connection conn = getConnection();
		Statement stmt = conn.createStatement();

		ResultSet incomes_rs = stmt.executeQuery(sql);

		return incomes_rs;
	}

	private Connection getConnection() throws ClassNotFoundException, SQLException {

		// The newline separates URL and user, so changing either one closes the old connection and
		// opens a new one.
		String key = jdbcUrl + "\n" + jdbcUser;
		if (connection != null && !key.equals(connectionKey)) {
			connection.close();
			connection = null;
		}
		if (connection == null) {

			Class.forName(jdbcDriver);
			connection = DriverManager.getConnection(jdbcUrl, jdbcUser, jdbcPassword);
			connectionKey = key;

		}
		return connection;
	}

	// 指出需要的参数
	public String getSupportedProperties() {
		// Each key is followed by "=" and a newline, giving nine empty key=value lines.
		return DRIVER + "=\n" + URL + "=\n" + USER + "=\n" + PASSWORD + "=\n" + WHERE + "=\n" + INCOMES + "=\n"
				+ PROJECTSINFO + "=\n" + ENTERPRISEINFO + "=\n" + CATAGORYINFO + "=\n";
	}

}
