/*
 * Straight-line shape drawn across its bounds from the top-left to the bottom-right corner. print
 * builds a ZLineView with the stroke, bounds and fore color, and paintComponent draws the same
 * line directly using the shape's stroke.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZLineView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * 线段
 * 
 */
public class ZLine extends ZShape {

	public ZLine() {
		super();
	}

	public ZLine(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] {

		// 属性列表
		ZComponentConstants._NAME,
		// 线色
				ZComponentConstants._FORE_COLOR,
				// 线形
				ZComponentConstants._LINE_PATTERN,
				// 线宽
				ZComponentConstants._LINE_SIZE,

				// 属性列表
				ZComponentConstants._Y,
				
				ZComponentConstants._X,
			
				ZComponentConstants._WIDTH,

				ZComponentConstants._HEIGHT,

				ZComponentConstants._CONSTRAINTS,

				// 属性列表
				ZComponentConstants._AFTERPRINT,
				ZComponentConstants._BEFOREPRINT };
	}

	public ZView print(ZCompoundView container, ZDataProvider report) {
		doBeforePrint(report);

		ZLineView lineView = new ZLineView();
		this.printStroke(lineView);
		lineView.setBounds(this.getBounds());
		Color color = this.getForeColor();

		if (color != null) {
			lineView.setForeColor(color);
		}

		container.add(lineView);
		this.doAfterPrint(report);
		return lineView;
	}

	/**
	 * 直线的绘制 ，调用Graphics2D的drawLine方法进行直线的绘制
	 */
	public void paintComponent(Graphics2D g) {
		Color color = this.getForeColor();

		// With no fore color, nothing is drawn at all.
		if (color != null) {
			g.setColor(color);

			// The current stroke is saved and restored after drawing, so the stroke that setStroke
			// installs does not carry over to later painting.
			Stroke stroke = g.getStroke();
			this.setStroke(g);

			 // The endpoints are (x, y) and (x+width, y+height): x=10, y=5, width=100, height=0
			 // draws a horizontal line from (10,5) to (110,5).
			 g.drawLine(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY()
			 + this.getHeight());

			g.setStroke(stroke);
		}
	}
}
