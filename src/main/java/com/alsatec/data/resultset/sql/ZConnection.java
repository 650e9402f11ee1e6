package com.alsatec.data.resultset.sql;

import bsh.DataItem;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.AppPaths;
import com.alsatec.core.TextCodec;
import com.alsatec.core.printer.ExpressionContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 数据库连接
 * 用了一个静态的，connectionPool，来储存已经连接过的数据库<br>
 */
public class ZConnection implements ZPropertyAccessor,DataItem {
    static Map connectionPool = new HashMap();//* 静态缓存
    /**
     * Read once when the class loads. When it is set, every call opens a new connection, and those
     * connections are never in the pool for closePools.
     */
    public static boolean NO_CACHE = AppPaths.getProperty("no.connection.cache") != null;//* 不使用缓存
    /**日志*/
    private static Logger logger = Logger.getLogger("ZConnection");
    private String driver;
    private String url;
    private String user;
    private String password;
    private String name;

    /**
     * 构造函数（公共）
     *
     * @param name     连接名
     * @param driver   JDBC驱动器
     * @param url      JDBC数据库的地址
     * @param user     用户名
     * @param password 密码
     */
    public ZConnection(String name, String driver, String url, String user, String password) {
        this.name = name;
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public ZConnection() {
    }

    /**
     * 取得可以设置的参数
     *
     * @return ZPropertyDescriptor[] 可设置的属性
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        // The password is registered as PasswordX, matching getPasswordX and setPasswordX, which
        // work on the encoded form.
        return new ZPropertyDescriptor[] {
                //ZName
                ZComponentConstants._NAME,

                //Driver
                new ZPropertyDescriptor(
                        "Driver", String.class),

                //User
                new ZPropertyDescriptor(
                        "User", String.class),

                //Password
                new ZPropertyDescriptor(
                        "PasswordX", String.class),

                //Url
                new ZPropertyDescriptor(
                        "Url", String.class)
        };
    }

    /***
     * 取得连接，池中没有时再创建
     *
     * @param c 用来计算 ${...} 表达式的数据提供者
     * @return The connection value
     */
    public Connection getConnection(ZDataProvider c) throws Exception {
        // The lookup uses the raw fields before ${...} expansion. An expression that evaluates
        // differently on a later call still gets the connection already pooled for this key.
        Connection connection = (Connection) connectionPool.get(this);//* 看池中是否存在这个连接

        // 如果目前数据池中没有这个Connection，再创建实例
        if (connection == null) {
            try {
                String driver = eval(c, getDriver());
                String url = eval(c, getUrl());
                String user = eval(c, getUser());
                String password = eval(c, getPassword());

                // 含逗号的密码是编码后的形式
                if ((password != null) && (password.indexOf((char) 44) != -1)) {
                    password = TextCodec.decode(password);
                }

                // Loads the driver class so it can register with DriverManager before the
                // connection is requested.
                Class.forName(driver);

                connection = DriverManager.getConnection(url, user, password);

                // Once this instance is a pool key, changing driver, url, user or password changes
                // its equality and hash. The stored entry would then no longer be found under this
                // object.
                if (!NO_CACHE) {
                    connectionPool.put(this, connection);//* 连接池保存链接
                }
            } catch (ClassNotFoundException e) {
                // A failure is rethrown and nothing is pooled, so the next call tries again.
                throw e;
            } catch (SQLException e) {
                throw e;
            }
        }

        return connection;
    }


    /**
     * Lists each pooled key as lines separated by <BR> for HTML display. Returns "" when the pool
     * is empty.
     */
    public static String poolInfo() {
        String info = "";

        Iterator iterator = connectionPool.keySet().iterator();

        while (iterator.hasNext()) {
            ZConnection zc = (ZConnection) iterator.next();
            info += "name     :" + zc.name + "<BR>";
            info += "driver   :" + zc.driver + "<BR>";
            info += "url      :" + zc.url + "<BR>";
            info += "user     :" + zc.user + "<BR>";
            info += "password :" + ((zc.password == null) ? "" : "******") + "<BR>";
            info += "<BR>";
        }

        return info;
    }


    /**
     * 关闭所有的连接
     */
    public static void closePools() {
        // A failure to close one connection is printed and does not stop the rest from closing.
        Iterator connections = connectionPool.values().iterator();

        while (connections.hasNext()) {
            Connection c = (Connection) connections.next();

            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        connectionPool.clear();
    }

    public Connection getConnection() throws Exception {
        // Expressions are evaluated against the shared ExpressionContext.
        return getConnection(ExpressionContext.getInstance());
    }

    /***
     * Evaluate the string for expressions of the form ${...}.
     *
     * @param c The data provider, or null to use the default one.
     * @param s The string to be expanded.
     * @return The expanded string.
     */
    public String eval(ZDataProvider c, String s) {
        if (s == null) {
            return s;
        }

        if (s.indexOf("${") > -1) {
            // A provider that is not null must be an ExpressionContext, or the cast fails.
            if (c != null) {
                s = (String) ((ExpressionContext) c).evaluate(s);
            } else {
                s = (String) ExpressionContext.getInstance().evaluate(s);
            }
        }

        return s;
    }

    /**
     * 驱动器、地址、用户名和密码都相同时相等
     *
     * @param o
     * @return 是否相等
     */
    public boolean equals(Object o) {
        // Two null fields count as equal. The name is not compared.
        if (!(o instanceof ZConnection)) {
            return false;
        } else {
            ZConnection that = (ZConnection) o;

            String thisDriver = this.getDriver();
            String thatDriver = that.getDriver();

            if ((thisDriver == null) ? (thatDriver != null)
                    : (!thisDriver.equals(thatDriver))) {
                return false;
            }

            String thisUrl = this.getUrl();
            String thatUrl = that.getUrl();

            if ((thisUrl == null) ? (thatUrl != null) : (!thisUrl.equals(thatUrl))) {
                return false;
            }

            String thisUser = this.getUser();
            String thatUser = that.getUser();

            if ((thisUser == null) ? (thatUser != null)
                    : (!thisUser.equals(thatUser))) {
                return false;
            }

            String thisPassword = this.getPassword();
            String thatPassword = that.getPassword();

            if ((thisPassword == null) ? (thatPassword != null)
                    : (!thisPassword.equals(thatPassword))) {
                return false;
            }

            return true;
        }
    }

    /**
     * 取JDBC驱动器的路径
     *
     * @return The driver value
     */
    public String getDriver() {
        return driver;
    }

    /**
     * 取密码
     *
     * @return The password value
     */
    public String getPassword() {
        return password;
    }

    /**
     * 取JDBC数据库的地址
     *
     * @return The url value
     */
    public String getUrl() {
        return url;
    }

    /**
     * 取用户名
     *
     * @return The user value
     */
    public String getUser() {
        return user;
    }

    /**
     * 复制连接参数（不含名字）
     *
     * @return 复制的连接
     */
    public Object clone() {
        // The name is not copied. The clone still equals the original, so it maps to the same
        // pooled connection.
        ZConnection clone = new ZConnection();

        clone.driver = this.driver;
        clone.url = this.url;
        clone.user = this.user;
        clone.password = this.password;

        return clone;
    }

    /**
     * 转成字串
     *
     * @return 连接名
     */
    public String toString() {
        return name;
    }

    /**
     * 设置JDBC的驱动的路径
     *
     * @param driver The new driver value
     */
    public void setDriver(String driver) {
        this.driver = driver;
    }

    /**
     * 设置密码
     *
     * @param password The new password value
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 设置编码后的密码
     *
     * @param password The new password value
     */
    public void setPasswordX(String password) {
        this.password = TextCodec.decode(password);
    }

    /**
     * 取编码后的密码
     *
     * @return The passwordX value
     */
    public String getPasswordX() {
        return TextCodec.encode(password);
    }

    /**
     * 设置JDBC地址
     *
     * @param url The new url value
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置用户名字
     *
     * @param user The new user value
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return a hash code value for this object.
     * @see Object#equals(Object)
     */
    public int hashCode() {
        // Hashes only the url, which stays consistent with equals because equal objects share a
        // url. A null url hashes to 1.
        return (url == null) ? 1 : url.hashCode();
    }

    /**
     * Gets the name attribute of the ZConnection object
     *
     * @return The name value
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name attribute of the ZConnection object
     *
     * @param name The new name value
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the value attribute of the ZConnection object
     *
     * @return The connection, or null if it cannot be opened
     */
    public Object getValue() {
        // Any failure is printed and reported as null.
        try {
            return getConnection();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public static void main(String[] args) {
        try {
            ZConnection con =new ZConnection(null,"com.alsatec.db.JndiDriver","FACTORY=weblogic.jndi.WLInitialContextFactory;URL=t3://203.0.113.10:7001;DATASOURCE=TestOn88",null,null);
            con.getConnection();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
