/*
 * A bean naming a table, the field to select, and a key field and value, linked by nextItem into a
 * chain of items.
 */
package userx;

public class QueryItem {
    String table;

    String selectField;

    String keyField;

    String keyValue;

    /**
     * Null by default; getNextItem is the way to follow the chain.
     */
    QueryItem nextItem;

    public String getKeyField() {
        return keyField;
    }

    public void setKeyField(String keyField) {
        this.keyField = keyField;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public QueryItem getNextItem() {
        return nextItem;
    }

    public void setNextItem(QueryItem nextItem) {
        this.nextItem = nextItem;
    }

    public String getSelectField() {
        return selectField;
    }

    public void setSelectField(String selectField) {
        this.selectField = selectField;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }
}
