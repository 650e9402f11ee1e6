/*
 * Declares one method that returns the pages as PrintableView objects.
 */
package com.alsatec.designer;

import com.alsatec.core.view.PrintableView;

/**
 * 提供分页的接口
 */
public interface PageProvider {
    public PrintableView[] getPages();
}
