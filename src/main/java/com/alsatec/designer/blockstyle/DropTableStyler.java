/*
 * Implements a Styler that lays out a grouped table report directly in a ZReportDocument. apply
 * builds one ZTable and a sequence of sections: report header, page header, detail, one group
 * footer per group from innermost outwards, report footer and page footer. Each section is given a
 * band of table rows through its ZCell constraints. Field cells start at column defaultSpan, with
 * extraColumns spare columns after them. The helper methods mirror the table styler's and share
 * sumCounter. apply registers the table as background and refreshes component variables only after
 * every cell and variable exists.
 */
package com.alsatec.designer.blockstyle;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.SimpleGroupSpec;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.designer.wizard.OptionMap;
import com.alsatec.designer.wizard.StyleConfig;
import com.alsatec.designer.wizard.Styler;
import com.alsatec.designer.wizard.SummaryItem;

import java.awt.font.FontRenderContext;
import java.awt.print.PageFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

public class DropTableStyler implements Styler
{
  static final String displayName = ZMessages.getString( "ZDropTableStyler.12" );//$NON-NLS-1$

  static final String iconPath = "/com/alsatec/icons/droptablestyle.gif";//$NON-NLS-1$

  static final String tableLabel = "Table";//$NON-NLS-1$

  static final String variablePrefix = "$cv_";//$NON-NLS-1$

  /**
   * Spare columns after the field columns; the page-number cell uses the first of them.
   */
  static final int extraColumns = 5;

  /**
   * Serves both as the column offset for every field cell and as the base row span in
   * groupRowSpan.
   */
  static final int defaultSpan = 1;

  int sumCounter;

  int groupCount;

  int offset = 0;

  /**
   * Returns the localized name, so wherever this styler is shown as text its display name appears.
   */
  public String toString()
  {
    return getName();
  }

  public String getName()
  {
    return displayName;
  }

  public Icon getIcon()
  {
    return ZUtil.getIcon( iconPath );
  }

  /**
   * Lays out a grouped table report in the given document.
   */
  public void apply( ZReportDocument doc, OptionMap args )
  {
    // Throws NullPointerException when any of the three item arrays is missing. sumCounter
    // restarts at 1, so this run's summary variables begin at $sum_1.
    String[] displayItems = (String[]) args.get( "display.items" );//$NON-NLS-1$
    if (displayItems == null)
      throw new NullPointerException( ZMessages.getString( "ZIndentStyler.2" ) );//$NON-NLS-1$
    SimpleGroupSpec[] group_items = (SimpleGroupSpec[]) args.get( "group.items" );//$NON-NLS-1$
    if (group_items == null)
      throw new NullPointerException( ZMessages.getString( "ZIndentStyler.3" ) );//$NON-NLS-1$
    SummaryItem[] summary_items = (SummaryItem[]) args.get( "summary.items" );//$NON-NLS-1$
    if (summary_items == null)
      throw new NullPointerException( ZMessages.getString( "ZIndentStyler.4" ) );//$NON-NLS-1$
    doc.setReader( (ZRowsReader) args.get( "reader" ) );//$NON-NLS-1$
    sumCounter = 1;

    PageFormat format = (PageFormat) args.get( "page.format" );//$NON-NLS-1$
    // The page format is applied only when one is supplied.
    if (format != null)
      ZUtil.setPageFormat( doc, format );
    // Group fields are moved to the front in group order, so display [a,b,c] with groups [c,a]
    // becomes [c,a,b]. Summary fields are then appended if they are not found after the group
    // columns.
    Vector displaies = new Vector( Arrays.asList( displayItems ) );
    // we need the group fields in front of other display fields
    for (int i = 0; i < group_items.length; i++)
    {
      String by = group_items[i].getGroupBy( );
      if (displaies.contains( by ))
        displaies.remove( by );
      displaies.insertElementAt( by, i );
    }

    // we need the sum items for displaying too.
    for (int i = 0; i < summary_items.length; i++)
    {
      SummaryItem sumItem = summary_items[i];
      if (displaies.indexOf( sumItem.getField( ), group_items.length ) < 0)
      {
        displaies.add( sumItem.getField( ) );
      }
    }

    // create TABLE with extra columns
    ZTable table = new ZTable( );

    // Four display columns give 4 + 5 + 1 = 10 table columns.
    int columns = displaies.size( ) + extraColumns + defaultSpan;
    table.setColumnCount( columns );
    table.setX( 0 );
    table.setY( 0 );

    ZSection headerSec = new ZSection( 50 );
    headerSec.setName( "reportheader" );
    headerSec.setType( 0 );

    
    int row = 0;

    doc.add( headerSec );
    // The report header covers rows 0 to 2, since row advances by 3; an optional title label goes
    // inside it at row 1.
    headerSec.setConstraints( new ZCell( row, 0, 0, 3 ) );
    row += 3;

    // create page header
    ZSection pageHeaderSec = new ZSection( 36 );
    pageHeaderSec.setName( "page header" );
    pageHeaderSec.setType( 1 );

    // text for each field
    for (int i = 0; i < displaies.size( ); i++)
    {
      String field = (String) displaies.get( i );

      // create a label for each column
      ZLabel label = new ZLabel( );
      label.setText( resolveAlias( args, field ) );
      // Shifted right by defaultSpan, like every field cell below.
      label.setConstraints( new ZCell( row, i + defaultSpan, 1, 1 ) );
      label.setBorder( new ZPlainBorder( ) );

      table.add( label );
    }
    // add page header to the doc
    doc.add( pageHeaderSec );
    // The page header band is the single row holding the column labels.
    pageHeaderSec.setConstraints( new ZCell( row, 0, 0, 1 ) );
    row++;

    ZSection bodySec = new ZSection( );
    bodySec.setName( "detail" );
    bodySec.setType( 3 );

    // field for each column
    Object[] groupTexts = new Object[displaies.size( )];
    for (int i = 0; i < displaies.size( ); i++)
    {
      ZText text = new ZText( );

      String field = (String) displaies.get( i );
      // Detail cells bind to $field, not to a reader-qualified name.
      text.setVariable( "$" + field );//$NON-NLS-1$
      text.setConstraints( new ZCell( row, i + defaultSpan, 1, 1 ) );
      text.setBorder( new ZPlainBorder( ) );

      table.add( text );
      groupTexts[i] = text;
    }
    doc.add( bodySec );

    bodySec.setConstraints( new ZCell( row, 0, 0, 1 ) );
    row++;


    // group sections
    groupCount = group_items.length;
    // Innermost group first, so its footer band sits directly under the detail row and the
    // outermost group's band comes last, just above the report footer.
    for (int i = group_items.length - 1; i >= 0; i--)
    {
      int span = groupRowSpan( summary_items, group_items[i].getGroupBy( ) );
      ZGroupSection gs = new ZGroupSection( );
      gs.setName( "group footer(" + group_items[i].getGroupBy( ) + ")" );//$NON-NLS-1$//$NON-NLS-2$
      gs.setGroupBy( group_items[i].getGroupBy( ) );
      gs.setType( 4 );
      gs.setOrder( group_items[i].getOrder( ) );
      String group = "sg";

      // The first i+1 group columns are repeated with keys sg0, sg0#sg1, sg0#sg1#sg2 and so on,
      // each offset by defaultSpan.
      for (int k = 0; k < i + 1; k++)
      {
        ZComponent zt = suppressText( groupTexts, k, group + k );
        zt.setConstraints( new ZCell( row, k + defaultSpan, 1, 1 ) );
        table.add( zt );
        group = group + k + "#sg";//$NON-NLS-1$
      }
      // Columns after this group's own columns are cleared, so only summaries or empty labels fill
      // them. Each outer pass also clears one more group column.
      for (int j = i + 1; j < groupTexts.length; j++)
      {
        groupTexts[j] = null;
      }

      // add summary cells for this group
      addSummaryCells( args, doc,
                       filterSummaries( summary_items, group_items[i].getGroupBy( ) ),
                       table, displaies, group_items, groupTexts, row );

      // columns without a cell in this group row get an empty label
      for (int j = 0; j < groupTexts.length; j++)
      {
          
        if (groupTexts[j] == null)
        {                
          ZLabel empty = new ZLabel( );
          empty.setConstraints( new ZCell( row, j + defaultSpan, 1, 1 ) );
          table.add( empty );
          empty.setBorder( new ZPlainBorder( )  );
        }
      }

      doc.add( gs );
      // The group footer covers span rows starting at row, enough for its most stacked summary
      // field.
      gs.setConstraints( new ZCell( row, 0, 0, span ) );   
      row+=span;
    }
    
    ZSection sfs = new ZSection( );
    sfs.setName( "report footer" );//$NON-NLS-1$
    doc.add( sfs );
    sfs.setType( 6 );
    // Summaries with a null group are report totals; this footer gets at least three rows and no
    // empty-label fill.
    addSummaryCells( args, doc, filterSummaries( summary_items, null ), table,
                     displaies, group_items, groupTexts, row );
    // groupRowSpan with a null group measures the stacked report totals, but the footer reserves
    // at least 3 rows even when there are fewer.
    int footerSpan = Math.max( 3, groupRowSpan( summary_items, null ) );
    sfs.setConstraints( new ZCell( row, 0, 0, footerSpan ) );
    row += footerSpan;

    // page footer
    ZSection pageFooter = new ZSection( );
    pageFooter.setName( "pagefooter" );//$NON-NLS-1$
    doc.add( pageFooter );
    pageFooter.setType( 5 );
    // The page footer is a single row directly after the report footer.
    pageFooter.setConstraints( new ZCell( row, 0, 0, 1 ) );

    row++;

    // true puts $$page_index in the page footer row and false puts it in the page header row. When
    // the option is absent, no page number is added. Column size()+1 is the first spare column
    // after the fields.
    Boolean pageFooterPos = (Boolean) args.get( "where.page.number" );//$NON-NLS-1$
    if (pageFooterPos != null)
    {
      ZSection section = pageFooterPos.booleanValue( ) ? pageFooter
				      : pageHeaderSec;
      ZText text = new ZText( );
      text.setVariable( "$$page_index" );//$NON-NLS-1$
      text.setConstraints( new ZCell( ( (ZCell) section.getConstraints( ) ).row, displaies
				      .size( )
	      + 1, 1, 1 ) );
      table.add( text );
    }

    // row already points past the page footer, so it equals the total row count.
    table.setRowCount( row );
    
    String caption = (String) args.get( "title" );
    // A missing or empty title adds nothing.
    if (caption != null && !caption.equals( "" ))
    {
    	ZLabel label = new ZLabel();
    	label.setText( caption );
    	label.setFont( OptionMap.titleFont );
    	label.setHorizontalAlignment( 1 );
    	// Spans every field column from column 1 in row 1, inside the report header band.
    	label.setConstraints( new ZCell( 1, 1, displaies.size( ) , 1) );
    	table.add( label );
    	FontRenderContext frc = new FontRenderContext(null, false, false);
    	// Sets row 1 to the title's text height, measured with an identity transform and without
    	// antialiasing or fractional metrics.
    	table.setRowHeight( 1, OptionMap.titleFont.getStringBounds   (caption,frc).getBounds().height );
    }
   
    // The table is added only after all its cells exist, and updateComponentVariables runs after
    // every $sum variable has been declared.
    doc.add( table );
    doc.setBackgroundTable( table );

    doc.updateComponentVariables( );

  }

  /**
   * Keys the detail cell in column k if it has no key yet, and returns a new bordered copy with
   * the same variable and key for the group footer row.
   */
  private ZComponent suppressText( Object[] groupTexts, int k, String groupBy )
  {
    ZText zt = (ZText) groupTexts[k];
    if (zt.getSuppressGroup( ) == null)
      zt.setSuppressGroup( groupBy );
    zt = new ZText( );
    zt.setSuppressGroup( groupBy );
    zt.setVariable( ( (ZText) groupTexts[k] ).getVariable( ) );
    zt.setBorder( new ZPlainBorder( )  );
    return zt;
  }

  /**
   * Places each summary in the column found after the group columns, shifted by defaultSpan, and
   * stacks repeated fields in further rows. Setting groupTexts[col] keeps the caller's empty-label
   * pass off that column, and each cell gets its own $sum_N variable from SummaryItem.toVariable.
   */
  void addSummaryCells( OptionMap map, ZReportDocument doc,
                        SummaryItem[] summary_items, ZTable table,
                        Vector displaies, SimpleGroupSpec[] group_items,
                        Object[] groupTexts, int row )
  {
    for (int i = 0; i < summary_items.length; i++)
    {
      SummaryItem item = summary_items[i];
      String tag = item.getField( );
      // count earlier summaries on the same field to stack them in rows
      int mergeY = 0;
      for (int k = i - 1; k >= 0; k--)
      {
        if (tag.equals( summary_items[k].getField( ) ))
          mergeY++;
      }

      int col = displaies.indexOf( item.getField( ), group_items.length );

      ZText text = new ZText( );
      text.setConstraints( new ZCell( row + mergeY, col + defaultSpan, 1, 1 ) );

      groupTexts[col] = text;

      text.setText( item.getFunctionName( ) + item.getField( ) + item.getGroup( ) );

      text.setBorder( new ZPlainBorder( ) );

      // Numbering continues across groups and the report footer, so two group summaries and then
      // one total use $sum_1, $sum_2 and $sum_3.
      String sum = "$sum_" + sumCounter;
      doc.declareVariable( sum, SummaryItem.toVariable( item ) );
      text.setVariable( sum );
      table.add( text );

      sumCounter++;
    }
  }

  /**
   * Returns the largest number of later items sharing a field, plus defaultSpan. Fields [qty, qty,
   * price] give 2, and no items give 1.
   */
  int groupRowSpan( SummaryItem[] summary, String group )
  {
    int result = 0;
    SummaryItem[] items = filterSummaries( summary, group );
    for (int i = 0; i < items.length; i++)
    {
      int upper = 0;
      String tag = items[i].getField( );
      for (int k = i + 1; k < items.length; k++)
      {
        if (tag.equals( items[k].getField( ) ))
          upper++;
      }
      if (upper > result)
        result = upper;
    }
    return result + defaultSpan;
  }

  /**
   * Keeps items whose group equals the given one; null selects report-level items.
   */
  public SummaryItem[] filterSummaries( SummaryItem[] items, String group )
  {
    Vector result = new Vector( );
    for (int i = 0; i < items.length; i++)
    {
      // With a non-null group, items whose group is null are never selected.
      if ( ( group == null ? items[i].getGroup( ) == null : group.equals( items[i].getGroup( ) ) )
	      && ( !result.contains( items[i].getField( ) ) ))
      {
        result.add( items[i] );
      }
    }
    return (SummaryItem[]) result.toArray( new SummaryItem[0] );
  }

  /**
   * Hands this styler to the factory returned by ReportDocumentFactory.getInstance and returns
   * that factory as the editor.
   */
  public StyleConfig createEditor( )
  {
    final ReportDocumentFactory fac = ReportDocumentFactory.getInstance( );
    fac.setStyler( this );
    
    return fac;
  }

  /**
   * Falls back to the key itself when there is no map under alias_looker or the map has no entry
   * for the key.
   */
  public String resolveAlias( OptionMap args, String key )
  {
    Map looker = (Map) args.get( "alias_looker" );//$NON-NLS-1$
    if (looker == null)
      return key;
    String displayName = (String) looker.get( key );
    return displayName == null ? key : displayName;
  }

  public String getDescription( )
  {
	return ZMessages.getString( "ZDropTableStyler.01" );//$NON-NLS-1$
  }
}
