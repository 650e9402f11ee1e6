package com.alsatec.data.fun;

public class ZGroupMax extends ZGroupCalc {

    public ZGroupMax(String calcField,String name){
        super(calcField,name);
    }
    public ZGroupMax(){
    }
    public void calculateGroupBy(Object[] values) {
        setValue(calculate(values));
    }

    /**
     * Null for a null or empty array, the element itself for one value, else the largest by compareTo. On
     * ties the earliest stays, since only a strictly greater value replaces it.
     */
    public static Object calculate(Object[] values) {
        Object value = null;
        if (values != null && values.length > 0) {
            if (values.length == 1) {
                value = values[0];
            } else {
                Comparable max = (Comparable) values[0];

                for (int i = 1; i < values.length; i++) {
                    Comparable cmpValue = (Comparable) values[i];

                    if (cmpValue.compareTo(max) > 0) {
                        max = cmpValue;
                    }
                }
                value = max;
            }
        }
        return value;
    }

}
