/*
 * Supplies a fixed two-column, string-typed table through the ZBeanDataset interface. loadData
 * fills twelve rows in which column 0 is the row index and column 1 is its square, then prints
 * every cell to standard output. The column getters read static arrays, while the row getters read
 * the instance array, so getRowCount and getValueAt need loadData or fillAndPrintRows to run
 * first. main takes the fill-and-print path without a provider.
 */
package userx;

import com.alsatec.core.ZDataProvider;
import com.alsatec.data.ZDataException;
import com.alsatec.data.rs.bean.ZBeanDataset;

import java.util.ResourceBundle;

/**
 * 外部数据集,返回固定生成的示例数据
 */
public class SampleDataset implements com.alsatec.data.rs.bean.ZBeanDataset {

	public SampleDataset() {
	}

	//显示的列名
    static String[] columnNames = new String[] {
    	"时间","数据"
    };

    //显示的列的类型
    static Class[] columnClasses = new Class[] { // Column classes
    	SampleDataset.stringType==null?SampleDataset.stringType=loadClass("java.lang.String"):SampleDataset.stringType,
    	SampleDataset.stringType==null?SampleDataset.stringType=loadClass("java.lang.String"):SampleDataset.stringType
    };
    
    public int getColumnCount() throws ZDataException {
        return columnNames.length;
    }


    //返回指定列索引的列的名字，列索引从0开始
    public String getColumnName(int column) throws ZDataException {
        // Valid indexes are 0 and 1; any other index throws ArrayIndexOutOfBoundsException, not
        // ZDataException.
        return columnNames[column];
    }

    //返回指定列索引的列的类型
    public Class getColumnClass(int column) throws ZDataException {
        return columnClasses[column];
    }

    //返回行的数目
    public int getRowCount() throws ZDataException {
        // rows is null until loadData or fillAndPrintRows runs, so this call and getValueAt throw
        // NullPointerException before then.
        return rows.length;
    }

    //返回指定的单元格的值,分别指定行索引和列索引
    public Object getValueAt(int row, int column) throws ZDataException {
        return rows[row][column];
    }

    //返回支持的属性
    public String getSupportedProperties() {
        return null;
    }

    //指定数据集是否是可缓存类型的
    public boolean isCacheable() {
        return false;
    }

    //用这个函数从外部获得数据
    public void loadData(ZDataProvider parameters) {
        try {

            //生成测试数据
            int size = 12; //生成数据的数目
            // For i = 3 the row becomes "3" and "9", both stored as strings to match the declared
            // column classes.
            rows = new String[size][2];

            for (int i = 0; i < rows.length; i++) {
                rows[i][0] = String.valueOf(i);
                rows[i][1] = String.valueOf(i*i);
            }
            
            // Rows are filled before this lookup; a null provider, a missing bundle or a
            // missing "company" key is only reported and leaves the 12 rows in place.
            try {
                ResourceBundle rb= (ResourceBundle) parameters.getValue("$$jatoolsproperties");
                System.out.println(rb.getString("company"));
            } catch (Exception e) {
                System.out.println("ErrDesc:" + e.getMessage());
            }
        } catch (Exception e) {
            // This single row of zeros replaces whatever the outer block had built when an
            // exception escapes it.
            rows = new String[1][2];
            rows[0][0] = "0";
            rows[0][1] = "0";
            System.out.println("ErrDesc:" + e.getMessage());
        }

        //在控制台显示出数据
		
        for (int i = 0; i < rows.length; i++) {
            System.out.println("----------------------------");
            for (int j = 0; j < rows[i].length; j++) {
                // Prints one line per cell after each row's separator, so 12 rows give 24 data
                // lines.
                System.out.println("data[" +i + "][" + j +"]=" + rows[i][j]);
            }
        }
    }

     //测试用
		final void fillAndPrintRows() {
			try {
				//生成测试数据
				int size = 12; //生成数据的数目
				// Same generation as loadData but without the provider lookup, so it runs from
				// main without a ZDataProvider.
				rows = new String[size][2];

				for (int i = 0; i < rows.length; i++) {
					rows[i][0] = String.valueOf(i);
					rows[i][1] = String.valueOf(i*i);
				}
			} catch (Exception e) {
				rows = new String[1][2];
				rows[0][0] = "0";
				rows[0][1] = "0";
				System.out.println("ErrDesc:" + e.getMessage());
			}
			
			//在控制台显示出数据
			
			for (int i = 0; i < rows.length; i++) {
				System.out.println("----------------------------");
				for (int j = 0; j < rows[i].length; j++) {
					System.out.println("data[" +i + "][" + j +"]=" + rows[i][j]);
				}
			}
		}
	
    public static void main(String[] args) {
        SampleDataset test = new SampleDataset();
        test.fillAndPrintRows();
    }

    private Object[][] rows; //返回的单元格的值
    /**
     * Static fields initialize in textual order, so this is still null when columnClasses is
     * built; the first element loads String and caches it here, and the second reuses the cached
     * value.
     */
    static Class   stringType;
    static Class   integerType ;

    
    	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// Rethrows the checked lookup failure as an Error so the method can be called from a
			// static field initializer.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
    
}
