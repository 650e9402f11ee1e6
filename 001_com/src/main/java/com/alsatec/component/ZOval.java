/*
 * Ellipse shape inscribed in its bounds, optionally filled with the back color and outlined with
 * the fore color. print turns it into an EllipseView with stroke, bounds, fill color and border
 * color, and paintComponent draws it directly on a Graphics2D.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.EllipseView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;

/**
 * 椭圆(圆形）
 */
public class ZOval extends ZShape {

	public ZOval() {
		super();
	}

	public ZOval(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] {

		// 属性列表
		ZComponentConstants._NAME,
				// 背景色
				ZComponentConstants._BACK_COLOR,
				// 前景色（边框色）
				ZComponentConstants._FORE_COLOR,
				// 线形
				ZComponentConstants._LINE_PATTERN,
				// 线宽
				ZComponentConstants._LINE_SIZE,

				// 属性列表
				ZComponentConstants._Y,
				
				ZComponentConstants._X,
				ZComponentConstants._WIDTH, ZComponentConstants._HEIGHT,

				ZComponentConstants._CONSTRAINTS,

				// 属性列表
				ZComponentConstants._AFTERPRINT, ZComponentConstants._BEFOREPRINT };
	}

	/**
	 * 转换成view对象
	 */
	public ZView print(ZCompoundView container, ZDataProvider report) {
		doBeforePrint(report);
		EllipseView ellipseView = new EllipseView();

		this.printStroke(ellipseView);
		ellipseView.setBounds(this.getBounds());
		// The fill color is passed even when it is null, while the border color is set only when a
		// fore color exists.
		ellipseView.setFillColor(this.getBackColor());

		Color color = this.getForeColor();
		if (color != null) {
			ellipseView.setBorderColor(color);
		}
		container.add(ellipseView);
		doAfterPrint(report);
		return ellipseView;
	}

	/**
	 * 绘制椭圆，按照指定的大小进行绘制，若设置了背景色，则填充实心椭圆
	 */
	public void paintComponent(Graphics2D g) {
		try {

			// The fill is drawn before the outline so the outline stays on top; each step is
			// skipped when its color is null.
			if (this.getBackColor() != null) {
				g.setColor(this.getBackColor());
				g.fill(new Ellipse2D.Double(this.getX(), this.getY(), this.getWidth(), this
						.getHeight()));
			}

			if (this.getForeColor() != null) {
				// The stroke is saved and restored around the outline, so the shape's stroke does
				// not affect later painting.
				Stroke stroke = g.getStroke();
				this.setStroke(g);

				Ellipse2D.Double lineShape = new Ellipse2D.Double(this.getX(), this.getY(), this
						.getWidth(), this.getHeight());
				g.setColor(this.getForeColor());
				g.draw(lineShape);
				g.setStroke(stroke);
			}

		} catch (Exception ex) {

		}
	}

}
