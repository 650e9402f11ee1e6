package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.ExpressionCalculator;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.ZBorder;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.core.view.ZView;
import com.alsatec.designer.interaction.ComponentEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

/**
 * The base of every report element: bounds, colours, border, children and the print scripts.
 * Children's bounds are relative to their parent's position.
 */
public abstract class ZComponent implements ZPropertyAccessor, Cloneable, Serializable {

	/** Drawn while designing around a component that has no border of its own. */
	public static final ZBorder alwaysBorder = new ZPlainBorder(Color.lightGray, 1);

	private String name;
	private Rectangle bounds = new Rectangle();
	private Color backColor;
	private Color foreColor = Color.black;
	private ZBorder border;
	private boolean borderAlways = true;
	private boolean visible = true;
	private int layer;
	private String printWhen;
	private String tooltipText;
	private String beforePrint;
	private String afterPrint;
	private Object constraints;
	private transient String helper;
	private transient ZComponent parent;
	private Vector children = new Vector();

	public ZComponent() {
	}

	public ZComponent(int x, int y, int width, int height) {
		bounds.setBounds(x, y, width, height);
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.X,
				ZComponentConstants.Y, ZComponentConstants.WIDTH, ZComponentConstants.HEIGHT,
				ZComponentConstants.BACK_COLOR, ZComponentConstants.FORE_COLOR,
				ZComponentConstants.BORDER, ZComponentConstants.VISIBLE,
				ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT };
	}

	// ---------------------------------------------------------------- geometry

	/** A copy: changing it leaves the component as it is. */
	public Rectangle getBounds() {
		return new Rectangle(bounds.x, bounds.y, getWidth(), getHeight());
	}

	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}

	public void setBounds(int x, int y, int width, int height) {
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);
	}

	public int getX() {
		return bounds.x;
	}

	public int getY() {
		return bounds.y;
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getHeight() {
		return bounds.height;
	}

	public void setX(int x) {
		bounds.x = x;
	}

	public void setY(int y) {
		bounds.y = y;
	}

	public void setWidth(int width) {
		bounds.width = width;
	}

	public void setHeight(int height) {
		bounds.height = height;
	}

	/** The room the border takes. */
	public Insets getInsets() {
		ZBorder b = getBorder();
		return b != null ? b.getInsets() : ZBorder.NULL_INSETS;
	}

	// ---------------------------------------------------------------- style

	public Color getBackColor() {
		return backColor;
	}

	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	public Color getForeColor() {
		return foreColor;
	}

	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}

	/** Components that draw text override this; the others have no font. */
	public Font getFont() {
		return null;
	}

	public ZBorder getBorder() {
		return border;
	}

	public void setBorder(ZBorder border) {
		this.border = border;
	}

	public boolean isBorderAlways() {
		return borderAlways;
	}

	public void setBorderAlways(boolean borderAlways) {
		this.borderAlways = borderAlways;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public String getPrintWhen() {
		return printWhen;
	}

	public void setPrintWhen(String printWhen) {
		this.printWhen = printWhen;
	}

	public String getTooltipText() {
		return tooltipText;
	}

	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	// ---------------------------------------------------------------- tree

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ZComponent getParent() {
		return parent;
	}

	public void setParent(ZComponent parent) {
		this.parent = parent;
	}

	/** The live list of children. */
	public Vector getChildren() {
		return children;
	}

	public void setChildren(Vector children) {
		this.children = new Vector();
		for (int i = 0; i < children.size(); i++) {
			add((ZComponent) children.get(i));
		}
	}

	public ZComponent getChild(int index) {
		return (ZComponent) children.get(index);
	}

	public int getChildCount() {
		return children.size();
	}

	/** A child already here stays where it is (the designer adds the children its peers load). */
	public void add(ZComponent child) {
		insert(child, children.size());
	}

	public void insert(ZComponent child, int index) {
		// a child held already stays where it is (add and a table's add come here)
		if (child.getParent() == this && children.contains(child))
			return;
		children.add(index, child);
		child.setParent(this);
	}

	public void remove(ZComponent child) {
		if (children.remove(child) && child.getParent() == this) {
			child.setParent(null);
		}
	}

	public int indexOf(ZComponent child) {
		return children.indexOf(child);
	}

	public void clear() {
		while (!children.isEmpty()) {
			remove(getChild(children.size() - 1));
		}
	}

	/** Cell or layout data that the parent keeps for this child, e.g. a table's ZCell. */
	public Object getConstraints() {
		return constraints;
	}

	public void setConstraints(Object constraints) {
		this.constraints = constraints;
	}

	/** A mark the print engine puts on a component, e.g. for a cell spanning a page break. */
	public String getHelper() {
		return helper;
	}

	public void setHelper(String helper) {
		this.helper = helper;
	}

	/** True when the component may grow over more than one page while printing. */
	public boolean isExtendable() {
		return false;
	}

	/** The designer's own editor for this component; null when it has none. */
	public ComponentEditor getComponentEditor() {
		return null;
	}

	// ---------------------------------------------------------------- print scripts

	public String getBeforePrint() {
		return beforePrint;
	}

	public void setBeforePrint(String beforePrint) {
		this.beforePrint = beforePrint;
	}

	public String getAfterPrint() {
		return afterPrint;
	}

	public void setAfterPrint(String afterPrint) {
		this.afterPrint = afterPrint;
	}

	/** Runs the before-print script with the provider, when the provider evaluates scripts. */
	protected void beforePrint(ZDataProvider provider) {
		evaluate(getBeforePrint(), provider);
	}

	protected void afterPrint(ZDataProvider provider) {
		evaluate(getAfterPrint(), provider);
	}

	private static void evaluate(String script, ZDataProvider provider) {
		if (script != null && script.trim().length() > 0 && provider instanceof ExpressionCalculator) {
			((ExpressionCalculator) provider).evaluate(script);
		}
	}

	// ---------------------------------------------------------------- painting and printing

	public void paint(Graphics2D g) {
		paintComponent(g);
		paintBorder(g);
		paintChildren(g);
	}

	public abstract void paintComponent(Graphics2D g);

	/** The border, or the design border when there is none and isBorderAlways. */
	public void paintBorder(Graphics2D g) {
		ZBorder b = getBorder() != null ? getBorder() : isBorderAlways() ? alwaysBorder : null;
		if (b != null) {
			b.paint(g, getBounds());
		}
	}

	/** Children lie in this component's coordinates, as their peers do. */
	public void paintChildren(Graphics2D g) {
		g.translate(getX(), getY());
		for (int i = 0; i < getChildCount(); i++) {
			paintChild(g, getChild(i));
		}
		g.translate(-getX(), -getY());
	}

	/** One child; a table passes over the cells outside its clip cell. */
	protected void paintChild(Graphics2D g, ZComponent c) {
		c.paint(g);
	}

	/**
	 * Adds the views of this component to the container. This one runs the scripts around its
	 * children and adds no view of its own.
	 */
	public ZView print(ZCompoundView container, ZDataProvider provider) {
		beforePrint(provider);
		printChildren(container, provider);
		afterPrint(provider);
		return null;
	}

	/** Hidden children, and those whose print-when expression gives false, print nothing. */
	public void printChildren(ZCompoundView container, ZDataProvider provider) {
		container.addView(new OffsetView(getX(), getY()));
		for (int i = 0; i < getChildCount(); i++) {
			ZComponent child = getChild(i);
			if (child.isVisible() && isPrintable(child.getPrintWhen(), provider)) {
				child.print(container, provider);
			}
		}
		container.addView(new OffsetView(-getX(), -getY()));
	}

	private static boolean isPrintable(String printWhen, ZDataProvider provider) {
		if (printWhen == null || printWhen.trim().length() == 0 || !(provider instanceof ExpressionCalculator)) {
			return true;
		}
		return !Boolean.FALSE.equals(((ExpressionCalculator) provider).evaluate(printWhen));
	}

	/** Deep: the copy has its own bounds and copies of the children. */
	public Object clone() throws CloneNotSupportedException {
		ZComponent c = (ZComponent) super.clone();
		c.bounds = new Rectangle(bounds);
		c.parent = null;
		c.children = new Vector();
		for (int i = 0; i < getChildCount(); i++) {
			c.add((ZComponent) getChild(i).clone());
		}
		return c;
	}

	/** No data while designing, so a variable has no value yet. */
	protected static Object defaultVariableValue(String variable) {
		return null;
	}
}
