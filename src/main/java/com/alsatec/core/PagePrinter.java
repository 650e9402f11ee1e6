/*
 * Prints an array of views as pages, one view per page index.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableView;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public final class PagePrinter implements Printable
{
  PagePrinter( PrintableView[] views )
  {
    this.views = views;
  }


  public final int print( Graphics g, PageFormat pf, int index )
      throws PrinterException
  {
    // Page indexes start at zero, so views.length pages exist; any higher index answers
    // NO_SUCH_PAGE.
    if( index < views.length )
    {
      Graphics2D g2d = (Graphics2D) g;
      // Drawing is scaled to three quarters before the view paints itself.
      g2d.scale( 0.75, 0.75 );
      views[ index ].paint( g2d );
      return Printable.PAGE_EXISTS;
    }
    else
    {
      return Printable.NO_SUCH_PAGE;
    }
  }

  private PrintableView[] views;
}
