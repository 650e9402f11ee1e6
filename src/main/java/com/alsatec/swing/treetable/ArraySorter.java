package com.alsatec.swing.treetable;

/**
 * Provides a simple mechanism for sorting an array using
 * a "merge sort".<p>
 *
 * To define a specific sorting order, override the compare
 * method to return an (int) value appropriately aligned to the
 * sorting order you're looking for.<p>
 *
 * An ascending sort, for example, might be implemented as follows:
 *
 * <blockquote><pre>
 *
 * private static ArraySorter sorter = new ArraySorter() {
 *
 *      public int compare(int index1, int index2) {
 * 		Comparable o1 = (Comparable) array[index1];
 * 		Object o2 = array[index2];
 * 		return o1.compareTo(o2);
 * 	}
 * };
 *
 * </pre></blockquote>
 *
 */
public abstract class ArraySorter {

    /**
     * Set only for the length of sort(), so that compare() can read the elements.
     */
    protected Object[] array;

    protected Object[] buffer;

    /**
     * Sorts the given array using a merge sort algorithm.<p>
     *
     * To define a specific sorting order, override the compare
     * method to return an (int) value appropriately aligned to the
     * sorting order you're looking for.
     *
     * @param array the array to sort.
     */
    public void sort(Object[] array) {
        // A null array, or one with 0 or 1 elements, is left as is. Otherwise the array is sorted
        // in place.
        if (array != null && array.length > 1) {
            int length = array.length;
            // Same length as array, because merge writes each element at its final index.
            buffer = new Object[length];
            this.array = array;
            sortRange(0, length - 1);
            // Dropped after sorting so the instance keeps no references.
            buffer = null;
            this.array = null;
        }
    }

    /**
     * Compares objects at the given pair of indexes and return
     * a value indicating their relative order.<p>
     *
     *
     * @param index1 an integer indicating one index in the array
     * @param index2 a second index
     *
     * @return an int < 0 if the item at index 1 is to appear before the item at index 2;
     * > 0 if the item at index 1 follows the item at index 2, or 0 if they appear in no
     * particular order.
     */
    public abstract int compare(int index1, int index2);

    /**
     * Sorts the defined range of elements in the array.
     *
     * @param first the first element in the range
     * @param last the last element in the range
     */
    protected void sortRange(int first, int last) {
        // Ranges are never empty. For example, first=3 and last=4 give middle 3, halves [3,3] and
        // [4,4].
        if (first == last) {
            return;
        }

        int middle = (first + last) / 2;
        sortRange(first, middle);
        sortRange(middle + 1, last);
        merge(first, middle, last);
    }

    /**
     * Merge the sorted ranges in the current array.
     */
    protected void merge(int first, int middle, int last) {
        int target = first;
        int left = first;
        int right = middle + 1;

        while (left <= middle && right <= last) {
            // Takes from the right half only when strictly smaller, so equal items keep their
            // order and the sort is stable.
            if (compare(right, left) < 0) {
                buffer[target++] = array[right++];
            } else {
                buffer[target++] = array[left++];
            }
        }

        // Only one half can have elements left over.
        if (left <= middle) {
            while (left <= middle) {
                buffer[target++] = array[left++];
            }
        } else {
            while (right <= last) {
                buffer[target++] = array[right++];
            }
        }

        // Copies the merged range back so that enclosing merges see it sorted.
        for (int j = first; j <= last; j++) {
            array[j] = buffer[j];
        }
    }
}
