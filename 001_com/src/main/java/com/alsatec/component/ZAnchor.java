/*
 * A marker component that draws an icon in the layout and, when printed, notifies an
 * ActionListener instead of producing a view of its own. While printing with a listener and an
 * ExpressionContext, on each new row it looks up the value named by anchor. If that value is
 * another ZAnchor, this anchor registers as its listener, so events that anchor receives are
 * passed on through actionPerformed to this anchor's listener. Before each notification print
 * stores the parent view, which the listener can read back through getView.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * 
 *     Actually a simple tag.
 *        
 */
public class ZAnchor extends ZComponent implements ActionListener {
  static Icon icon = ZUtil.getIcon("/com/alsatec/icons/extends.gif");

  private ActionListener listener;

  private ZCompoundView view;

  private String anchor; // 如果anchor为空, 则认为是下一个坐标的区隔点(表示不是锚点)

  /**
   * -1 makes the first printed row count as a new row; after that, registration happens only when
   * the row index changes.
   */
  private int lastRowIndex = -1;

  /**
   * <pre>
   *  监听打印
   * </pre>
   * 
   * @param listener
   */
  public void setListener(ActionListener listener) {
    this.listener = listener;
  }

  
  /**
   * {@inheritDoc}
   * @see com.alsatec.component.ZComponent#print(com.alsatec.core.view.ZCompoundView, com.alsatec.core.ZDataProvider)
   */
  public ZView print(ZCompoundView view, ZDataProvider rowContext) {

    doBeforePrint(rowContext);

    // 有监听器时, 每换一行就把自身登记为anchor所指锚点的监听器, 然后通知监听器
    if (listener != null) {

      if (rowContext instanceof ExpressionContext) {
        ExpressionContext erc = (ExpressionContext) rowContext;

        if (getBeforePrint() != null) {
          // 每打印一行之前,若之前有设置before表达式则执行一次
          ((ExpressionContext) rowContext).evaluate(getBeforePrint());

        }

        int rowIndex = erc.getRowIndex();
        if (rowIndex != lastRowIndex) {
          lastRowIndex = rowIndex;
          Object previous = rowContext.getValue(anchor);

          if (previous instanceof ZAnchor) {


            ((ZAnchor) previous).setListener(this);
          }
        }
      }

      // Stored before firing so the listener, which receives this anchor as the event source, sees
      // the current parent through getView.
      this.view = view;

      listener.actionPerformed(new ActionEvent(this, 0, null));
    }

    doAfterPrint(rowContext);

    return null;
  }

  /**
   * {@inheritDoc}
   * @see com.alsatec.component.ZComponent#paintComponent(java.awt.Graphics2D)
   */
  public void paintComponent(Graphics2D g) {
    Rectangle r = getBounds();
    // Drawing on a copy from create() keeps the caller's Graphics state, and clipping to the
    // bounds stops an icon larger than the component from painting outside it.
    Graphics2D g2d = (Graphics2D) g.create();
    Shape clip = g2d.getClip();

    g2d.clip(r);
    icon.paintIcon(null, g2d, getX(), getY());
    g2d.setClip(clip);
    g2d.dispose();
  }

  /**
   * 锚标识符为空时返回true
   */
  public boolean isGroupAnchor() {
    // Identifiers made only of whitespace count as empty too.
    return anchor == null || anchor.trim().length() == 0;
  }

  /**
   * {@inheritDoc}
   * @see com.alsatec.component.ZComponent#getRegistrableProperties()
   */
  public ZPropertyDescriptor[] getRegistrableProperties() {
    return new ZPropertyDescriptor[] { _NAME, _ANCHOR, _X, _Y, _WIDTH, _HEIGHT, _CONSTRAINTS, _AFTERPRINT, _BEFOREPRINT };
  }

  /**
   * <pre>
   * 
   * </pre>
   * @return  ZCompoundView
   */
  public ZCompoundView getView() {
    return view;
  }

  /**
   * 返回标识符
   */
  public String getAnchor() {
    return anchor;
  }

  /**
   * 设置锚标识符
   * <pre>
   * 
   * </pre>
   * @param anchor
   */
  public void setAnchor(String anchor) {
    this.anchor = anchor;
  }

  /**
   * {@inheritDoc}
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    if (listener != null) {
      listener.actionPerformed(e);
    }
  }
}
