/*
 * Holds a width and height pair. The LayerOps argument is not stored.
 */
package com.alsatec.designer.layer;

final class SizePair {
	int width, height;

	// use struct
	SizePair(LayerOps context, int width, int height) {
		this.width = width;
		this.height = height;
	}
}
