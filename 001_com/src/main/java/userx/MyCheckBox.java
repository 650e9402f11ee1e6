/*
 * A rectangle component that shows a boolean variable as a mark. On screen it draws an X across
 * its bounds whenever a fore color is set. When printed, it looks up its variable in the data
 * provider and adds a check mark for true or a cross for false. Any other value adds no mark. The
 * lines go into the parent view, next to the view returned by the base class.
 */
package userx;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZRectangle;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZLineView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * 自定义组件：模拟复选框
 */
public class MyCheckBox extends ZRectangle {

	// 变量
	String variable;

	// 绘制
	public void paintComponent(Graphics2D g) {
		super.paintComponent(g);
		Rectangle r = getBounds();

		Color foreColor = getForeColor();

		if (foreColor != null) {

			// The stroke is saved before setStroke and restored at the end, so later painting on
			// the same Graphics keeps its original stroke.
			Stroke stroke = g.getStroke();
			setStroke(g);

			g.setColor(foreColor);

			// The two diagonals go from corner to corner, forming an X over the full bounds.
			g.drawLine(r.x, r.y, r.x + r.width, r.y + r.height);
			g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y);
			g.setStroke(stroke);
		}
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	// 属性编辑器
	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] {

		// 以下是基本属性
				ZComponentConstants._NAME,

		ZComponentConstants._BACK_COLOR,

		ZComponentConstants._FORE_COLOR,

		ZComponentConstants._LINE_SIZE,

		// 以下属性是根据具体模块不同而定制

		ZComponentConstants._VARIABLE,

		ZComponentConstants._Y, ZComponentConstants._X, ZComponentConstants._WIDTH, ZComponentConstants._HEIGHT,

		ZComponentConstants._CONSTRAINTS,

		// 结束
		};

	}

	// 打印预览
	public ZView print(ZCompoundView parent, ZDataProvider dataProvider) {
		ZView view = super.print(parent, dataProvider);

		// Non-Boolean values, including null, leave only the base rectangle's view.
		Object o = dataProvider.getValue(variable);

		// 画 对号或者叉号
		if (o instanceof Boolean) {
			if (((Boolean) o).booleanValue()) {
				drawCheck(parent);
			} else {
				drawCross(parent);
			}
		}

		return view;
	}

	// 画叉
	private void drawCross(ZCompoundView parent) {
		Rectangle r = getBounds();

		// 画 左边到右边
		ZLineView line = new ZLineView();
		line.a(r);
		printStroke(line);

		// 画 左下到右上
		ZLineView line2 = new ZLineView();
		line2.set(r.x, r.y + r.height, r.x + r.width, r.y);
		printStroke(line2);

		Color foreColor = getForeColor();

		// Without a fore color the lines keep their default color.
		if (foreColor != null) {
			line.setForeColor(foreColor);

			line2.setForeColor(foreColor);
		}

		parent.add(line);
		parent.add(line2);
	}

	// 画对勾
	private void drawCheck(ZCompoundView parent) {
		Rectangle r = getBounds();

		// 画(x,y+h/2)到(x+w/2,y+h)
		ZLineView line = new ZLineView();
		// Integer halves: bounds x=0, y=0, w=10, h=10 give (0,5)-(5,10), then (5,10)-(10,0) for
		// the long stroke.
		line.set(r.x, r.y + r.height / 2, r.x + r.width / 2, r.y + r.height);
		printStroke(line);

		ZLineView line2 = new ZLineView();
		line2.set(r.x + r.width / 2, r.y + r.height, r.x + r.width, r.y);
		printStroke(line2);

		Color foreColor = getForeColor();

		if (foreColor != null) {
			line.setForeColor(foreColor);

			line2.setForeColor(foreColor);
		}

		parent.add(line);
		parent.add(line2);
	}

}
