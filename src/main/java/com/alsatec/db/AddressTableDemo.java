/*
 * Creates an Address table over JDBC and inserts one row into it; a missing driver or any SQL
 * error, such as the table already existing, only prints a stack trace.
 */
package com.alsatec.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class AddressTableDemo {
	public static void main(String args[]) {
		try {
			// Loading the driver class lets DriverManager find it.
			Class.forName("org.hsqldb.jdbc.JDBCDriver");
			// The statement is closed before the connection.
			try (Connection con = DriverManager.getConnection("jdbc:hsqldb:.", "sa", "");
					Statement stmt = con.createStatement()) {
				// CREATE TABLE
				stmt.executeUpdate("CREATE TABLE Address (Nr INTEGER PRIMARY KEY,Name VARCHAR)");
				// INSERT
				stmt.executeUpdate("INSERT INTO Address(Nr,Name) values(1,'sample')");
			}

		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
