/*
 * Wizard step that, when current is set, casts its result to a ZConnection and hands it to a
 * TablePane, which is the page this step shows.
 */
package com.alsatec.sqlb;

import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardPage;

final class ConnectionSource extends AbstractWizard
{
	private int[] inputs = { 0 };
	private int index = 3;

	TablePane source = new TablePane();

	public WizardPage getPage()
	{
		return source;
	}

	protected void init()
	{
		if( current != null )
		{
			try
			{
				source.setConnection( (ZConnection)current.getResult() );
			}
			catch( Exception ex )
			{
				// A failed hand-off is rethrown unchecked, with the original exception kept as its
				// cause.
				throw new IllegalStateException( "Could not pass the connection to the table pane", ex );
			}
		}
	}

	public int[] getIndices()
	{
		return inputs;
	}

	public int getIndex()
	{
		return index;
	}
}
