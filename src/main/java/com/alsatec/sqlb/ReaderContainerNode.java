/*
 * Root tree node with one child per rows reader in the designer configuration. Each reader node
 * builds its column children lazily, the first time its child count is asked for. A reader's row
 * set is loaded to get the column titles, and each column child gets the name reader.column plus
 * the alias the shared alias manager holds for that name.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.ZAliasManager;
import com.alsatec.designer.ZDesignerConfiguration;

public final class ReaderContainerNode extends AliasNode {

    public ReaderContainerNode( ZDesignerConfiguration configuration ) {
        super( ZMessages.getString("ZReaderContainerNode.0")); //$NON-NLS-1$

        for (int i = 0; i < configuration.getDataSetProxyCount(); i++) {
            ZRowsReader reader = configuration.getDataSetProxy( i);
            addReaderNode( this, reader);
        }
    }
    
   // 所有的列
    private void addReaderNode( AliasNode parent, final ZRowsReader reader ) {
        AliasNode node = new AliasNode( reader.getName()) {
            boolean loaded = false;

            private ZRowsReader rowsReader;
            {
                this.rowsReader = reader;
            }
            // Any caller of getChildCount, including a tree model asking before it displays the
            // node, starts the load on first use; later calls return the cached count.
            public int getChildCount() {
                if (!loaded) {
                    loadChildren();
                }
                return super.getChildCount();
            }

            private void loadChildren() {
                // The flag is set before loading starts, so a reader whose load throws is not
                // retried on later counts and keeps only the children it added before the failure.
                loaded = true;
                try {
                    ZRowSet rowSet = ZRowSet.load(rowsReader,null,true);

                    for (int i = 0; i < rowSet.getColumnCount(); i++) {
                        AliasNode child = new AliasNode( rowSet.getColumnTitle( i ));

                        // For a reader named orders and a column titled id, the name is orders.id,
                        // which is also the alias lookup key; the node's displayed object stays
                        // the bare title id.
                        String fname = rowsReader.getName() + "." +
                                       rowSet.getColumnTitle( i );

                        child.setName( fname );

                        child.setAlias( ZAliasManager.getDefaultInstance().getAlias( fname ));

                        add( child );
                    }
                } catch (RowsReaderException e) {

                }
            }

        };
        parent.add( node );
    }
}
