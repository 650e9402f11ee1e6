package com.alsatec.designer.data;

/**
 * Gives the tooltip that a variable tree shows for a node, telling where a drop of it goes.
 */
public interface DropHintProvider {

	String getDropHint(Object treeNode);
}
