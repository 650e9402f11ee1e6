/*
 * Transparent panel that paints its layers in the order added, each on its own Graphics copy,
 * disposed afterward so one layer's settings never reach the next.
 */
package com.alsatec.designer.interaction;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

public class OverlayPanel  extends JPanel{
	Vector layers = new Vector();
	
	public OverlayPanel(){
		setOpaque(false);
	}
	
	public void addLayer(FocusPaintable layer){
		layers.add(layer);
	}
	
	public void paintComponent(Graphics g){
		Iterator itr = layers.iterator();
		while(itr.hasNext()){
			FocusPaintable layer = (FocusPaintable) itr.next();
			Graphics2D g2 = (Graphics2D)g.create();
			layer.paint(g2);
			g2.dispose();
		}
	}
}
