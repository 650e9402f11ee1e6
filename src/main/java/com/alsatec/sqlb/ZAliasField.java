package com.alsatec.sqlb;

import com.alsatec.core.xml.ZAutoAccessor;

/**
 * The alias a user gave to a field ("table.column" or "dataset.column"), stored by ZAliasManager.
 */
public class ZAliasField extends ZAutoAccessor {
    String field;
    String alias;

    public ZAliasField() {
    }

    public ZAliasField( String field, String alias ) {
        this.field = field;
        this.alias = alias;
    }

    public String getField() {
        return field;
    }

    public void setField( String field ) {
        this.field = field;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias( String alias ) {
        this.alias = alias;
    }
}
