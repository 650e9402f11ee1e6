/*
 * Callback that receives a height when it changes during printing.
 */
package com.alsatec.core.printer;

public interface PrintCallback {

	void onHeightChanged(int height);

}
