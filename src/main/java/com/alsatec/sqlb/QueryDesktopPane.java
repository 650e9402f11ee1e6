package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.sqlb.link.Link;
import com.alsatec.sqlb.link.LinkEndpoint;
import com.alsatec.swing.wizard.WizardPage;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

final class QueryDesktopPane extends JDesktopPane implements
		ActionListener, DropTargetListener, WizardPage
{

	/**
	 * Static, so every pane shares the one anchor that drag previews point to.
	 */
	private static DiamondAnchor diamondAnchor = new DiamondAnchor();

	// names of the tables that have been added to the desktop pane
	// prevents the same table from being added twice
	Vector tableNames = new java.util.Vector();

	// sql statement at the last refresh
	String lastSql;

	// removes the links of a table frame when that frame is closed
	InternalFrameListener frameListener;

	// links drawn between the table frames
	Vector items;

	private LinkEndpoint dragSource; // drag source
	private Link dragTarget; // preview link to the anchor while dragging

	private Link pendingLink; // current link being adjusted

	private boolean dragging;

	private Point lastPoint;

	private Link selectedItem;
	// holds original # of items before user started drop operation
	// used to determine if user added a link or not
	private int itemCountAtDrag;

	public QueryDesktopPane()
	{
		new PropertyChangeSupport( this );

		items = new Vector();
		dragging = false;
		lastPoint = new Point();

		frameListener = new InternalFrameAdapter()
		{
			public void internalFrameClosed( InternalFrameEvent e )
			{
				removeItemsFor( (TableFrame)e.getInternalFrame() );
				tableNames.remove( e.getInternalFrame().getTitle() );
				buildSelectSql();
			}
		};

		super.addMouseListener( new MouseAdapter()
		{
			// a double click on a link opens its property editor
			public void mousePressed( MouseEvent evt )
			{
				boolean isSelected = selectItemAt( evt.getPoint() );
				if( isSelected )
				{
					if( evt.getClickCount() == 2 )
					{
						new LinkPropertyEditor( items, selectedItem).showDialog();

					}
				}
				// Takes focus so the Delete key listener receives key events.
				requestFocus();

			}
		} );

		super.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent evt )
			{
				// the delete key removes the selected link
				if( evt.getKeyCode() == KeyEvent.VK_DELETE )
				{
					// removeItem does not repaint, so the repaint follows here.
					removeItem( selectedItem );
					repaint();
				}
			}
		} );

		// The DropTarget attaches itself to this pane and reports drags to this listener.
		super.setDesktopManager( new Table2() );
		new DropTarget( this, DnDConstants.ACTION_COPY_OR_MOVE, this, true );
	}

	public boolean isChanged()
	{
		// lastSql stays null until refresh, so the pane counts as changed before the first
		// refresh.
		return !buildSelectSql().equals( lastSql );
	}

	public void refresh()
	{
		lastSql = buildSelectSql();
	}

	/**
	 * @return returns the current 'gui' sql statement
	 */
	public Object getValue() throws Exception
	{
		return buildSelectSql();
	}

	/**
	 * @return returns this pane as a component
	 */
	public Component getView()
	{
		return this;
	}

	
	/**
	 * fails when no column has been selected
	 */
	public void enter() throws Exception
	{
		String sql;
		
		sql = buildSelectSql();
		// buildSelectSql returns an empty string when no frame has a column.
		if( sql.equals( "" ) )
			throw new Exception( ZMessages.getString( "ZFieldPane.2" ) );

	}

	/**
	 * removes the links attached to the given table frame
	 */
	private void removeItemsFor( TableFrame tableFrame )
	{
		Link item;
		boolean isDirty = false;
		// Walks backwards so that removing an element does not skip the next one.
		for( int i = items.size() - 1; i >= 0; i-- )
		{
			item = (Link)items.get( i );
			if( item.getFrom() == tableFrame || item.getTo() == tableFrame )
			{
				isDirty = true;
				items.remove( item );
				if( item == selectedItem )
					setSelectedItem( null );
			}
		}

		if( isDirty )
			repaint();
	}

	/**
	 * select the item so that the redraw process shows it specially
	 */
	private void setSelectedItem( Link item )
	{
		if( selectedItem == item )
			return;
		if( selectedItem != null )
			selectedItem.setHighlighted( false );
		if( item != null )
			item.setHighlighted( true );
		selectedItem = item;
		repaint();
	}

	/**
	 * Only drops the link and the selection reference; the caller repaints.
	 */
	private void removeItem( Link item )
	{
		items.remove( item );
		if( item == selectedItem )
			selectedItem = null;
	}

	private boolean selectItemAt( Point pt )
	{
		Link item;
		// The first link in list order that is hit wins, and a miss clears the selection.
		for( int i = 0; i < items.size(); i++ )
		{
			// walks though until theres a match
			item = (Link)items.get( i );
			if( item.hitTest( pt.x, pt.y ) )
			{
				setSelectedItem( item );
				return true;
			}
		}
		setSelectedItem( null );
		return false;
	}

	public void actionPerformed( ActionEvent evt )
	{
		String command = evt.getActionCommand();

		if( command == "request.link" )
		{
			pendingLink = null;
			repaint();
		}
		else if( command == "start.drag" )
		{
			dragging = true;
			dragSource = (LinkEndpoint)evt.getSource();

			// Link count before the drag; "end.drag" compares against it to see whether a link was
			// added.
			itemCountAtDrag = items.size();
		}
		else if( command == "end.drag" )
		{
			// Removing the preview first keeps it out of the count comparison below.
			clearDragPreview();

			dragSource = null;
			dragTarget = null;
			dragging = false;

			// select the last link and, if the drag created one, open its editor
			if( !items.isEmpty() )
			{
				setSelectedItem( (Link)items.lastElement() );
				// determine whether a link was actually created
				if( itemCountAtDrag < items.size() )
				{					
					new LinkPropertyEditor( items, selectedItem ).showDialog();

					requestFocus();
				}
			}
		}
		else if( command == "enter.drag" && evt.getSource() != dragSource
				|| command == "focuse.change" && dragging )
		{
			// replace the pending link with one to the new endpoint
			createPendingLink( (LinkEndpoint)evt.getSource() );
		}
		else
		{
			buildSelectSql();
		}
	}

	private void createPendingLink( LinkEndpoint target )
	{
		// The previous pending link is dropped so that at most one exists at a time.
		items.remove( pendingLink );

		// this just represents the link, the
		// actual sql statement will be built later
		pendingLink = dragSource.linkTo( target );

		addItem( pendingLink );

		repaint();

	}

	private String buildSelectSql()
	{
		int i, j;
		TableFrame table;
		Object component;
		Object columnNames[];
		String tableNames = "";
		String fields = "";
		String tableName;
		boolean first = true;
		boolean startOfTable = true;

		// collects every column of every table frame on the pane
		for( i = 0; i < getComponentCount(); i++ )
		{
			component = getComponent( i );
			if( component instanceof TableFrame )
			{
				table = (TableFrame)component;
				tableName = TablePane.baseName( table.getTableName() );
				columnNames = table.getColumnNames();
				startOfTable = true;
				for( j = 0; j < columnNames.length; j++ )
				{
					// The table name is appended at a frame's first column, so a frame without
					// columns is left out of both lists.
					if( startOfTable )
					{
						tableNames = first ? tableName : tableNames + ","
								+ tableName;
					}

					if( startOfTable && first )
					{
						fields = tableName + "." + TablePane.baseName( (String)columnNames[j] );
					}
					else
					{
						fields = fields + "," + tableName + "."
								+ TablePane.baseName( (String)columnNames[j] );
					}
					startOfTable = false;
					first = false;
				}
			}
		}
		if( !first )
		{
			// With base names emp (columns id, name) and dept (column id) this gives "SELECT
			// emp.id,emp.name,dept.id FROM emp,dept", plus any where clause.
			return "SELECT " + fields + " FROM " + tableNames
					+ buildWhereClause();
		}
		else
		{
			return "";
		}
	}

	// walk through all my items and generate a where clause based on them
	private String buildWhereClause()
	{
		String whereClause = "";
		StringBuffer buf;

		Link item;

		String op;
		TableFrame fromFrame, toFrame;

		if( !items.isEmpty() )
		{
			buf = new StringBuffer();
			buf.append( " where " );
			for( int i = 0; i < items.size(); i++ )
			{
				if( i != 0 )
					buf.append( " and " );
				
				item = (Link)items.get( i );
				// A link whose operator was never edited falls back to OPTION_FIRST.
				op = (String)item.getProperty( LinkPropertyEditor.PROPERTY_KEY );
				if( op == null )
					op = LinkPropertyEditor.OPTION_FIRST;

				// Both ends must be TableFrames, and the source and target keys must be Integer
				// indexes into their items.
				fromFrame = (TableFrame)item.getFrom();
				toFrame = (TableFrame)item.getTo();
				// the last two characters of the option are the comparison operator
				buf.append( TablePane.baseName( fromFrame.toString() ) ).append( "." ).append(
						TablePane.baseName( fromFrame.getItemAt( ((Integer)item
								.getSourceKey()).intValue() ) ) );
				// An option shorter than two characters makes substring throw.
				buf.append( op.substring( op.length() - 2 ) ); buf.append( TablePane.baseName( toFrame.toString() ) )
						.append( "." ).append(
								TablePane.baseName( toFrame.getItemAt( ((Integer)item
										.getTargetKey()).intValue() ) ) );

			}
			whereClause = buf.toString();
		}
		return whereClause;
	}

	// paints the links on top of the desktop
	public void paintComponent( Graphics g )
	{
		// the layout is only used to place newly added frames
		if( getLayout() != null )
			setLayout( null );
		super.paintComponent( g );

		for( int i = 0; i < items.size(); i++ )
			((Link)items.get( i )).paint( g );
	}

	public void addTable( String fields[], String tableName )
	{
		if( tableNames.contains( tableName ) )
			return;

		TableFrame frame;
		frame = new TableFrame( fields, tableName );
		frame.addActionListener( this );
		frame.addInternalFrameListener( frameListener );
		add( frame );
		tableNames.add( tableName );

		// The flow layout places the new frame. paintComponent drops it again, after which frames
		// stay where they are moved.
		if( getLayout() == null )
			setLayout( new FlowLayout( FlowLayout.CENTER, 50, 15 ) );

	}

	private void removeTable( String tableName )
	{
		if( !tableNames.contains( tableName ) || tableName == null )
			return;
		String currentTableName;
		JInternalFrame frames[] = getAllFrames();
		for( int i = 0; i < frames.length; i++ )
		{
			currentTableName = frames[i].getTitle();
			// Frames are matched by title, and the name is removed only when a frame with that
			// title exists.
			if( tableName.equals( currentTableName ) )
			{
				detachFrame( (TableFrame)frames[i] );
				tableNames.remove( tableName );
				break;
			}
		}

	}

	public void removeAllTables()
	{
		// Goes backwards because removeTable deletes from tableNames.
		for( int i = tableNames.size() - 1; i >= 0; i-- )
		{
			removeTable( (String)tableNames.get( i ) );
		}
	}

	private void detachFrame( TableFrame frame )
	{
		// Unsubscribing first stops the detached frame from reporting to this pane. Its links go
		// too, since they reference it.
		frame.removeActionListener( this );
		frame.removeInternalFrameListener( frameListener );
		removeItemsFor( frame );
		this.remove( frame );

	}

	// begin drop target methods to track drag actions
	public void dragEnter( DropTargetDragEvent evt )
	{
		// Only table frame drags are accepted and previewed.
		if( evt.isDataFlavorSupported( TableFrame.flavor ) )
		{
			updateDragPreview( evt.getLocation() );
			evt.acceptDrag( evt.getDropAction() );
		}
	}

	private void updateDragPreview( java.awt.Point pt )
	{
		// Created lazily from dragSource, so "start.drag" must have set it before the first drag
		// event.
		if( dragTarget == null )
		{
			dragTarget = dragSource.linkTo( diamondAnchor ); // attach to anchor

			addItem( dragTarget );
		}

		// Re-adds the preview after dragExit or drop removed it.
		if( !items.contains( dragTarget ) )
			addItem( dragTarget );
		
		// Hides the pending link while the preview follows the pointer.
		if (items.contains( pendingLink ))
			items.remove( pendingLink );

		diamondAnchor.setPosition( pt.x, pt.y );

		repaint();

	}

	private void addItem( Link item )
	{
		items.add( item );
	}

	public void dragOver( DropTargetDragEvent evt )
	{
		// Skips repaints while the pointer stays in place.
		if( lastPoint.equals( evt.getLocation() ) )
			return;
		

		updateDragPreview( evt.getLocation() );
		lastPoint = (Point)evt.getLocation().clone();
	}

	public void dropActionChanged( DropTargetDragEvent evt )
	{
	}

	public void dragExit( DropTargetEvent evt )
	{
		clearDragPreview();
	}

	public void drop( DropTargetDropEvent evt )
	{
		// the link itself is created on "end.drag"
		clearDragPreview();
	}

	private void clearDragPreview()
	{
		if( !items.contains( dragTarget ) )
			return;
		items.remove( dragTarget );
		repaint();
	}

	// end drop target methods to track drag actions

}
