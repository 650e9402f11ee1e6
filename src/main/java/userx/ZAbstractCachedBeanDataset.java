/*
 * A dataset base class that fills a per-instance cache once, from the two-dimensional array a
 * subclass returns from loadRows. Row 0 holds column names, row 1 holds column classes and the
 * rest are data. Every accessor reads through that layout, adding 2 to data row indexes and
 * throwing ZDataException when an index is out of range.
 */
package userx;

import com.alsatec.core.ZDataProvider;
import com.alsatec.data.ZDataException;
import com.alsatec.data.rs.bean.ZBeanDataset;

public abstract class ZAbstractCachedBeanDataset implements ZBeanDataset {
    /**
     * Set once by loadData; no shown code resets it.
     */
    private Object[][] cache = null;

    public final void loadData(ZDataProvider provider) throws ZDataException {
        // loadRows runs only while the cache is empty; a null result throws and leaves the cache
        // empty, so the next call tries again.
        if (cache == null) {
            cache = loadRows();

            if (cache == null) {
                throw new ZDataException("取不到缓存数据.");
            }
        }
    }

    /**
     * 返回二维数据 第一行为属性名（String） 第二行为属性类型（Class） 下面就是实际的行。
     */
    protected abstract Object[][] loadRows() throws ZDataException;

    public String getSupportedProperties() {
        return null;
    }

    public final int getColumnCount() throws ZDataException {
        // The width comes from the header row, and it is 0 before loading.
        return (cache != null) ? cache[0].length : 0;
    }

    public final String getColumnName(int column) throws ZDataException {
        if (column > -1 && column < getColumnCount()) {
            return (String) cache[0][column];
        } else {
            throw new ZDataException("指定的列不存在 [列" + column + "].");
        }
    }

    public final Class getColumnClass(int column) throws ZDataException {
        if (column > -1 && column < getColumnCount()) {
            return (Class) cache[1][column];
        } else {
            throw new ZDataException("指定的列不存在 [列" + column + "].");
        }
    }

    public final int getRowCount() throws ZDataException {
        // For example, an array of length 5 holds 3 data rows, and one of length 2 holds none.
        return cache != null && cache.length > 2 ? cache.length - 2 : 0;
    }

    public final Object getValueAt(int row, int column) throws ZDataException {
        // Data row 0 is stored at cache[2].
        if (row > -1 && row < cache.length - 2 && column > -1
                && column < getColumnCount()) {
            return cache[row + 2][column];
        } else {
            throw new ZDataException("指定的行列不存在 [行=" + row + ",列" + column + "].");
        }
    }

    public boolean isCacheable() {
        return true;
    }

    /**
     * Printing the array shows its type and hash code, not its contents.
     */
    public static void main(String[] args) {

        Object[][] a = new Object[1][];

        a[0] = new String[]{"fasdfasdf", "fadsfa"};

        Object[][] b = a;

        System.out.println(b);
    }
}
