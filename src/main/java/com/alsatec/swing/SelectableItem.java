/*
 * Pairs a value with a selection flag that starts false. Its text is the wrapped value's text, so
 * a null value makes toString throw.
 */
package com.alsatec.swing;

/**
 * SelectableItem is a simple wrapper class for selectable object
 */
 final class SelectableItem {
	private Object value;
	private boolean selected;

	public SelectableItem(Object value) {
		this.value = value;
		this.selected = false;
	}

	public Object getValue() {
		return value;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

    @Override
    public final String toString() {
		return value.toString();
	}

}
