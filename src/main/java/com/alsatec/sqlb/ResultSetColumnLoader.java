/*
 * Wizard step that takes from current's result rows pairing a table name with a ResultSet, clears
 * the QueryDesktopPane and adds one table frame per row, labelled with that ResultSet's column
 * names.
 */
package com.alsatec.sqlb;

import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardPage;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

final class ResultSetColumnLoader extends AbstractWizard
{

	private int[] inputs = { 3 };
	private int index = 4;
	QueryDesktopPane desktop = new QueryDesktopPane();

	public WizardPage getPage()
	{
		return desktop;
	};

	protected void init()
	{
		if( current != null )
		{
			try
			{
				ResultSet rs;
				Object[][] sources = (Object[][])current.getResult();
				desktop.removeAllTables();

				for( int i = 0; i < sources.length; i++ )
				{
					rs = (ResultSet)sources[i][1];
					ResultSetMetaData metaData = rs.getMetaData();
					String columnNames[] = new String[metaData
							.getColumnCount()];
					for( int j = 0; j < columnNames.length; j++ )
					{
						String prefix = TablePane.baseName( (String)sources[i][0] )
								+ ".";
						// ResultSetMetaData counts columns from 1, hence j + 1; the name goes
						// through toTableName with the table prefix attached, and the prefix's
						// length is then cut from the result.
						columnNames[j] = TablePane.toTableName(prefix
								+ metaData.getColumnName( j + 1 ))
								.substring( prefix.length() );
					}
					addTable( columnNames, (String)sources[i][0] );
				}
			}
			catch( Exception ex )
			{
				// A failure stops the loop and is only printed; tables added before it stay on the
				// desktop.
				ex.printStackTrace();
			}
		}
	}

	private void addTable( String[] columnNames, String tableName )
	{
		desktop.addTable( columnNames, tableName );
	}

	public int getIndex()
	{
		return index;
	}

	public int[] getIndices()
	{
		return inputs;
	}
}
