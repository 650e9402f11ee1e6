/*
 * Printable marker component that links itself into a chain of anchors and passes action events
 * down that chain. When printed with a listener set, it looks up the data provider's value under
 * the anchor name. If that value is a ZAnchor, it makes itself that anchor's listener, once for
 * each new row index. It then records the container and fires its own listener. When called as a
 * listener, it forwards the event to its own listener, so an event reaches every anchor in the
 * chain.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * 锚点组件。
 * <p>
 * 打印时，如果设置了listener，则将自己设为anchor变量所指向的上一级ZAnchor的listener，
 * 记录打印容器，然后触发自己的listener。
 * </p>
 * <p>
 * 自己作为listener被触发时，将事件转交给自己的listener。
 * </p>
 */
public class ZAnchor extends ZComponent implements ActionListener {

	static Icon extendsIcon = ZUtil.getIcon("/com/alsatec/icons/extends.gif");
	private ActionListener listener;
	private ZCompoundView view;

	private String anchor;

	/**
	 * Starts at -1 so that the first print on a row index other than -1 links this anchor to the
	 * one above it.
	 */
	private int lastIndex = -1;

	/**
	 * 打印时传入的容器view
	 * 
	 * @return
	 */
	public ZCompoundView getView() {
		return view;
	}

	/**
	 * 设置自己的listener
	 * 
	 * @param listener
	 */
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 打印时将自己设为上一级锚点的listener，并触发自己的listener
	 */
	public ZView print(ZCompoundView container, ZDataProvider provider) {

		beforePrint(provider);

		if (listener != null) {

			if (provider instanceof PrintContext) {
				int lvIndex = ((PrintContext) provider).getRowIndex();
				// Linking only when the row index changes means printing the same row again does
				// not repeat the lookup and setListener call.
				if (lvIndex != lastIndex) { // 判断行循环

					lastIndex = lvIndex;

					Object pre = provider.getValue(anchor);
					if (pre instanceof ZAnchor) {
						((ZAnchor) pre).setListener(this);
					}

				}
			}

			// Stored before the listener fires, so the listener can read the current container
			// through getView().
			view = container;

			listener.actionPerformed(new ActionEvent(this, 0, null));
		}

		afterPrint(provider);

		// An anchor adds no view of its own to the output.
		return null; // 直接返回null
	}

	@Override
	public void paintComponent(Graphics2D g) {
		Rectangle bounds = getBounds();
		// Painting on a copy keeps the clip change and the icon drawing from leaking into the
		// caller's Graphics2D.
		Graphics2D copy = (Graphics2D) g.create();
		Shape oldClip = copy.getClip();
		copy.clip(bounds);

		extendsIcon.paintIcon(null, copy, getX(), getY());

		copy.setClip(oldClip);
		copy.dispose();
	}

	/**
	 * 没有设置anchor变量时，自己是一个group anchor
	 * 
	 * @return
	 */
	public boolean isGroupAnchor() {
		// A null, empty or whitespace-only anchor name makes this a group anchor.
		if (anchor == null || anchor.trim().length() == 0)
			return true;
		else
			return false;
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.ANCHOR,
				ZComponentConstants.BORDER, ZComponentConstants.VISIBLE, ZComponentConstants.BOUNDS, ZComponentConstants.PRINT_CONDITION, ZComponentConstants.TOOL_TIP,
				ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT };
	}

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	/**
	 * Does nothing when no listener is set, so the last anchor in a chain ends the forwarding.
	 */
	public void actionPerformed(ActionEvent e) {
		if (listener != null) {
			listener.actionPerformed(e);
		}
	}

}
