/*
 * Tree node carrying a qualified column name and a display alias; resolveAlias fills the alias by
 * looking the name up in the shared alias manager.
 */
package com.alsatec.sqlb;

import com.alsatec.designer.ZAliasManager;

import javax.swing.tree.DefaultMutableTreeNode;

public class AliasNode extends DefaultMutableTreeNode {
    String name; //  aa.name ， 表 aa 的列name

    // 用户给 的 别名
    String alias; //   "姓名"

    public void resolveAlias() {
        alias = ZAliasManager.getDefaultInstance().getAlias( name);
    }

    public AliasNode( Object userObject ) {
        super( userObject);
    }

    /**
     * Calls the superclass count directly, so a subclass override of getChildCount, such as the
     * lazily loading reader node, is bypassed and nothing gets loaded.
     */
    public int countChildren() {
        return super.getChildCount();
    }

    public String getName() {
        return name;
    }

    public void setName( String s ) {
        name = s;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias( String s ) {
        alias = s;
    }
}
