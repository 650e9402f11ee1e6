/*
 * Paints an editable grid of cells held by a SheetGridAdapter and turns mouse and keyboard input
 * into selection, resizing, clipboard and structure edits on that model. The selection lives in
 * the model's viewport rectangle, measured in cells: x is the column, y the row, and width and
 * height are the counts. The mouse handlers share one DragState: mouseMoved hit-tests the
 * selection edges and arms a resize, mousePressed starts a selection or opens the cell editor,
 * mouseDragged extends the selection or moves an XOR guide line, and mouseReleased commits. Edits
 * that keep history go through addUndoableEdit, and changes are reported through fireChange to the
 * single change listener.
 */
package com.alsatec.excel;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZText;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.ZBorder;
import com.alsatec.designer.ReportClipboard;
import com.alsatec.designer.CellEditor;
import com.alsatec.designer.UndoHistory;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.action.CopyAction;
import com.alsatec.designer.action.CutAction;
import com.alsatec.designer.action.DeleteAction;
import com.alsatec.designer.action.DesignerAction;
import com.alsatec.designer.action.PasteAction;
import com.alsatec.designer.action.RedoAction;
import com.alsatec.designer.action.UndoAction;
import com.alsatec.designer.layer.LayerOps;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * TableEditPanel paints a table
 */
public final class TableEditPanel extends JPanel implements MouseListener,
		MouseMotionListener, KeyListener {
	/**
	 * Created by the first addUndoableEdit; until then undo and redo do nothing.
	 */
	UndoHistory undoManager;
	/**
	 * Shown whenever the pointer is not over a resize edge of the selection.
	 */
	static final Cursor defaultCursor = ZUtil
			.createCursor(ZUtil
					.getIcon("/com/alsatec/icons/cursor0.gif"));
	static final Cursor rowResizeCursor = Cursor
			.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
	static final Cursor columnResizeCursor = Cursor
			.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

	static {
		// these cursors are loaded but not kept
		Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		ZUtil.createCursor(ZUtil
				.getIcon("/com/alsatec/icons/thincross.gif"));
	}

	/**
	 * One-pixel dash and one-pixel gap, drawn in XOR mode by DragLine.
	 */
	static final BasicStroke dashedStroke = new BasicStroke(1f,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 1,
					1 }, 0.0f);
	/**
	 * When null, getVisibleCells returns the whole table, so every row and column is painted.
	 */
	SheetScrollPane scrollPane;
	/**
	 * Shared by all mouse handlers: mouseMoved arms a resize, mousePressed and mouseDragged
	 * advance the interaction, and finishInteraction resets it.
	 */
	DragState dragState = new DragState();

	private SheetGridAdapter model;

	/**
	 * Non-null only while a column resize is in progress; paintDragLine draws it in preference to
	 * rowDragLine.
	 */
	private DragLine columnDragLine; // the vertical line when a column is
										// resized
	private DragLine rowDragLine; // the horizontal line when a row is resized
	/**
	 * mouseMoved compares it with the component's current cursor so that setCursor runs only on a
	 * change.
	 */
	Cursor currentCursor;
	/**
	 * Order matters: bindButtons gives buttons[i] the action at index i, and the popup menu lists
	 * the actions in this order.
	 */
	private DesignerAction[] actions;

	private UndoAction undoAction;
	private RedoAction redoAction;
	ActionListener changeListener;
	/**
	 * Made on the first cell edit and reused afterwards; keyTyped reads its editor right after
	 * openCellEditor.
	 */
	private CellEditListener cellEditor;
	private JPopupMenu popupMenu;

	/**
	 * Pointer state of the panel, with two separate codes. mode holds these constants while
	 * hovering or selecting, or the panel's DRAG_SIZE_ROW and DRAG_SIZE_COLUMN during a resize.
	 * pendingAction holds the panel's DRAG_ constants.
	 */
	static final class DragState {
		static final int DEFAULT = 0;
		static final int D_TABLE_ROW = 1; // pointer on the lower boundary of the selection
		static final int D_TABLE_COLUMN = 2; // pointer on the right boundary of the selection
		static final int SELECTED = 3;
		static final int SELECTING = 8; // selecting cells

		int pendingAction;
		int mode; // the state of drag event
		/**
		 * Anchor cell of a range selection; mouseMoved also overwrites these with the index of the
		 * row or column under a resize edge.
		 */
		int anchorRow; // anchor point
		int anchorColumn; // ^
		/**
		 * During a resize, x is the pixel offset of the left edge of the column being resized and
		 * y is the top edge of the row. The new size is the pointer position minus this value.
		 */
		Point grabPoint = new Point(); // drag start point
		Point lastCell = new Point(); // the last cell selected
		/**
		 * Last pointer position seen by mouseMoved or mouseDragged. commitDrag uses it as the
		 * release position, because mouseReleased does not update it.
		 */
		Point mouse = new Point();
	}

	/**
	 * Full-length guide line drawn across the parent container during a row or column resize. Only
	 * x matters for VERTICAL (1) and only y for HORIZONTAL; the other coordinate stays -1.
	 */
	final class DragLine {
		static final int HORIZONTAL = 0;
		static final int VERTICAL = 1;

		int axis;
		Point point;

		DragLine(int axis, int position) {
			point = new Point(-1, -1);
			if (axis == 1) {
				point.x = position;
			} else {
				point.y = position;
			}
			this.axis = axis;
		}

		public final void update(int x, int y) {
			if (this.axis == 1) {
				this.point.x = x;
			} else {
				this.point.y = y;
			}
		}

		/**
		 * Draws in XOR mode, so painting the same line twice erases it; dragUpdate relies on this
		 * to remove the old position without a repaint. Nothing is drawn while the panel has no
		 * parent.
		 */
		public final void paint(Graphics2D g2) {
			Container parent = null;
			int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
			if ((parent = TableEditPanel.this.getParent()) != null) {
				if (this.axis == 1) {
					x2 = x1 = this.point.x;
					y1 = 0;
					y2 = parent.getHeight();
				} else {
					y2 = y1 = this.point.y;
					x1 = 0;
					x2 = parent.getWidth();
				}

				g2.setXORMode(Color.white);
				g2.setStroke(dashedStroke);
				g2.setColor(Color.DARK_GRAY);
				g2.draw(new Line2D.Float(x1, y1, x2, y2));
				// Restores normal painting so that later drawing on the same Graphics is not
				// XORed.
				g2.setPaintMode();
			}
		}
	}

	/**
	 * Builds the clipboard, delete, undo and redo actions as anonymous subclasses whose
	 * actionPerformed acts on the model's current viewport, then binds them to keystrokes. The
	 * layout is null because all content is painted in paintComponent.
	 */
	public TableEditPanel(SheetGridAdapter model) {
		super();
		this.setOpaque(true);
		this.setBackground(Color.WHITE);

		this.model = model;
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.setLayout(null);
		addKeyListener(this);

		CopyAction copyAction = new CopyAction((DesignerFrame) null) {
			public final void actionPerformed(ActionEvent e) {
				copyCells(modelOf(TableEditPanel.this).getViewport());
			}
		};

		CutAction cutAction = new CutAction((DesignerFrame) null) {
			public final void actionPerformed(ActionEvent e) {
				cutCells(modelOf(TableEditPanel.this).getViewport());
			}
		};

		PasteAction pasteAction = new PasteAction((DesignerFrame) null) {
			public final void actionPerformed(ActionEvent e) {
				pasteCells(modelOf(TableEditPanel.this).getViewport());
			}
		};
		DeleteAction deleteAction = new DeleteAction((DesignerFrame) null) {
			public final void actionPerformed(ActionEvent e) {
				deleteCells(modelOf(TableEditPanel.this).getViewport());
			}
		};

		undoAction = new UndoAction((DesignerFrame) null) {
			public final void actionPerformed(ActionEvent e) {
				undo();
			}
		};

		redoAction = new RedoAction((DesignerFrame) null) {
			public final void actionPerformed(ActionEvent e) {
				redo();
			}
		};

		// With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT these fire while the panel or a component inside
		// it has focus; mousePressed requests focus so that they apply after a click.
		registerKey(KeyEvent.VK_C, InputEvent.CTRL_MASK, copyAction);
		registerKey(KeyEvent.VK_X, InputEvent.CTRL_MASK, cutAction);
		registerKey(KeyEvent.VK_V, InputEvent.CTRL_MASK, pasteAction);
		registerKey(KeyEvent.VK_DELETE, 0, deleteAction);
		registerKey(KeyEvent.VK_Z, InputEvent.CTRL_MASK, undoAction);
		registerKey(KeyEvent.VK_Y, InputEvent.CTRL_MASK, redoAction);
		// There is no history yet, so both actions start disabled; addUndoableEdit hands them to
		// the history when it creates it.
		undoAction.setEnabled(false);
		redoAction.setEnabled(false);

		// The order here is the one bindButtons and the popup menu rely on.
		this.actions = new DesignerAction[] { undoAction, redoAction,
				copyAction, cutAction, pasteAction, deleteAction };
	}

	private void registerKey(int key, int modifiers, Action action) {
		this.registerKeyboardAction(action, KeyStroke.getKeyStroke(key,
				modifiers), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Pairs buttons with actions by index: undo, redo, copy, cut, paste, delete. More than six
	 * buttons throws ArrayIndexOutOfBoundsException. The text is cleared after setAction, which
	 * copies the action's name onto the button.
	 */
	public final void bindButtons(JButton[] buttons) {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setAction(this.actions[i]);
			buttons[i].setText(null);
		}
	}

	/**
	 * Merging and unmerging change the model and notify the listener but add nothing to the undo
	 * history.
	 */
	public final void mergeCells(Rectangle rectangle) {
		this.model.mergeRegion(rectangle);
		this.fireChange();
	}

	public final void unmergeCells(Rectangle rectangle) {
		this.model.unmergeOverlapping(rectangle);
		this.fireChange();
	}

	/**
	 * The model changes first, then a StructureUndoEdit records the index; its boolean is true for
	 * a column and false for a row.
	 */
	public final void insertColumn(int column) {
		this.model.insertColumn(column);
		this.addUndoableEdit(new StructureUndoEdit(this, column, true));
		this.fireChange();
	}

	public final void insertRow(int row) {
		this.model.insertRow(row);
		this.addUndoableEdit(new StructureUndoEdit(this, row, false));
		this.fireChange();
	}

	/**
	 * Removing a row or column, like merging, records no undo edit.
	 */
	public final void deleteColumn(int column) {
		this.model.removeColumn(column);
		this.fireChange();
	}

	public final void deleteRow(int row) {
		this.model.removeRow(row);
		this.fireChange();
	}

	/**
	 * Does nothing before any edit has been recorded. Otherwise an exception from the history
	 * propagates to the caller, and no change is fired.
	 */
	public final void redo() throws CannotRedoException {
		if (this.undoManager != null) {
			this.undoManager.redo();
			this.fireChange();
		}
	}

	public final void undo() throws CannotUndoException {
		if (this.undoManager != null) {
			this.undoManager.undo();
			this.fireChange();
		}
	}

	/**
	 * Creates the history lazily and connects the undo and redo actions to it before the first
	 * edit is added.
	 */
	public final void addUndoableEdit(UndoableEdit e) {
		if (this.undoManager == null) {
			this.undoManager = new UndoHistory();
			this.undoManager.setActions(this.undoAction, this.redoAction);
		}
		this.undoManager.addEdit(e);
	}

	/**
	 * Returns the block of cells that the scroll pane's view rectangle covers, as top row and left
	 * column plus column and row counts. Each loop adds sizes until the running total passes an
	 * edge of the view. Example with row heights 20, 20, 20 and a view at y=25 of height 30: the
	 * top loop stops at row 1 (total 40 > 25), the bottom loop stops at row 2 (total 60 > 55),
	 * giving two rows.
	 */
	private ZCell getVisibleCells() {
		if (this.scrollPane == null) {
			return new ZCell(0, 0, this.model.getColumnCount(), this.model
					.getRowCount());
		}
		Rectangle rectangle = this.scrollPane.getViewRect();
		ZCell topLeft = new ZCell();

		int i, rowCount = this.model.getRowCount(), columnCount = this.model
				.getColumnCount();

		int j;
		int k = 0;
		// compute the upper row index
		for (i = 0; i < rowCount; i++) {
			k += this.model.getRowHeight(i);
			if (k > rectangle.y) {
				break;
			}
		}
		topLeft.row = i;

		k = 0;
		// compute the left cell index
		for (j = 0; j < columnCount; j++) {
			k += this.model.getColumnWidth(j);
			if (k > rectangle.x) {
				break;
			}
		}
		topLeft.column = j;

		k = 0;
		// compute the right cell index
		for (j = 0; j < columnCount; j++) {
			k += this.model.getColumnWidth(j);
			if (k > rectangle.x + rectangle.width) {
				break;
			}
		}

		k = 0;
		// compute the bottom cell index
		for (i = 0; i < rowCount; i++) {
			k += this.model.getRowHeight(i);
			if (k > rectangle.y + rectangle.height) {
				break;
			}
		}

		// A loop that never passes its edge leaves the index equal to the count, so the far ends
		// are clamped to the last row and column.
		i = Math.min(i, this.model.getRowCount() - 1);
		j = Math.min(j, this.model.getColumnCount() - 1);
		return new ZCell(topLeft.row, topLeft.column, j - topLeft.column + 1, i
				- topLeft.row + 1);
	}

	/**
	 * @param x mouse_point_x
	 * @param y mouse_point_y
	 * @return the cell contains the point
	 */
	private ZCell cellAt(int x, int y) {
		// Walks the columns until the running width reaches x, then the rows until the running
		// height reaches y. A pixel exactly on a boundary belongs to the earlier cell. Example
		// with widths 50 and 50: x=50 gives column 0 and x=51 gives column 1. Here i is the column
		// and j the row, and the cell goes through model.resolveCell before it is returned.
		int i = -1, j = -1;

		int k = 0;
		// accumulate the pixels_width_of_columns till reached the x
		do {
			i++;
		} while ((k += model.getColumnWidth(i)) < x);
		k = 0;
		// accumulate the pixels_height_of_rows till reached y
		do {
			j++;
		} while ((k += model.getRowHeight(j)) < y);

		return model.resolveCell(new ZCell(j, i));
	}

	/**
	 * Paint the the selection rectangle and the frame
	 */
	private void paintSelection(Graphics2D g2) {
		// The viewport is in cells; computeBounds takes row, column, column count and row count,
		// and returns the pixel rectangle that is drawn.
		Rectangle viewport = this.model.getViewport();

		Rectangle rectangle = this.model.computeBounds(viewport.y,
				viewport.x, viewport.width, viewport.height,
				null);
		ZTable.paintSelectionFrame(g2, rectangle);

		// The fill is drawn at 55% opacity so that cell content stays visible under the selection.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				0.55f));

		// Insets the fill inside the frame by 3 pixels on the left and top and 2 on the right and
		// bottom. Example: a 100x20 frame at 0,0 becomes a fill at 3,3 of size 95x15.
		rectangle.grow(-2, -2);
		rectangle.x++;
		rectangle.y++;
		rectangle.width--;
		rectangle.height--;
		g2.setColor(ZTable.SELECTION_COLOR);
		g2.fill(rectangle);
	}

	/**
	 * click start point, prepare for a selection drag
	 */
	private ZCell beginSelection(int xMouse, int yMouse) {
		// Anchors a new range at the cell under the pointer and sets the viewport to that single
		// cell. If cellAt throws, the exception is swallowed, null is returned, and the drag state
		// is left unchanged.
		try {
			ZCell cell = cellAt(xMouse, yMouse);
			Rectangle r = new Rectangle();
			r.setRect(cell.column, cell.row, 1, 1);

			dragState.mode = DragState.SELECTING;
			dragState.anchorRow = r.y;
			dragState.anchorColumn = r.x;

			dragState.lastCell.x = dragState.anchorColumn;
			dragState.lastCell.y = dragState.anchorRow;

			dragState.pendingAction = DRAG_SELECTION;

			model.setViewport((Rectangle) r.clone());
			return cell;
		} catch (Exception ex) {
			// ignore
		}
		return null;
	}

	/**
	 * Reset column/row size after a column/row resize drag
	 */
	private void commitDrag() {
		// Applies a finished resize. The new size is the release position minus the armed edge
		// offset, and it is given to every selected column or row. Example: a column armed at left
		// edge 100 and released at x=160 makes each selected column 60 wide. A non-positive result
		// leaves the sizes alone but still records an edit. Old and new sizes are indexed from the
		// selection start for SizeUndoEdit. An exception is printed and skips fireChange.
		try {
			Rectangle currentSelection = model.getViewport();
			if (dragState.mode == DRAG_SIZE_COLUMN) {
				int swidth = dragState.mouse.x - dragState.grabPoint.x;

				/*
				 * record the column widths before resizing, for undo
				 */
				int[] oldColumnWidths = new int[currentSelection.width];
				for (int col = currentSelection.x; col < currentSelection.x
						+ currentSelection.width; col++) {
					oldColumnWidths[col - currentSelection.x] = model
							.getColumnWidth(col);
				}

				if (swidth > 0)
				for (int col = currentSelection.x; col < currentSelection.x
						+ currentSelection.width; col++) {
					model.setColumnWidth(col, swidth);
				}

				/*
				 * after resizing, we get the new pixels_width_of_cols
				 */
				int[] newColumnWidths = new int[currentSelection.width];
				for (int col = currentSelection.x; col < currentSelection.x
						+ currentSelection.width; col++) {
					newColumnWidths[col - currentSelection.x] = model
							.getColumnWidth(col);
				}

				// Once cleared, paintDragLine no longer draws the column line.
				columnDragLine = null;
				addUndoableEdit(new SizeUndoEdit(this,
						currentSelection.x, oldColumnWidths, newColumnWidths,
						true));
			} else if (dragState.mode == DRAG_SIZE_ROW) {
				int swidth = dragState.mouse.y - dragState.grabPoint.y;
				// create undo_action
				int[] oldRowHeights = new int[currentSelection.height];
				for (int row = currentSelection.y; row < currentSelection.y
						+ currentSelection.height; row++) {
					oldRowHeights[row - currentSelection.y] = model
							.getRowHeight(row);
				}

				if (swidth > 0)
				for (int row = currentSelection.y; row < currentSelection.y
						+ currentSelection.height; row++) {
					model.setRowHeight(row, swidth);
				}

				int[] newRowHeights = new int[currentSelection.height];
				for (int row = currentSelection.y; row < currentSelection.y
						+ currentSelection.height; row++) {
					newRowHeights[row - currentSelection.y] = model
							.getRowHeight(row);
				}
				addUndoableEdit(new SizeUndoEdit(this, currentSelection.y,
						oldRowHeights, newRowHeights, false));
				rowDragLine = null;
			}
			this.fireChange();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	/**
	 * notify the change listener
	 */
	private void fireChange() {
		// The listener always receives a null event, so it cannot read a source or command from
		// it.
		if (changeListener != null) {
			changeListener.actionPerformed(null);
		}
	}

	/**
	 * drag-finished, restore initial state
	 */
	private void finishInteraction() {
		// Called on release, and from mouseMoved when an action is still pending. A selection
		// needs no further work, while a resize is committed. Both codes return to idle whatever
		// was pending.
		if (dragState.pendingAction != DRAG_NONE) {
			if (dragState.pendingAction == DRAG_SELECTION) {
				resetPending();
			} else if (dragState.pendingAction == DRAG_RESIZE) {
				commitDrag();
			}
		}
		dragState.pendingAction = DRAG_NONE;
		dragState.mode = DragState.DEFAULT;
	}

	/**
	 * paint the table: table frame,column,rows,label
	 */
	public final void paintComponent(Graphics g) {

		// Paints the visible block cell by cell: an empty cell as a light gray outline, a filled
		// unmerged cell as a label at its own size. Merged cells are skipped in that pass and
		// drawn afterwards from the model's merged list at their full bounds. Borders are gathered
		// as BorderedCell entries and drawn after every cell so that neighbouring fills cannot
		// cover them. The selection is painted on top of everything.
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());
		ZCell visibleCells = getVisibleCells();

		// get pixels of x
		int xOffward = model.getColumnOffset(visibleCells.column);
		// get pixels of y
		int yOffward = model.getRowOffset(visibleCells.row);

		// Left pixel edge of the first visible column; each row restarts x from here.
		int rowOffward = xOffward;

		// One label and one constraints object are reused for all cells. The constraints are reset
		// to a 1x1 span before resolveCell fills them in for each cell.
		ZLabel label = new ZLabel();
		label.setBorderAlways(true);
		label.setBackColor(Color.WHITE);
		ZCell constraints = new ZCell();
		label.setConstraints(constraints);
		// the BorderedCell is a border with position and size
		Vector borders = new Vector();

		// paint the cells
		for (int row = visibleCells.row; row < visibleCells.row
				+ visibleCells.rowSpan; row++) {
			xOffward = rowOffward;
			int rowHeight = model.getRowHeight(row);
			if (row == 10) {
				row += 0;
			}
			for (int col = visibleCells.column; col < visibleCells.column
					+ visibleCells.colSpan; col++) {
				int colWidth = model.getColumnWidth(col);

				constraints.row = row; // the row
				constraints.column = col; // the column
				constraints.colSpan = 1; // column span
				constraints.rowSpan = 1; // row span

				if (!model.hasCell(row, col)) {
					g2.setColor(Color.lightGray);
					g2.setStroke(new BasicStroke(1f));
					g2.drawRect(xOffward, yOffward, colWidth, rowHeight);
				} else {
					model.resolveCell(constraints);
					model.readLabel(row, col, label);
					// A cell that is part of a merged area is left for the merged pass below.
					if (!constraints.isMerged()) {
						label.setBounds(xOffward, yOffward, colWidth, rowHeight);
						label.paint(g2);
						ZBorder border;
						if ((border = label.getBorder()) != null) {
							borders.add(new BorderedCell(this, border, xOffward,
									yOffward, colWidth, rowHeight));
							label.setBorder(null);
						}
					}
				}
				xOffward += colWidth;
			}
			yOffward += rowHeight;
		}

		// paint the merged cell
		ZCell mergedCells[] = model.getMergedCells();
		// Every merged cell in the model is drawn here, whether or not it lies in the visible
		// block.
		Rectangle rectangle = new Rectangle();
		for (int i = 0; i < mergedCells.length; i++) {
			ZCell mergedCell = mergedCells[i];
			model.readLabel(mergedCell.row, mergedCell.column, label);
			model.computeBounds(mergedCell.row, mergedCell.column, mergedCell.colSpan,
					mergedCell.rowSpan, rectangle);

			label.setBounds(rectangle);

			ZBorder border;
			if ((border = label.getBorder()) != null) {
				borders.add(new BorderedCell(this, border, rectangle));
				label.setBorder(null);
			}

			label.paint(g2);
		}

		for (Iterator it = borders.iterator(); it.hasNext();) {
			BorderedCell bc = (BorderedCell) it.next();
			bc.paintBorder(g2);
		}

		// paint selection rectangle and frame
		paintSelection(g2);
		System.out.println("hihi");
	}

	public final void setScrollPane(SheetScrollPane panel) {
		this.scrollPane = panel;
	}

	public final int getPreferredWidth() {
		return this.model.getTotalWidth();
	}

	public final int getPreferredHeight() {
		return this.model.getTotalHeight();
	}

	public final int getColumnCount() {
		return this.model.getColumnCount();
	}

	public final int getColumnWidth(int column) {
		return this.model.getColumnWidth(column);
	}

	public final int getRowCount() {
		return this.model.getRowCount();
	}

	public final int getRowHeight(int index) {
		return this.model.getRowHeight(index);
	}

	/**
	 * The total pixel size of all rows and columns, which an enclosing scroll pane can use to size
	 * its view.
	 */
	public final Dimension getPreferredSize() {
		return new Dimension(this.getPreferredWidth(),
				this.getPreferredHeight());
	}

	// MouseListener

	public final void mouseClicked(MouseEvent event) {

	}

	public final void mouseEntered(MouseEvent event) {
	}

	public final void mouseExited(MouseEvent event) {
	}

	// pending actions while the mouse is down
	private static final int DRAG_NONE = 0;
	/**
	 * Values of DragState.pendingAction. DRAG_NONE, DRAG_SELECTION and DRAG_RESIZE drive
	 * finishInteraction and mouseDragged; mousePressed sets DRAG_SELECTED when the mode is
	 * SELECTED.
	 */
	private static final int DRAG_SELECTION = 1;
	private static final int DRAG_RESIZE = 2;
	private static final int DRAG_SELECTED = 203;
	// drag modes while a row or column is resized
	private static final int DRAG_SIZE_ROW = 4;
	/**
	 * These two values differ from every DragState constant, so mode can hold either set without
	 * ambiguity.
	 */
	private static final int DRAG_SIZE_COLUMN = 5;

	/**
	 * mouse click on one interesting point
	 * 
	 * @param event get the buttons state
	 */
	public final void mousePressed(MouseEvent event) {
		// Focus is taken so that the registered keystrokes and keyTyped reach this panel. The
		// right button opens the popup and does not start a selection; any other press hides an
		// open popup.
		requestFocus();
		if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			JPopupMenu menu = getPopupMenu();
			menu.show(this, event.getX(), event.getY());
		} else {
			if (popupMenu != null && popupMenu.isVisible()) {
				popupMenu.setVisible(false);
			}
		}

		if (dragState.mode == DragState.SELECTED) {
			// moving the selected cell
			dragState.pendingAction = DRAG_SELECTED;
			dragState.mode = DragState.DEFAULT;
		} else {
			// A press acts only when the mode is idle. A double click opens the editor on the cell
			// under the pointer, and a single click selects that cell and fires a change. The
			// pending selection is cleared at once, so the first mouseDragged call runs
			// beginSelection again at the drag position. While a resize edge is armed, a press
			// does nothing here, and the drag that follows starts the resize.
			if (dragState.mode == DragState.DEFAULT
					&& (event.getModifiers() & InputEvent.BUTTON3_MASK) == 0) {
				int clickCount = event.getClickCount();
				if (clickCount > 1) {
					ZCell cell = cellAt(event.getX(), event.getY());
					openCellEditor(cell);
				} else {
					beginSelection(event.getX(), event.getY());
					resetPending();
					fireChange();
				}
			}
		}
	}

	/**
	 * Built once, on first use: the six actions, a separator, then items that merge or unmerge the
	 * viewport, insert a column or row at its left column or top row, and delete its top row or
	 * left column.
	 */
	private JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			this.popupMenu = new JPopupMenu();
			for (int i = 0; i < actions.length; i++) {
				this.popupMenu.add(actions[i]);
			}
			popupMenu.addSeparator();

			JMenuItem menuItem = new JMenuItem("合并单元格");
			menuItem.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					mergeCells(modelOf(TableEditPanel.this).getViewport());
				}
			});
			this.popupMenu.add(menuItem);

			menuItem = new JMenuItem("撤销合并单元格");
			menuItem.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					unmergeCells(modelOf(TableEditPanel.this).getViewport());
				}
			});
			this.popupMenu.add(menuItem);

			menuItem = new JMenuItem("插入一列");
			menuItem.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					insertColumn(modelOf(TableEditPanel.this).getViewport().x);
				}
			});
			this.popupMenu.add(menuItem);

			menuItem = new JMenuItem("插入一行");
			menuItem.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					insertRow(modelOf(TableEditPanel.this).getViewport().y);
				}
			});
			this.popupMenu.add(menuItem);

			menuItem = new JMenuItem("删除一行");
			menuItem.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					deleteRow(modelOf(TableEditPanel.this).getViewport().y);
				}
			});
			this.popupMenu.add(menuItem);

			menuItem = new JMenuItem("删除一列");
			menuItem.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					deleteColumn(modelOf(TableEditPanel.this).getViewport().x);
				}
			});
			this.popupMenu.add(menuItem);
		}
		return this.popupMenu;
	}

	/**
	 * Takes the model's label for the cell, places it at the cell's full pixel bounds including
	 * spans, and hands it with the model to the shared CellEditListener.
	 */
	private void openCellEditor(ZCell cell) {
		ZLabel label = this.model.getLabel(cell.row, cell.column);
		label.setConstraints(cell);
		label.setBounds(this.model.computeBounds(cell.row, cell.column, cell.colSpan,
				cell.rowSpan, null));
		if (cellEditor == null) {
			cellEditor = new CellEditListener();
		}
		cellEditor.beginEdit(this, label, this.model);
	}

	private void resetPending() {
		dragState.pendingAction = DRAG_NONE;
	}

	/**
	 * begin resizing a row or column and show the drag line.
	 * @param mouseX mouse_point_x
	 * @param mouseY mouse_point_y
	 */
	private void startDrag(int mouseX, int mouseY) {
		// Arms a resize: D_TABLE_ROW becomes a row resize and any other mode a column resize. The
		// guide line starts at the pointer but never before the edge offset. It is drawn at once
		// through getGraphics, outside the normal paint cycle.
		dragState.pendingAction = DRAG_RESIZE;
		dragState.mode = ((dragState.mode == DragState.D_TABLE_ROW) ? DRAG_SIZE_ROW
				: DRAG_SIZE_COLUMN);

		if (dragState.mode == DRAG_SIZE_COLUMN) // enter column dragging
		{
			int x = Math.max(mouseX, dragState.grabPoint.x);
			columnDragLine = new DragLine(DragLine.VERTICAL, x);
		} else {
			int y = Math.max(mouseY, dragState.grabPoint.y);
			rowDragLine = new DragLine(DragLine.HORIZONTAL, y);
		}

		Graphics g = this.getGraphics();
		this.paintDragLine(g);
		if (g != null)
			g.dispose();
	}

	public final void mouseReleased(MouseEvent event) {
		this.finishInteraction();
	}

	/**
	 * move the resize line to the mouse
	 * @param xMouse mouse's X
	 * @param yMouse mouse's Y
	 */
	private void dragUpdate(int xMouse, int yMouse) {
		// Moves the XOR guide line: drawing it at its old place erases it, then it is updated and
		// drawn at the new place. Example: moving from x=150 to x=170, the first paint clears 150
		// and the second draws 170. Movement only along the other axis, or no resize in progress,
		// returns before touching the screen. The line is kept at or past the edge offset.
		DragLine d;
		int x = 0, y = 0;

		// 1. erase old line
		Graphics g = null;

		if (dragState.mode == DRAG_SIZE_COLUMN) {

			if (xMouse == dragState.mouse.x) {
				return;
			}
			x = Math.max(xMouse, dragState.grabPoint.x);
			g = this.getGraphics();
			paintDragLine(g);

			d = columnDragLine;
		} else if (dragState.mode == DRAG_SIZE_ROW) {
			if (yMouse == dragState.mouse.y) {
				return;
			}
			y = Math.max(yMouse, dragState.grabPoint.y);
			g = this.getGraphics();
			paintDragLine(g);

			d = rowDragLine;
		} else {
			return;
		}

		// 2. move the line
		d.update(x, y);

		// 3. draw the line again
		paintDragLine(g);
		if (g != null)
			g.dispose();
	}

	/**
	 * mouse press, drag selection or resizing columns/rows.
	 */
	public final void mouseDragged(MouseEvent event) {
		// During a resize only the guide line moves, and no change is fired per step; commitDrag
		// reports the result once. A selection drag extends the range. An idle drag starts a
		// resize when an edge is armed and otherwise begins a selection. The position is stored
		// after the branch, so dragUpdate compares against the previous event.
		int mouseX = event.getX();
		int mouseY = event.getY();

		boolean fireChange = true;
		// resizing a column or row
		if (dragState.pendingAction == DRAG_RESIZE) {
			dragUpdate(mouseX, mouseY);
			fireChange = false;

			// dragging selection
		} else if (dragState.pendingAction == DRAG_SELECTION) {
			updateRangeSelection(mouseX, mouseY);
		} else if (dragState.pendingAction == DRAG_NONE) {
			// D_TABLE_ROW or D_TABLE_COLUMN, begin resizing
			if ((dragState.mode == DragState.D_TABLE_ROW)
					|| (dragState.mode == DragState.D_TABLE_COLUMN)) {
				startDrag(mouseX, mouseY);
				fireChange = false;
			} else if (dragState.mode != DragState.SELECTED) {
				beginSelection(mouseX, mouseY);
			}
		}

		dragState.mouse.setLocation(mouseX, mouseY);
		// notify the reference to update selection
		if (fireChange) {
			this.fireChange();
		}
	}

	/**
	 * update the selection from the drag point to current
	 */
	private void updateRangeSelection(int mouseX, int mouseY) {
		// Only a move into a different cell updates the viewport; lastCell is refreshed before
		// that check. The new range spans the anchor and the current cell in either direction.
		// Example: anchor column 4 row 2 and pointer at column 1 row 5 give x=1, y=2, width 4,
		// height 4. Exceptions are printed and the selection is left as it was.
		Rectangle r = new Rectangle();
		int row, col;
		try {
			ZCell cell = cellAt(mouseX, mouseY);
			// update selection only if last cell not equal to current cell
			boolean updated = (dragState.lastCell.x != cell.column)
					|| (dragState.lastCell.y != cell.row);
			// update last_cell
			dragState.lastCell.x = cell.column;
			dragState.lastCell.y = cell.row;

			if (!updated) {
				return;
			}
			// recompute the selection
			r.setRect(dragState.anchorColumn, dragState.anchorRow, cell.column,
					cell.row);
			col = Math.min(dragState.anchorColumn, cell.column);
			row = Math.min(dragState.anchorRow, cell.row);
			r.x = col;
			r.y = row;
			r.width = Math.abs(cell.column - dragState.anchorColumn) + 1;
			r.height = Math.abs(cell.row - dragState.anchorRow) + 1;

			model.setViewport(r);

			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the labels of a model region, measured in cells, to the shared ReportClipboard;
	 * clipboard failures are printed.
	 */
	final void copyCells(Rectangle selected) { // the location in the model, not panel
		ZLabel[] labels = model.readLabels(selected);
		try {
			ReportClipboard.getInstance().copy(labels);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Pastes clipboard components so that the top-left of their bounding box lands on the
	 * selection's top-left. When there are several components, all of them need cell constraints.
	 * A lone component that is unconstrained or one cell in size is placed at the resolved
	 * selected cell. The previous labels and the written labels are recorded together as one
	 * CompoundEdit. Any exception is printed and ends the paste.
	 */
	final void pasteCells(Rectangle selected) {
		try {
			// retrieve object from clipboard
			ReportClipboard cb = ReportClipboard.getInstance();
			ZComponent[] comps = cb.paste();
			if (comps == null || comps.length == 0) {
				return;
			}
			int minColumn = Integer.MAX_VALUE;
			int minRow = Integer.MAX_VALUE;
			int maxColumn = 0;
			int maxRow = 0;

			ZCell firstZCell = (ZCell) comps[0].getConstraints();
			// Only the first component is checked here; when there are several, missing
			// constraints on it cancel the paste.
			if ((firstZCell == null) && (comps.length > 1)) {
				return;
			}
			ZCell firstCell = (ZCell) comps[0].getConstraints();
			if (comps.length == 1
					&& (firstCell == null || (firstCell != null
							&& firstCell.colSpan == 1 && firstCell.rowSpan == 1))) {
				// a single one-cell component goes to the selected cell
				int row = selected.y;
				int col = selected.x;
				comps[0].setConstraints(this.model
						.resolveCell(new ZCell(row, col)));
			}

			// The bounding box of the pasted cells.
			for (int i = 0; i < comps.length; i++) {
				ZComponent c = comps[i];
				ZCell zc = (ZCell) c.getConstraints();

				// compute paste location
				if (zc.column < minColumn) {
					minColumn = zc.column;
				}
				if (zc.row < minRow) {
					minRow = zc.row;
				}
				if ((zc.row + zc.rowSpan - 1) > maxRow) {
					maxRow = zc.row + zc.rowSpan - 1;
				}
				if ((zc.column + zc.colSpan - 1) > maxColumn) {
					maxColumn = zc.column + zc.colSpan - 1;
				}
			}

			// Shift that moves the block's top-left onto the selection. Example: a block spanning
			// columns 2 to 4 and rows 5 to 6, pasted at column 8, row 1 of a 10-column table,
			// gives offsets +6 and -4; the width of 3 is clipped to 2 and the height stays 2.
			int xOffset = selected.x - minColumn, yOffset = selected.y - minRow;
			// before we paste, size the selected area to the pasted cells,
			// clipped to the table
			{
				selected.width = maxColumn - minColumn + 1;
				selected.height = maxRow - minRow + 1;

				if (selected.width + selected.x > model.getColumnCount()) {
					selected.width = model.getColumnCount() - selected.x;
				}
				if (selected.height + selected.y > model.getRowCount()) {
					selected.height = model.getRowCount() - selected.y;
				}
			}

			model.setViewport(selected); // the pasted cells' size might larger
											// than current selected
											// cell size.
			selected = model.getViewport();

			// The viewport is read back after it is set, so the captured labels and the blanked
			// area follow the model's own selection.
			ZLabel[] oldLabels = model.readLabels(selected);
			CompoundEdit compoundEdit = new CompoundEdit();
			compoundEdit.addEdit(new LabelStyleRevertEdit(this, oldLabels));
			// clear old cells out
			model.addBlankCells(selected.x, selected.y, selected.width,
					selected.height);

			Vector v = new Vector();
			for (int i = 0; i < comps.length; i++) {
				ZComponent c = comps[i];
				if (!(c instanceof ZLabel)) {
					continue;
				}

				// get component constraints
				ZCell cons = (ZCell) c.getConstraints();
				cons.column += xOffset;
				cons.row += yOffset;

				// A label whose shifted span would run past the last row or column is skipped,
				// just like a component that is not a label.
				if ((cons.row + cons.rowSpan) > model.getRowCount()
						|| (cons.column + cons.colSpan) > model.getColumnCount()) {
					continue;
				}
				ZLabel label = (ZLabel) c;
				// A ZText is written with its variable as the label text.
				if (c instanceof ZText) {
					label.setText(((ZText) c).getVariable());
				}
				model.writeLabel(cons.row, cons.column, label);
				v.add(label);
			}

			// Both edits enter the history as a single step.
			compoundEdit.addEdit(new LabelStyleEdit(this,
					(ZLabel[]) v.toArray(new ZLabel[0])));
			addUndoableEdit(compoundEdit);
			this.fireChange();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only the delete step records an undo edit.
	 */
	final void cutCells(Rectangle selected) {
		copyCells(selected);
		deleteCells(selected);
	}

	/**
	 * The labels are read before blanking so that the revert edit holds the previous contents.
	 */
	final void deleteCells(Rectangle selected) {
		ZLabel[] labels = model.readLabels(selected);
		model.addBlankCells(selected.x, selected.y,
				selected.width, selected.height);
		this.addUndoableEdit(new LabelStyleRevertEdit(this, labels));
		this.fireChange();
	}

	// test if the pointer is on the boundary of selected area
	private Object findResizeHandle(int mouseX, int mouseY) {
		// Returns a handle only when the model reports the pointer on the selection's right edge
		// (3) or lower edge (2). The handle names the last column or row of the selection and the
		// pixel offset of its left or top edge. Results 0 and 1, and any other value, give null.
		int handleType = model.hitTestHandle(mouseX, mouseY);
		if ((handleType == 0) || (handleType == 1)) {
			return null;
		}
		Rectangle currentSelection = model.getViewport();
		if (handleType == 3) // move mouse on the right boundary
		{
			int col = (currentSelection.x + currentSelection.width) - 1;
			return new ColumnResizeHandle(this, col, getColumnOffset(col));
		}
		if (handleType == 2) // move mouse on the lower boundary
		{
			int row = (currentSelection.y + currentSelection.height) - 1;
			return new RowResizeHandle(this, row, getRowOffset(row));
		}
		return null;

	}

	/**
	 * Top pixel edge of a row, which is the sum of the heights of all rows above it. Example with
	 * heights 20, 25, 30: row 2 starts at 45 and row 0 at 0.
	 */
	private int getRowOffset(int row) {
		int i = 0;
		for (int j = 0; j < row; j++) {
			i += model.getRowHeight(j);
		}

		return i;
	}

	/**
	 * The same sum over column widths, giving a column's left edge.
	 */
	private int getColumnOffset(int column) {
		int i = 0;
		for (int j = 0; j < column; j++) {
			i += model.getColumnWidth(j);
		}
		return i;
	}

	/**
	 * set mouse cursor
	 * @param e mouse event
	 */
	public final void mouseMoved(MouseEvent e) {
		// With nothing pending, hovering over a selection edge arms a row or column resize: the
		// edge offset, index and mode are stored, and the matching cursor is picked. Elsewhere the
		// mode returns to DEFAULT. If an action is still pending, it is finished here instead, and
		// hover testing resumes on the next move. Exceptions are ignored.
		try {
			Cursor cursor = this.getCursor();
			int mouseX = e.getX();
			int mouseY = e.getY();
			// no action pending
			if (dragState.pendingAction == DRAG_NONE) {
				// test if the mouse pointer is on the right or lower boundary
				// of the selection
				Object handle = findResizeHandle(mouseX, mouseY);
				if (handle instanceof RowResizeHandle) {
					currentCursor = rowResizeCursor;
					RowResizeHandle drag = (RowResizeHandle) handle;
					dragState.grabPoint.y = drag.offset;
					dragState.anchorRow = drag.index;
					dragState.mode = DragState.D_TABLE_ROW;
				} else if (handle instanceof ColumnResizeHandle) {
					currentCursor = columnResizeCursor;
					ColumnResizeHandle drag = (ColumnResizeHandle) handle;
					dragState.grabPoint.x = drag.offset;
					dragState.anchorColumn = drag.index;
					dragState.mode = DragState.D_TABLE_COLUMN;
				} else {
					currentCursor = defaultCursor;
					dragState.mode = DragState.DEFAULT;
				}
			} else
			// an action is still pending, finish it
			{
				finishInteraction();
			}

			// record pointer's previous position
			dragState.mouse.x = mouseX;
			dragState.mouse.y = mouseY;
			if (currentCursor != cursor) {
				this.setCursor(currentCursor);
			}
		} catch (Exception ex) {

		}
	}

	public final void setChangeListener(ActionListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * The column line wins if both exist; nothing is drawn unless a resize is active.
	 */
	private void paintDragLine(Graphics g) {
		DragLine dragLine;
		if (columnDragLine != null) {
			dragLine = columnDragLine;
		} else if (rowDragLine != null) {
			dragLine = rowDragLine;
		} else {
			return;
		}
		dragLine.paint((Graphics2D) g);
	}

	public final void keyPressed(KeyEvent event) {
	}

	public final void keyReleased(KeyEvent event) {
	}

	/**
	 * Enter moves the selection to the next cell. The switch compares characters with VK_DELETE
	 * and VK_ESCAPE, whose values equal the DEL and ESC characters, so those two are ignored here;
	 * the Delete key is handled by the registered keystroke. Any other character opens the editor
	 * on the selection's top-left cell and passes the typed character to LayerOps.typeChar with
	 * that editor.
	 */
	public final void keyTyped(KeyEvent event) {
		// With shift, ctrl or alt held the key is ignored, shifted characters included.
		if ((event.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK)) != 0) {
			return;
		}

		int keyChar = event.getKeyChar();
		switch (keyChar) {
		case '\n':
			moveToNextCell();
			this.fireChange();
			break;

		case KeyEvent.VK_DELETE:
		case KeyEvent.VK_ESCAPE:
			break;
		default:
			event.consume();
			Rectangle rectangle = this.model.getViewport();
			ZCell cell = this.model.resolveCell(new ZCell(rectangle.y,
					rectangle.x));
			openCellEditor(cell);
			CellEditor editor = cellEditor.editor;
			event.getKeyCode();
			LayerOps.typeChar(editor, event.getKeyChar());
		}
	}

	/**
	 * Moves to a one-cell selection below the current cell, stepping past its full row span. From
	 * the bottom row it wraps to row 0 of the next column, and in the last column the selection
	 * stays where it is. Example with 10 rows: a cell at row 9, column 2 moves to row 0, column 3.
	 */
	private void moveToNextCell() {
		Rectangle r = this.model.getViewport();
		ZCell cell = this.model.resolveCell(new ZCell(r.y, r.x));
		int row = cell.row + cell.rowSpan;
		int col = cell.column;

		if (row >= this.model.getRowCount()) {
			row = 0;
			col += 1;
			if (col == this.model.getColumnCount()) {
				return;
			}
		}

		this.model.setViewport(new Rectangle(col, row, 1, 1));
	}

	/**
	 * @return the table model
	 */
	public final SheetGridAdapter getModel() {
		return model;
	}

	public final void refresh() {
		model.loadDimensions();
	}

	/**
	 * Gives the anonymous actions and menu listeners access to the model.
	 */
	static SheetGridAdapter modelOf(TableEditPanel table) {
		return table.model;
	}
}
