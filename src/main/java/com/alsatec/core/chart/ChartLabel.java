/*
 * Holds a text with a font and padding, paints the text shifted right and down by the left and top
 * padding, and reports a preferred size equal to the text's string bounds plus the padding on all
 * four sides. Padding must be non-null for both methods.
 */
package com.alsatec.core.chart;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class ChartLabel {
	String text;
	ZFont font;
	Insets padding; 
	
	public void paint(Graphics2D gc, int x, int y) {
		if ( font != null && text != null ) {
			int tx = x + padding.left;
			int ty = y + padding.top;
			font.paint(gc, text, tx, ty);
		}
	}
	
	public Dimension getPreferredSize() {
		int w = 0;
		int h = 0;
		
		// Null, empty or whitespace-only text counts as zero size, so the result is just the
		// padding; any other text needs a non-null font here.
		if ( !(text == null || text.trim().equals("")) ) {
			Rectangle2D r = font.asFont().getStringBounds(text, new FontRenderContext(null, true, true));
			w = (int)r.getWidth(); 
			h = (int)r.getHeight();
		}
		
		Dimension d = new Dimension(w, h);
		d.width += padding.left + padding.right;
		d.height += padding.top + padding.bottom;
		
		return d;
	}

	public Insets getPadding() {
		return padding;
	}


	public void setPadding(Insets padding) {
		this.padding = padding;
	}
	

	public ChartLabel(String text, ZFont font, Insets padding) {
		
		this.text = text;
		this.font = font;
		this.padding = padding;
	}
	
	
}
