/*
 * Loads an image as a Swing ImageIcon from one of three sources picked by type: base64 text in
 * content, a URL in content, or the column named by content in the current row of a cursor
 * supplied by the data provider. getImage caches the icon for BASE64 and URL readers, but reloads
 * FIELD images on every call because the current row changes.
 */
package com.alsatec.data.resultset.sql;

import com.alsatec.core.Base64Codec;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.RowsCursor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class ZImageReader extends ZAutoAccessor{
	/**日志*/
	private static Logger logger = Logger.getLogger("ZImageReader");
	
	/**
	 * Type codes that getImage compares against type to choose how content is read.
	 */
	public static final int BASE64 = 0;
	public static final int URL = 1;
	public static final int FIELD = 2;
	
	String content;
	
	int type;
	
	boolean cacheAllowed;
	
	/**
	 * Being transient, the cache is not serialized, so a deserialized reader reloads its image on
	 * the first getImage call.
	 */
	transient ImageIcon imageCache;
	
	public ZImageReader(String content,int type){
		super();
		this.content = content;
		this.type = type;
	}
	public ZImageReader(){
		super();
	}
	
	public ImageIcon getImage(ZDataProvider c)
    {
        // FIELD readers skip the cache because each row can hold a different image.
        if ((imageCache != null) && (type != FIELD)) {
            return imageCache;
        }

        ImageIcon icon = null;

        if (type == FIELD) {
        	if(c != null){
	            // The cursor is looked up under the key "_rows_cursor"; with no provider or no
	            // cursor the method returns null.
	            RowsCursor cursor = (RowsCursor) c.getValue("_rows_cursor");
	
	            if (cursor != null) {
	                RowSet rs = cursor.getRowSet();
	                // content is a column name here, and -1 means the row set has no such column.
	                int col = rs.getColumnIndex(content);
	                if(col==-1)
	                	return null;
	                
	                InputStream in = rs.getInputStream(rs.getRow(cursor.getPosition()).data, col);
	                ByteArrayOutputStream o = new ByteArrayOutputStream();
	                byte[] buffer = new byte[4096];
	                int len;
	                try {
						// Copies the stream in 4096-byte chunks until read returns -1, then builds
						// the icon from the collected bytes.
						while ((len = in.read(buffer)) != -1) {
						    o.write(buffer, 0, len);
						}
		                icon = new ImageIcon(o.toByteArray());
					} catch (IOException e) {
						ZUtil.debug(logger,ZUtil.toString(e, 500) + ":" + content);	
					}
	            }
        	}
        } else if (type == URL) {
            try {
                icon = new ImageIcon(new URL(content));
            } catch (MalformedURLException e) {
                ZUtil.debug(logger,ZUtil.toString(e, 500) + ":" + content);	
            }
        } else if (type == BASE64) {
            byte[] b = Base64Codec.decode(content);

            if (b != null) {
                icon = new ImageIcon(b);
            } else {
            	ZUtil.debug(logger,ZMessages.getString("ZImageReader.3") + content);
            }
        }

        // A failed load stores null, so the next call tries the load again.
        imageCache = (icon == null) ? null : icon;

        return imageCache;
	}
	/**
	 * @return the cacheAllowed
	 */
	public boolean isCacheAllowed() {
		return cacheAllowed;
	}
	/**
	 * @param cacheAllowed the cacheAllowed to set
	 */
	public void setCacheAllowed(boolean cacheAllowed) {
		this.cacheAllowed = cacheAllowed;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	

}
