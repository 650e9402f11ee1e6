/*
 * Wizard step whose page is a StoredProcedurePane built over two TransferLists, the left set to
 * copy transfers and the right to replace its contents on drop; init passes current's result, cast
 * to a ZConnection, into that pane.
 */
package com.alsatec.sqlb;

import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.sqlbrowser.StoredProcedurePane;
import com.alsatec.swing.TransferList;
import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardPage;

import java.awt.dnd.DnDConstants;

public final class RowSourcePanel extends AbstractWizard
{
	private int[] inputs = { 0 };
	private int index = 4;
	StoredProcedurePane settings;

	public RowSourcePanel()
	{
		com.alsatec.swing.TransferList l, r;
		l = new TransferList();
		l.setTransferMode( DnDConstants.ACTION_COPY );
		r = new TransferList();
		r.setReplaceOnDrop( true );

		settings = new StoredProcedurePane( l, r );
	}

	public WizardPage getPage()
	{
		return settings;
	}

	/**
	 * Hands the connection from page 0, which getIndices names, to the chooser.
	 */
	protected void init()
	{
		if( current != null )
		{
			try
			{
				settings.setConnection( (ZConnection)current.getResult() );
			}
			catch( Exception ex )
			{
				// A failed hand-off surfaces as an unchecked exception carrying the cause, rather
				// than being printed.
				throw new IllegalStateException( "Could not pass the connection to the procedure chooser", ex );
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
