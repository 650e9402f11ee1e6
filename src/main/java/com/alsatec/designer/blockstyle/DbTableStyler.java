/*
 * Builds a ZDbTable grid for a grouped listing from the display fields, group specs and summary
 * items held in a ReportProperties map. createTable reorders the columns so group fields come
 * first and every summary field has a column. It then lays out a row of header labels, a row of
 * detail texts bound to the reader, and one block of rows per group, from the innermost group to
 * the outermost. suppressText, addSummaryCells, groupRowSpan and filterSummaries fill those group
 * blocks. createTable resets sumCounter and addSummaryCells advances it, so summary variable names
 * are distinct within one createTable call.
 */
package com.alsatec.designer.blockstyle;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZText;
import com.alsatec.core.SimpleGroupSpec;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZDbTable;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.SummaryItem;

import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

public  class DbTableStyler {
	
	
  static final String tableLabel = "Table";

  static final String variablePrefix = "$cv_";//$NON-NLS-1$


  int sumCounter;

  int groupCount;

  
  
  /**
   * Throws NullPointerException when any of the three item arrays is missing. The reader is
   * declared as a document variable under its own name so detail cells can refer to it as
   * name.field.
   */
  public ZDbTable createTable(ZReportDocument doc, ReportProperties args )
  {
	  String []displayItems = (String[]) args.get( "display.items" );//$NON-NLS-1$
    if (displayItems == null)
      throw new NullPointerException( ZMessages.getString( "ZIndentStyler.2" ) );//$NON-NLS-1$
    SimpleGroupSpec[] group_items = (SimpleGroupSpec[]) args.get( "group.items" );//$NON-NLS-1$
    if (group_items == null)
      throw new NullPointerException( ZMessages.getString( "ZIndentStyler.3" ) );//$NON-NLS-1$
    SummaryItem[] summary_items = (SummaryItem[]) args.get( "summary.items" );//$NON-NLS-1$
    if (summary_items == null)
      throw new NullPointerException( ZMessages.getString( "ZIndentStyler.4" ) );//$NON-NLS-1$
    ZRowsReader reader = (ZRowsReader) args.get( "reader" );//$NON-NLS-1$
    doc.declareVariable( reader.getName( ), reader );
    sumCounter = 1;

   

    // Works on a copy of the display list and moves each group field to position i. Display
    // [a,b,c] with groups [c,a] becomes [c,a,b].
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
      // The search starts after the group columns, so a summary on a field that is also a group
      // field gets a second column at the end. addSummaryCells finds its column with the same
      // lookup.
      if (displaies.indexOf( sumItem.getField( ), group_items.length ) < 0)
      {
        displaies.add( sumItem.getField( ) );
      }
    }

    // create TABLE 
    ZDbTable table = new ZDbTable ();
    table.setReaderVariable( reader.getName() );

   
    table.setColumnCount( displaies.size( ) );
    
    // row counts per section: header, detail, groups, footer
    int []sections = new int[3 + group_items.length];
    sections[1] = 1;
    sections[0] = 1;
    int row = 0;
  
    // text for each field
    for (int i = 0; i < displaies.size( ); i++)
    {
      String field = (String) displaies.get( i );

      // create a label for each column
      ZLabel label = new ZLabel( );
      label.setText( resolveAlias( args, field ) );
      label.setConstraints( new ZCell( row , i , 1, 1 ) );
      label.setBorder( new ZPlainBorder( ) );

      table.add( label );
    }
   
    row++;

    
    Object []groupTexts = new Object[displaies.size( )];
    for (int i = 0; i < displaies.size( ); i++)
    {
      ZText text = new ZText( );

      String field = (String) displaies.get( i );
      
      text.setVariable(reader.getName() + "." + field );//$NON-NLS-1$
      
      text.setConstraints( new ZCell( row, i , 1, 1 ) );
      text.setBorder( new ZPlainBorder( ) );
      
      table.add( text );
      groupTexts[i] = text;
    }

    row ++;

    // group sections
    groupCount = group_items.length;
    Vector groups = new Vector();
    // Walks from the innermost group outwards, so groups receives the group fields in reverse of
    // group_items order.
    for (int i = group_items.length - 1; i >= 0; i--)
    {
      int span = groupRowSpan( summary_items, group_items[i].getGroupBy( ) );
      groups.add( group_items[i].getGroupBy( ) );
      
      String group = "sg";

      // Each group row repeats the first i+1 group columns. The suppress key grows with k: sg0,
      // then sg0#sg1, then sg0#sg1#sg2.
      for (int k = 0; k < i + 1; k++)
      {
        ZComponent zt = suppressText( groupTexts, k, group + k );
        zt.setConstraints( new ZCell( row, k , 1, 1 ) );
        table.add( zt );
        group = group + k + "#sg";//$NON-NLS-1$
      }
      // Clears every column after this group's own columns, so only summaries or empty labels fill
      // them. Because i drops by one per pass, each outer group also loses one more group column,
      // which then gets an empty label.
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
          empty.setConstraints( new ZCell( row, j , 1, 1 ) );
          table.add( empty );
          empty.setBorder( new ZPlainBorder( )  );
        }
      }

     
      // With two groups, i=1 writes sections[2] and i=0 writes sections[3]. The innermost span
      // therefore follows the detail entry, and the outermost precedes the footer entry at
      // sections[4].
      sections[1 + group_items.length - i] = span;

      row+=span;
    }

    sections[sections.length - 1] = 1;

    // The extra row is the footer row counted in sections, and no cells are placed in it here.
    table.setRowCount( row + 1 );
    table.setGroups( groups );
    table.setSections( sections );
    return table;
  }

 
  /**
   * Sets the key on the detail cell in column k only if that cell has none yet. Returns a fresh
   * bordered ZText with the same variable and key, and leaves the detail cell in groupTexts so
   * later passes copy from it again.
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
   * Puts each summary in its field's column and sets groupTexts[col] so the caller's empty-label
   * pass skips that column. Each cell is bound to a new document variable $sum_N built by
   * SummaryItem.toGroupCalc.
   */
  void addSummaryCells( ReportProperties map, ZReportDocument doc,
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
      // For fields [qty, price, qty], the second qty gets mergeY 1 and sits one row below the
      // first.
      for (int k = i - 1; k >= 0; k--)
      {
        if (tag.equals( summary_items[k].getField( ) ))
          mergeY++;
      }

      int col = displaies.indexOf( item.getField( ), group_items.length );

      ZText text = new ZText( );
      text.setConstraints( new ZCell( row + mergeY, col, 1, 1 ) );

      groupTexts[col] = text;

      text.setText( item.getPrefix( ) + item.getField( ) + item.getGroupBy( ) );

      text.setBorder( new ZPlainBorder( ) );

      // A first group with two summaries uses $sum_1 and $sum_2, and the next group continues at
      // $sum_3.
      String sum = "$sum_" + sumCounter;
      doc.declareVariable( sum, SummaryItem.toGroupCalc( item ) );
      text.setVariable( sum );
      table.add( text );

      sumCounter++;
    }
  }

  /**
   * For each filtered item, counts the later items on the same field and returns the largest count
   * plus one. Fields [qty, qty, price] give 2, and no items give 1.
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
    return result + 1;
  }

  
  /**
   * Returns the key itself when there is no map under alias_looker or the map has no entry for the
   * key.
   */
  public String resolveAlias( ReportProperties args, String key )
  {
    Map looker = (Map) args.get( "alias_looker" );//$NON-NLS-1$
    if (looker == null)
      return key;
    String displayName = (String) looker.get( key );
    return displayName == null ? key : displayName;
  }

  /**
   * Keeps items whose group equals the given one; null selects report-level items.
   */
  public SummaryItem[] filterSummaries( SummaryItem[] items, String group )
  {
    Vector result = new Vector( );
    for (int i = 0; i < items.length; i++)
    {
      if ( ( group == null ? items[i].getGroupBy( ) == null : group.equals( items[i].getGroupBy( ) ) )
	      && ( !result.contains( items[i].getField( ) ) ))
      {
        result.add( items[i] );
      }
    }
    return (SummaryItem[]) result.toArray( new SummaryItem[0] );
  }

}
