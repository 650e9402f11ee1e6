/*
 * Holds JDBC settings, a where expression, a master table name, a fixed column count and a Vector
 * of columns, each through a plain getter and setter.
 */
package userx;

import java.util.Vector;

public class IncomeDatasetProperties {
    String driver;

    String url;

    String user;

    String password;

    String where;

    String masterTable;

    public String getDriver() {
        return driver;
    }

    /**
     * Starts at 0 until setFixedColumns is called.
     */
    int fixedColumns;

    /**
     * Null until setColumns is called; getColumns returns this same Vector, so changes made by the
     * caller show here.
     */
    Vector columns;

    public Vector getColumns() {
        return columns;
    }

    public void setColumns(Vector columns) {
        this.columns = columns;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public int getFixedColumns() {
        return fixedColumns;
    }

    public void setFixedColumns(int fixedColumns) {
        this.fixedColumns = fixedColumns;
    }

    public String getMasterTable() {
        return masterTable;
    }

    public void setMasterTable(String masterTable) {
        this.masterTable = masterTable;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
