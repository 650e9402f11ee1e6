/*
 * Prints the table components that touch the inclusive row range startRow..endRow as one section
 * of a larger print. A component that reaches outside the range is printed with its bounds clipped
 * to the range and then restored, and gets a generated helper name the first time. The span's
 * height is the sum of its row heights, or the printed height when that is larger. Its bounds are
 * offset by the rows above it. getComponents caches its result on first use, while getChildren
 * filters the table's children again on each call.
 */
package com.alsatec.core.table.span;

import com.alsatec.component.SectionElement;
import com.alsatec.component.ZComponent;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.printer.SectionPrinter;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

public class SpanSection extends SectionPrinter implements SectionElement {

	protected ZTable table;

	protected int startRow, endRow;

	Vector cachedChildren;

	Rectangle originalBounds = new Rectangle();

	Rectangle clipBounds = new Rectangle();

	int helperCounter;

	public SpanSection( ZTable table, int start, int end )
	{
		// The printer cannot receive this in the super call, so the span sets itself as the
		// section afterwards.
		super( null);
		
		this.table = table;
		this.startRow = start;
		this.endRow = end;

		section = this;
	}

	/**
	 * Sums the inclusive row heights; the result is 0 when endRow < startRow.
	 */
	public final int getSectionHeight()
	{

		int height = 0;

		for ( int i = startRow; i <= endRow; i++ )
		{
			height += table.getRowHeight( i );
		}

		return height;
	}

	public final boolean isComponentVisible( int y, ZComponent component )
	{
		ZCell constraints = (ZCell) component.getConstraints();
		return isVisibleAt( y + table.totalHeight( startRow, constraints.row - 1 ) );
	}

	public final int getCount()
	{
		return table.totalHeight( startRow );
	}

	public int getHeight()
	{
		return Math.max( getSectionHeight(), printedHeight );
	}

	public int getType()
	{
		return -1;
	}

	protected final void printComponent( ZCompoundView context, PrintContext pc, ZComponent component )
	{
		ZCell constraints  = (ZCell)component.getConstraints();
		if ( constraints.betweenRows( startRow, endRow ) )
		{

			// Each crossing component gets one helper name, numbered per span: "___g0", "___g1"
			// and so on.
			if ( crossesSpan( constraints ) && component.getHelper() == null )
			{
				component.setHelper( new StringBuffer( ).append( "___g" ).append( helperCounter ).toString( ) );
				helperCounter++;
			}
			// print with bounds clipped to this span, then restore
			originalBounds.setBounds( component.getBounds() );
			clipBounds.setBounds( originalBounds );
			clipToSpan( constraints, clipBounds );

			component.setBounds( clipBounds );
			component.print( context, pc );

			component.setBounds( originalBounds );

		}
	}

	/**
	 * Cuts the top when the component starts above startRow and the bottom when its last row lies
	 * past endRow. E.g. y 20 and height 60 with totalHeight(startRow) 40 give y 40 and height 40.
	 */
	protected final void clipToSpan( ZCell constraints, Rectangle bounds )
	{
		if ( constraints.row < startRow )
		{
			int clip = table.totalHeight( startRow ) - bounds.y;
			bounds.y += clip;
			bounds.height -= clip;
		}

		if ( constraints.row + constraints.rowSpan - 1 > endRow )
		{
			int overflow = bounds.y + bounds.height - table.totalHeight( endRow + 1 );
			bounds.height -= overflow;
		}
	}

	protected final boolean crossesSpan( ZCell constraints )
	{
		// True when the component starts above the range or ends below it.
		return !( constraints.row >= startRow && constraints.row + constraints.rowSpan - 1 <= endRow );
	}

	public int getShowCase()
	{
		return 0;
	}

	public boolean isFillWholePage()
	{
		return false;
	}

	public void setWidth( int width )
	{
	}

	/**
	 * The y offset is the summed height of the rows before startRow, added to the table's own y;
	 * the width is the full table width.
	 */
	public Rectangle getBounds()
	{
		int y = 0;
		for ( int i = 0; i < startRow; i++ )
		{
			y += table.getRowHeight( i );
		}

		int height = 0;
		for ( int i = startRow; i <= endRow; i++ )
		{
			height += table.getRowHeight( i );
		}

		return new Rectangle( table.getX(), table.getY() + y, table.getBounds().width, height );
	}

	public Vector getChildren()
	{
		Vector result = new Vector( );
		Vector children = table.getChildren( );
		for ( Iterator iterator = children.iterator( ); iterator.hasNext( ); )
		{
			ZComponent c = (ZComponent) iterator.next( );
			ZCell constraints = (ZCell)c.getConstraints( );
			if ( constraints.intersectRows( startRow, endRow ) )
				result.add( c );
		}
		return result;
	}

	public void setChildren( Vector children )
	{
	}

	public ZView print( ZCompoundView parentView, ZDataProvider provider )
	{
		return null;
	}

	protected final Vector getComponents( PrintContext context )
	{
		// Filled once on first call; the context is not used, and later changes to the table's
		// children are not seen.
		if ( cachedChildren == null )
		{
			Iterator iterator = table.getChildren( ).iterator( );
			cachedChildren = new Vector( );
			while ( iterator.hasNext( ) )
			{
				ZComponent component = (ZComponent) iterator.next( );
				ZCell constraints = (ZCell)component.getConstraints( );
				if ( constraints.intersectRows( startRow, endRow ) )
					cachedChildren.add( component );
			}
		}

		return cachedChildren;
	}

	public final ZComponent getSectionComponent()
	{
		return table;
	}
}
