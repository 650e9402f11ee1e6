/*
 * Wizard step that reads SQL text from current's result, pulls out the selected column names and
 * loads them into a SortableColumn list that serves as its page; init does nothing while current
 * is null.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.DualListPane;
import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardPage;

import java.util.Arrays;
import java.util.Vector;

public final class OrderBySelector extends AbstractWizard
{
	private int index = 6;
	private int[] inputs = { 4 };
	DualListPane columnList;

	OrderBySelector()
	{
		columnList = new SortableColumn( ZMessages.getString( "ZOrderBySelector.0" ),
				ZMessages.getString( "ZOrderBySelector.1" ),
				ZMessages.getString( "ZOrderBySelector.2" ) );
	}

	public int getIndex()
	{
		return index;
	}

	public WizardPage getPage()
	{
		return columnList;
	}
	protected void init()
	{
		if( current == null )
		{
			return;
		}
		try
		{
			String sql = (String)current.getResult();
			columnList.setItems( parseSelectedColumns( sql ) );
		}
		catch( Exception ex )
		{
			// Any failure, such as a result that is not a String, is only printed, and setItems is
			// skipped when parsing throws.
			ex.printStackTrace();
		}
	}

	public int[] getIndices()
	{
		return inputs;
	}

	// extracts the column list between "SELECT " and " FROM "
	private static Vector parseSelectedColumns( String sql )
	{
		// The + 7 skips "SELECT ": for "SELECT a.x,b.y FROM a,b" this yields "a.x,b.y"; without "
		// FROM " the end index is -1 and substring throws.
		String columns = sql.substring( sql.indexOf( "SELECT " ) + 7, sql.indexOf( " FROM " ) );
		String names[] = columns.split( "," );
		for( int i = 0; i < names.length; i++ )
		{
			names[i] = TablePane.toTableName( names[i] );
		}

		return new Vector( Arrays.asList( names ) );
	}

}
