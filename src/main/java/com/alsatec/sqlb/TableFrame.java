/*
 * Internal frame showing one table's columns as a checkable row list; it is a link endpoint whose
 * key is the selected row index. Row-list actions, link requests and drag phases all become action
 * events with a command string, sent to the frame's own listeners. getAnchors turns a row into two
 * points on the frame's left and right edges, and sideOf maps such a point back to an edge. The
 * parent is repainted on every vertical scroll so that positions based on rows are redrawn. linkTo
 * labels each new link with both endpoints' table and column names.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.sqlb.link.Link;
import com.alsatec.sqlb.link.LinkEndpoint;
import com.alsatec.sqlb.link.Linkable;
import com.alsatec.swing.Row;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TableFrame extends JInternalFrame implements LinkEndpoint, ActionListener {

    /**
     * Static initialisers run in textual order, so transferClass is still null at this point and
     * is assigned inside the expression. The string argument is the flavor's human-readable name.
     */
    public static DataFlavor flavor = new DataFlavor( TableFrame.transferClass == null
            ? ( TableFrame.transferClass = loadClass( "com.alsatec.sqlb.DragDropHandler")) : TableFrame.transferClass, "class");

    public static DataFlavor flavors[] = { flavor };

    // table 描述
    Row table;
    
    // scroll pane
    JScrollPane scrollPane;
    // 监听的 事件
    Vector listeners;

    /**
     * Has no initialiser of its own, so the class loaded while flavor was built is kept.
     */
    static Class transferClass;

    TableFrame( String[] items, String tableName ) {
        // 标题
        super( tableName, true, true, false, false);

        setTitle( tableName);

        table = new Row( items);

        table.addActionListener( this);
        table.setCheckable( true);

        scrollPane = new JScrollPane( table);

        // Row anchors depend on the scroll position, so every scroll repaints the parent, which
        // lets anything drawn from those anchors follow the rows.
        scrollPane.getVerticalScrollBar().getModel().addChangeListener(new ChangeListener() {

            private final TableFrame frame;
            {
                frame = TableFrame.this;
            }

            public final void stateChanged( ChangeEvent e ) {
                frame.getParent().repaint();
            }
        });

        getContentPane().add( scrollPane, BorderLayout.CENTER);

        JCheckBox selectAll = new JCheckBox( ZMessages.getString("ZTableFrame.a")); //$NON-NLS-1$

        selectAll.addActionListener(new ActionListener() {
            private final TableFrame frame;
            {
                frame = TableFrame.this;
            }
            // 全部 选中
            public final void actionPerformed( ActionEvent e ) {
                JCheckBox checkBox = (JCheckBox) e.getSource();
                // 全部选择
                frame.setAllSelected( checkBox.isSelected() );
                // 重画
                frame.table.repaint();
            }
        });
        //  选中FRAME
        getContentPane().add( selectAll, BorderLayout.SOUTH);

        setVisible( true);
        // 文档的 bounds
        setBounds( 0, 0, 100, 300);

        new DragDropHandler( this);
    }

    protected void setAllSelected( boolean checked ) {

        int size = table.getModel().getSize(); // 行数

        for (int i = 0; i < size; i++) {
            table.setChecked( i, checked);
        }
    }

    public void addActionListener( ActionListener l ) {
        if (listeners == null) {
            listeners = new Vector();
        }

        // The vector is created on first use. Adding the same listener twice means it is notified
        // twice.
        listeners.add( l);
    }

    public void removeActionListener( ActionListener listener ) {
        if (listeners == null) {
            return;
        }

        listeners.remove( listener);
    }

    // 点击列表的名称时发生

    private void fireAction( String command ) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // java.awt.event.ActionEvent 构造一个 ActionEvent 对象。 从中可以获取到 事件的
        // ActionCommand .
        ActionEvent ev = new ActionEvent( this, 0, command);

        // Listeners are called in the order they were added, on the caller's thread.
        for (int i = 0; i < listeners.size(); i++) {
            ActionListener al = (ActionListener) listeners.get( i);
            al.actionPerformed( ev);
        }
    }

    // 表的名称 作为
    public String toString() {
        return this.getTitle();
    }

    // 表的列表里的 radiobox 的内容， 复用 actionevent。
    public void actionPerformed( ActionEvent e ) {
        // The row list's command is passed to this frame's listeners unchanged.
        fireAction( e.getActionCommand());
    }

    public void onLinkRequest( Object keyLinkedFrom ) {
        // Only a request coming from another link endpoint fires "request.link"; any other key is
        // ignored.
        if (keyLinkedFrom instanceof LinkEndpoint) {

            fireAction( "request.link");
        }
    }

    public String getTableName() {

        return this.getTitle(); // 标题
    }

    public void startDrag() {

        fireAction( "start.drag");
    }

    public void endDrag() {

        fireAction( "end.drag");
    }

    public void enterDrag() {

        fireAction( "enter.drag");
    }

    public Point[] getAnchors( Object key ) {
        // The key must be an Integer row index.
        int row = ( (Integer) key).intValue();
        // 得到某一行的bound
        Rectangle rect = table.getCellBounds( row, row);
        // 视口的位置
        Point viewPosition = this.scrollPane.getViewport().getViewPosition();

        // 滚动条的 bound
        Rectangle scrollPaneBounds = scrollPane.getBounds();
        // 所在行的 Y 坐标
        int itemY = rect.y - viewPosition.y;
        // 加上行高度的一半
        itemY += rect.height / 2;
        // 小于0 的情况，按照0 算
        if (itemY < 0) {
            // Example: a row at y 40 with height 20, viewed with the scroll position at y 30,
            // gives 40 - 30 + 10 = 20. Rows scrolled out of view are pinned to the top or bottom
            // of the scroll pane.
            itemY = 0;
        }
        else
        // 高于 滚动条
        if (itemY > scrollPaneBounds.height) {
            itemY = scrollPaneBounds.height;
        }

        Rectangle frameBounds = getBounds();

        // Adds the frame's y, the scroll pane's y and the root pane's y, so the point is in the
        // coordinates of the frame's parent.
        itemY += ( frameBounds.y + scrollPaneBounds.y + getRootPane().getY());
        // 取某一行 位置
        Point[] anchors = new Point[2];
        // frame 的 左边位置，
        anchors[0] = new Point( frameBounds.x, itemY);
        // frame 的 右边位置
        anchors[1] = new Point( frameBounds.x + frameBounds.width, itemY);
        return anchors;
    }

    // 得到所有的 标题
    public Object[] getValues() {
        return table.getItemArray();
    }

    // the checked columns, in list order
    public Object[] getColumnNames() {
        Vector names = new Vector();
        for (int i = 0; i < table.getModel().getSize(); i++) {
            if (table.isChecked( i)) {
                names.add( table.getItem( i));
            }
        }
        return names.toArray();
    }

    public String getItemAt( int index ) {
        return (String) table.getItem( index);
    }

    public int sideOf( Point point ) {
        Rectangle bounds = getBounds();
        // Edges are tested in the order right, bottom, left; any point on none of them counts as
        // the top. The points from getAnchors lie exactly on the left or right x, so they map to
        // those two sides.
        if (point.x == bounds.x + bounds.width) {
            return Linkable.SIDE_RIGHT;
        }

        if (point.y == bounds.y + bounds.height) {
            return Linkable.SIDE_BOTTOM;
        }

        if (point.x == bounds.x) {
            return Linkable.SIDE_LEFT;
        }
        return Linkable.SIDE_TOP;
    }

    public Link linkTo( LinkEndpoint other ) {
        Link link = new Link( this, other, this.getKey(), other.getKey());
        // 属性
        try {
            // first ，联结的 列名称。
            Object fromField = table.getItem( ( (Integer) this.getKey()).intValue());

            // The other endpoint must be a TableFrame with an Integer key; otherwise the cast
            // throws, and the link is returned with neither property set.
            Object toField = ( (TableFrame) other).table.getItem( ( (Integer) other.getKey()).intValue());

            // Example: column id of orders linked to column order_id of items is named "orders.id
            // -> items.order_id".
            link.setProperty( "linkName", this.getTitle() + "." + fromField + " -> " + ( (TableFrame) other).getTitle() + "." + toField);

            link.setProperty( LinkPropertyEditor.PROPERTY_KEY, LinkPropertyEditor.OPTION_FIRST);

        } catch (Exception e) {
        }

        return link;
    }

    public Object getKey() {
        // The selected row is read at call time, so the key records whichever row is selected when
        // the link is made.
        return new Integer( table.getSelectedIndex());
    }

    private static Class loadClass( String className ) {
        try {
            return Class.forName( className);
        } catch (ClassNotFoundException e) {
            // This runs during TableFrame's static initialisation, so a missing class surfaces as
            // an error when TableFrame is first used.
            throw new NoClassDefFoundError( e.getMessage());
        }
    }
}
