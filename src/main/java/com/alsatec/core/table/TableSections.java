/*
 * Splits a table's rows into a header span, a body group of fixed and group spans, and a footer
 * span, then prints them in that order against a shared row cursor. The cursor is loaded on the
 * first print2 call and handed to the body group and every group span. The reader name is bound in
 * this object's name space to a per-column data item space, so script expressions read the current
 * row. Each print resets sectionHeight, and each printed part adds its height there and moves
 * bounds down.
 */
package com.alsatec.core.table;

import bsh.DataItemNameSpace;
import bsh.NameSpace;
import bsh.UtilEvalError;

import com.alsatec.component.ZComponent;
import com.alsatec.core.printer.DataGroupPrinter;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.printer.PrintableSection;
import com.alsatec.core.printer.WatermarkHolder;
import com.alsatec.core.table.span.FixedSpan;
import com.alsatec.core.table.span.GroupSpan;
import com.alsatec.core.table.span.SpanSection;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;

import java.awt.Rectangle;
import java.util.Vector;

import org.apache.log4j.Logger;

public final class TableSections implements WatermarkHolder, PrintableSection {

	static
	{
		Logger.getLogger( "A" );
	}

	private PrintContext context;

	private Rectangle bounds = new Rectangle();

	/**
	 * Body spans print together, driven by the data cursor.
	 */
	private DataGroupPrinter bodySections = new DataGroupPrinter();

	private PrintableSection headerSection;

	private PrintableSection footerSection;

	/**
	 * Height printed by the latest print call; print resets it to 0.
	 */
	private int sectionHeight;

	private ZDbTable table;

	private RowsCursor rowSet;

	private NameSpace nameSpace;

	/** Group bands, which follow the body's cursor. */
	private Vector groupSpans = new Vector();

	public TableSections( ZDbTable table, PrintContext context )
	{
		this.table = table;
		this.context = context;
		buildSections( table);
		// Name space is pushed around each print so the column bindings made in createRowSet are
		// in scope.
		nameSpace = context.newDummyNameSpace();

	}

	public final void print( ZCompoundView g )
	{

		if ( !isPrintable( context ) )
			return;

		context.pushNameSpace( nameSpace );
		sectionHeight = 0;
		print2( g, context );
		context.popNameSpace();
	}

	public final boolean canPrint( PrintContext context )
	{
		return true;
	}

	public final Rectangle getBounds2()
	{
		return bounds;
	}

	/**
	 * sections holds row counts: [0] for the header and the last entry for the footer. Spans cover
	 * inclusive row ranges, so a count of 0 yields end < start. Without group-first, [1] holds the
	 * detail rows and [2..length-2] the group bands, with levels falling from groups.size()-2.
	 * E.g. {1,1,1,1,1} with three groups gives header 0..0, detail 1..1, level 1 at 2..2, level 0
	 * at 3..3 and footer 4..4.
	 */
	private void buildSections( ZDbTable table )
	{
		int[] sections = table.getSections();

		int y = 0;

		headerSection = new SpanSection( table, y, y + sections[0] - 1 );
		y += sections[0];

		if ( !table.isGroupFirst() )
		{

			bodySections.addChild( new FixedSpan( table, y, y + sections[1] - 1 ) );
			y += sections[1];

			Vector groups;
			if ( (groups = table.getGroups()) != null )
			{
				int level = table.getGroups().size() - 2;

				// Group columns are the first groups.size()-1 row set column indices.
				int[] columns = new int[table.getGroups().size() - 1];
				for ( int i = 0; i < columns.length; i++ )
					columns[i] = i;

				for ( int i = 2; i < sections.length - 1; i++ )
				{
					// Zero-height bands are skipped, but level still drops so the later bands keep
					// their level.
					if ( sections[i] > 0 )
					{
						bodySections.addChild( addGroupSpan( new GroupSpan( table, y, y + sections[i] - 1, columns, level ) ) );
						y += sections[i];
					}
					level--;
				}
			}
		}
		else
		{
			// In group-first order, bands [2..length-3] get rising levels i-2 and precede the
			// detail rows at [length-2]; sections[1] is not read here.
			Vector groups = table.getGroups();

			if ( groups != null )
			{
				int[] columns = new int[groups.size() - 1];
				for ( int i = 0; i < columns.length; i++ )
					columns[i] = i;

				for ( int i = 2; i < sections.length - 2; i++ )
				{
					GroupSpan groupSpan = new GroupSpan( table, y, y + sections[i] - 1, columns, i - 2 );
					bodySections.addChild( addGroupSpan( groupSpan ) );
					y += sections[i];
				}
			}
			bodySections.addChild( new FixedSpan( table, y, y + sections[sections.length - 2] - 1 ) );
			y += sections[sections.length - 2];
		}

		footerSection = new SpanSection( table, y, y + sections[sections.length - 1] - 1 );

	}

	private GroupSpan addGroupSpan( GroupSpan span )
	{
		groupSpans.add( span );
		return span;
	}

	public final void print2( ZCompoundView context, PrintContext printContext )
	{

		// The cursor is created only while the body has none; a failed load leaves it null, so the
		// next call tries again.
		if (bodySections.getDataRowSet()==null){
			rowSet = createRowSet(printContext);
			bodySections.setDataRowSet(rowSet);
			for ( int i = 0; i < groupSpans.size(); i++ )
				( (GroupSpan) groupSpans.get( i ) ).setRowSet( rowSet );

		}


		if ( headerSection != null && ( table.isHeaderAlways() || headerSection.isPrintable( printContext ) ) )
		{
			headerSection.print2( context, printContext );
			int h = headerSection.getHeight();
			bounds.y += h;
			bounds.height -= h;

			sectionHeight = h;
			// A header that is still printable ends this call, leaving the body and footer for a
			// later call.
			if ( headerSection.isPrintable( printContext ) )
			{
				return;
			}
		}



		if ( !bodySections.hasNoChildren() && bodySections.canPrint( printContext ) )
		{
            // A loopRows of 0 means no row limit and passes false; otherwise the body stops after
            // loopRows rows.
            int loopRows = table.getLoopRows();
           bodySections.printSection( context, printContext,(loopRows == 0 ? Integer.MAX_VALUE : loopRows), loopRows != 0 );
           int h = bodySections.getHeight();
			bounds.y += h;
			bounds.height -= h;
			sectionHeight += h;
		}

		// The footer prints only once the body has nothing left to print.
		if ( footerSection != null && ( bodySections == null || !bodySections.isPrintable( printContext ) ) && footerSection.canPrint( printContext ) )
		{
			footerSection.print2( context, printContext );
			int h = footerSection.getHeight();
			bounds.y += h;
			bounds.height -= h;
			sectionHeight += h;
		}


	}
	
        /**
         * Loads the rows and binds the reader name to a child name space whose variables are
         * SectionDataItem objects, one per column name. Load or evaluation errors print a stack
         * trace and return null.
         */
        private RowsCursor createRowSet(PrintContext context)
        {
            try
            {
                ZRowsReader reader = (ZRowsReader) context.getValue(table.getReaderVariable());
                ZRowSet rowSet = ZRowSet.load(reader,context, false);
                // The reader's name reads the current row's columns, e.g. "sales.region".
                NameSpace columns = new DataItemNameSpace( nameSpace, "auto: " + table.getReaderVariable() );
                nameSpace.setVariable( table.getReaderVariable(), columns.get( "this", null ), false );
                for ( int i = 0; i < rowSet.getColumnCount(); i++ )
                    columns.setVariable( rowSet.getColumnName( i ), new SectionDataItem( this, i ), false );
                return new RowsCursor(rowSet);
			}
            catch (RowsReaderException e)
            {
                e.printStackTrace();
            }
            catch (UtilEvalError e)
            {
                e.printStackTrace();
            }
            return null;
        }

        public final boolean hasContent()
	{
		return isPrintable( context );
	}

	/**
	 * True when any part can still print; the body counts only when it has children.
	 */
	public final boolean isPrintable( PrintContext printContext )
	{
		if ( headerSection != null && headerSection.isPrintable( printContext ) )
		{
			return true;
		}

		if ( !bodySections.hasNoChildren() && bodySections.isPrintable( printContext ) )

		{
			return true;
		}

		if ( footerSection != null && footerSection.isPrintable( printContext ) )
		{
			return true;
		}

		return false;
	}

	public final int getHeight()
	{
		return sectionHeight;
	}

	/**
	 * Values are not stored per component, so setValue and clearValue do nothing and getValue
	 * returns null.
	 */
	public final void setValue( ZComponent component, Object value )
	{
	}

	public final void clearValue( ZComponent component )
	{
	}

	/**
	 * Never reports visibility, so isComponentVisible is false for every component.
	 */
	public final boolean isVisibleAt( int y )
	{
		return false;
	}

	public final boolean isComponentVisible( int y, ZComponent component )
	{
		return isVisibleAt( y );
	}

	public final Object getValue( ZComponent component )
	{
		return null;
	}

	public final int getType()
	{
		return -1;
	}

	public final RowsCursor getRowSet()
	{
		return rowSet;
	}

	public final int getCount()
	{
		return 0;
	}
}
