package com.alsatec.designer;

import java.awt.Point;
import java.util.Observable;
import java.util.Observer;

public final class ObservablePoint extends Observable {

	private int posX;

	private int posY;


	public String toString() {
		return "(" + posX + "," + posY + ")";
	}

	/**
	 * @param observer the only observer
	 * @param posX
	 * @param posY
	 */
	public ObservablePoint(Observer observer, int posX, int posY) {
		super();
		this.posX = posX;
		this.posY = posY;
		addObserver(observer);
	}

	public Point toPoint() {
		return new Point(posX, posY);
	}

	/**
	 * notify observers if position changed.
	 * 
	 * @param offsetX
	 * @param offsetY
	 */
	public void translate(int offsetX, int offsetY) {
		this.posX = getX() + offsetX;
		this.posY = getY() + offsetY;

		notifyPoint(new Point(offsetX, offsetY));
	}

	/**
	 *  you must call it manually if you don't use the set auto call.
	 *  call this method only when notify observers of point change.
	 * 
	 * @param trans
	 */

	public void notifyPoint(Point trans) {
		// Observable notifies observers only after setChanged has been called. The argument passed
		// is the offset moved, not the new position.
		setChanged();
		super.notifyObservers(trans);
	}

	public int getX() {
		return this.posX;
	}

	public int getY() {
		return this.posY;
	}

	public void setY(int y) {
		if (this.posY == y) {
			return;
		}

		int offset = y - this.posY;
		this.posY = y;

		notifyPoint(new Point(0, offset));
	}

	public void setX(int x) {
		if (this.posX == x) {
			return;
		}
		int offset = x - this.posX;
		this.posX = x;

		notifyPoint(new Point(offset, 0));
	}

	/**
	 * Unlike setX and setY, this always notifies, even when nothing moved. Going from (3,4) to
	 * (5,4) sends (2,0).
	 */
	public void setPosition(int x, int y) {
		int offsetX = x - this.posX;
		int offsetY = y - this.posY;

		this.posX = x;
		this.posY = y;

		notifyPoint(new Point(offsetX, offsetY));
	}

}
