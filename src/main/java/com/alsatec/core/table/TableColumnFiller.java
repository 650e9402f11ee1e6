/*
 * Rebuilds a table's title row and body row so that they match the columns of a row set loaded
 * through the table's reader variable. Title and body components already bound to a column
 * variable are collected before the table is cleared, then re-added at new positions; any other
 * column gets clones of the first title and body cells. Columns whose title was cloned are sized
 * from their widest formatted value or title plus padding. The collected widths then become the
 * table's column widths, and the table width is set to its preferred width.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZText;
import com.alsatec.core.ZDataProvider;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

public final class TableColumnFiller
{

	// used only to obtain font metrics for measuring text
	static JLabel measureLabel = new JLabel();

	// extra width added to measured columns
	static int padding = 10;

	public static void fill( ZDbTable table, ZDataProvider dataProvider, String text )
	{

		String variable = table.getReaderVariable();
		// The reader is looked up in the data provider under the table's reader variable; if the
		// load fails, the table is left unchanged.
		ZRowsReader reader = (ZRowsReader) dataProvider.getValue( variable );

		ZRowSet zRowSet;
		try
		{
			zRowSet = ZRowSet.load( reader,dataProvider, false);
		}
		catch (RowsReaderException e)
		{
            e.printStackTrace();
            return;
		}



		// Both maps are keyed by column variable and are filled before table.clear(), so the
		// existing components survive the clear and can be placed again.
		Map<String,ZComponent> topTitles = new HashMap<String,ZComponent>();
		Map<String,ZComponent> bodyLabels = new HashMap<String,ZComponent>();

		// The body row is the first row after the header rows; a title is taken from row 0 only
		// when at least one header row exists.
		int bodyRow = table.getHeaderRows();
		for ( int i = 0; i < table.getColumnCount(); i++ )
		{
			ZComponent component = table.getComponentAt( bodyRow, i );
			if ( component instanceof ZText )
			{
				ZText label = (ZText) component;


				String columnVariable = label.getVariable();

				if ( columnVariable != null )
				{
					bodyLabels.put( columnVariable, component );
					if ( bodyRow > 0 )
					{
						ZComponent topTitle = table.getComponentAt( 0, i );
						if ( topTitle != null )
							topTitles.put( columnVariable, topTitle );
					}
				}
			}
		}

		int x = 0;

		// The first body and title cells act as templates for cloning, so they must be a ZText and
		// a ZLabel, or these casts throw.
		ZText firstBodyLabel = (ZText) table.getComponentAt( bodyRow, 0 );
		ZLabel firstTitle = (ZLabel) table.getComponentAt( 0, 0 );


		// Template heights and positions are fixed before clearing: the title at y 0, the body
		// directly below it.
		firstBodyLabel.setHeight( table.getRowHeight( table.getHeaderRows() ) );
		firstTitle.setHeight( table.getRowHeight( 0 ) );

		firstTitle.setY( 0 );
		firstBodyLabel.setY( firstTitle.getHeight() );

		// Titles are positional, e.g. "Name,Total" renames columns 0 and 1; later columns keep
		// their text, or take the row set's title when cloned.
		String[] titles = text == null ? null : text.split( "," );

		table.clear();

		int[] fc = new int[zRowSet.getColumnCount()];

		for ( int c = 0; c < zRowSet.getColumnCount(); c++ )
		{

			ZText top = null;
			ZLabel bottom = null;
			boolean isClone = false;

			// Matches the form of the body variables, e.g. reader "sales" and column "region" give
			// "sales.region".
			String colName = variable +'.'+ zRowSet.getColumnName( c );

			// Here bottom holds the title cell and top holds the body cell.
			if ( ( bottom = ( ZLabel ) topTitles.get( colName ) ) != null )
			{
				bottom.setX( x );
			}
			else
			{

				try
				{
					bottom = (ZLabel) firstTitle.clone();
					isClone = true;
				}
				catch (CloneNotSupportedException e)
				{
					e.printStackTrace();
				}

			}

			if ( bottom != null )
			{
				if ( titles != null && c < titles.length )
				{
					bottom.setText( titles[c] );
				}
				else if ( isClone )
				{
					bottom.setText( zRowSet.getColumnTitle( c ) );
				}

				bottom.setX( x );
				bottom.setY( firstTitle.getY() );
				bottom.setHeight( firstTitle.getHeight() );
				// Titles always go to cell row 0 and bodies to row 1, whatever the original header
				// row count was.
				bottom.setConstraints( new ZCell( 0, c ) );

				table.add( bottom );
			}
			if ( ( top = ( ZText ) bodyLabels.get( colName ) ) != null )
			{
				top.setX( x );
			}
			else
			{
				try
				{
					top = (ZText) firstBodyLabel.clone();
					top.setVariable( colName );

				}
				catch (CloneNotSupportedException e)
				{
					e.printStackTrace();
				}
			}

			if ( top != null )
			{
				top.setX( x );
				top.setY( firstBodyLabel.getY() );
				top.setHeight( firstBodyLabel.getHeight() );
				top.setConstraints( new ZCell( 1, c ) );

				table.add( top );
			}

			// Only columns whose title was cloned are measured; reused columns keep their width.
			// E.g. widest value 42 and title 55 give w = 55 + 10 = 65.
			if ( isClone )
			{
				int w = maxTextWidth( zRowSet, c, top );
				w = Math.max( w, stringWidth( bottom.getText(), bottom.getFont() ) );
				w += padding;
				top.setWidth( w );
				bottom.setWidth( w );
			}

			// Each column starts where the previous body cell ends.
			x += top.getWidth();

			fc[c] = top.getWidth();
		}

		table.setColumnWidths( fc );
		table.setWidth( table.getPreferredWidth() );
	}

	/**
	 * Formats each row's value with the body component's own formatter and skips null results;
	 * returns 0 for an empty row set.
	 */
	private static int maxTextWidth( ZRowSet zRowSet, int c, ZText text )
	{
		String string;
		int w = 0;
		for ( int i = 0; i < zRowSet.getRowCount(); i++ )
		{
			if ( ( string = text.formatText(zRowSet.getValue( i, c ) ) ) != null )
				w = Math.max( w, stringWidth( string, text.getFont() ) );
		}

		return w;
	}

	private static int stringWidth( String string, Font f )
	{
		return measureLabel.getFontMetrics( f ).stringWidth( string );
	}
}
