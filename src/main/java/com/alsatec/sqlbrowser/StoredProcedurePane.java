/*
 * Lists the stored procedures of a JDBC connection and builds a call statement from the one the
 * user picks. setConnection triggers a reload from database metadata into the available list;
 * getValue later reads the selected list.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.core.ZMessages;
import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.swing.DualListPane;
import com.alsatec.swing.TransferList;

import java.awt.Component;
import java.sql.ResultSet;
import java.util.Vector;

public class StoredProcedurePane extends DualListPane
{
	ZConnection connection;

	public StoredProcedurePane(TransferList fieldList, TransferList fieldButtons)
	{
		super(ZMessages.getString("ZStoredProcedurePane.0"),
				ZMessages.getString("ZStoredProcedurePane.1"),
				ZMessages.getString("ZStoredProcedurePane.2"), fieldList, fieldButtons,
				MOVE_RIGHT | MOVE_LEFT);
	}

	/**
	 * 返回一个组件
	 * 
	 * @return
	 */
	public Component asComponent()
	{
		return this;
	}

	public void setConnection(ZConnection connection)
	{
		if (this.connection != connection)
		{
			this.connection = connection;
		}

		// Reloads even when the same connection is passed again, so calling it refreshes the list.
		reloadProcedures();
	}

	private void reloadProcedures()
	{
		// Both lists are cleared first, so a null connection or a metadata failure leaves them
		// empty.
		availableList.clearItems();
		selectedList.clearItems();

		if (connection == null)
			return;

		ResultSet rs = null;
		try
		{
			rs = connection.getConnection().getMetaData().getProcedures(null, null, "%");

			Vector v = new Vector();
			String name;
			while (rs.next())
			{
				// In the JDBC procedure metadata, column 2 is the schema and column 3 the
				// procedure name; schema "dbo" and name "p" give "dbo.p", a blank schema gives
				// just "p".
				name = rs.getString(2);
				if (name == null || name.trim().equals(""))
				{
					v.add(rs.getString(3));
				}
				else
					v.add(name + "." + rs.getString(3));
			}

			rs.close();
			availableList.setItems(v);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取SQL
	 * 
	 * @return
	 * @throws Exception
	 */
	public Object getValue() throws Exception
	{
		Vector values = selectedList.getItems();
		// Zero or several selections yield null; exactly one "dbo.p" yields the JDBC escape "{call
		// dbo.p()}" with no arguments.
		if (values.size() != 1)
			return null;

		return "{call " + values.get(0) + "()}";
	}
}
