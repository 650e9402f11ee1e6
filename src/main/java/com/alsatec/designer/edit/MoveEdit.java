package com.alsatec.designer.edit;

import com.alsatec.designer.ObservablePoint;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Points moved by dx, dy: undo moves them back, redo moves them again. The peers observing the
 * points follow.
 */
public class MoveEdit extends AbstractUndoableEdit {
	ObservablePoint[] points;
	int dx, dy;

	public MoveEdit(ObservablePoint[] points, int dx, int dy) {
		this.points = points;
		this.dx = dx;
		this.dy = dy;
	}

	public MoveEdit(ObservablePoint point, int dx, int dy) {
		this(new ObservablePoint[] { point }, dx, dy);
	}

	public void undo() {
		super.undo();
		translate(-dx, -dy);
	}

	public void redo() {
		super.redo();
		translate(dx, dy);
	}

	void translate(int x, int y) {
		for (int i = 0; i < points.length; i++)
			points[i].translate(x, y);
	}
}
