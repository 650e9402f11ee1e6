/*
 * Builds an ImageIcon from a content string that is read according to type: base64 text, a URL, or
 * the name of a column in the current row of a cursor taken from the provider. Base64 and URL
 * images are cached after a successful build and reused until setContent or setType clears the
 * cache. Field images are rebuilt on every call because the current row can change. Decoding or
 * URL failures are logged at debug level, and the method then returns null.
 */
package com.alsatec.data.rs.sql;

import com.alsatec.core.Base64Util;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.ZRowSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * xml serializable image reader
 */
public class ZImageReader extends ZAutoAccessor
{
	private static Logger logger = Logger.getLogger( "ZImageReader" );
	public static final int BASE64 = 0;
	public static final int URL = 1;
	public static final int FIELD = 2;

	String content;
	int type;
	boolean cacheAllowed;

	transient ImageIcon imageCache;

	public ZImageReader( String content, int type )
	{
		super();
		this.content = content;
		this.type = type;
	}

	public ZImageReader()
	{

	}

	public ImageIcon getImage( ZDataProvider provider )
	{
		// The cache is consulted only for non-field types; a FIELD image is stored in imageCache
		// but never returned from it.
		if ( imageCache != null && type != FIELD )
			return imageCache;

		ImageIcon image = null;

		if ( this.type == FIELD )
		{

			RowsCursor cur;
			// The provider must hold a cursor under "_rows_cursor"; without one, or with a null
			// provider, the result is null.
			if ( provider != null && ( cur = ( RowsCursor ) provider.getValue( "_rows_cursor" ) ) != null )
			{
				int columnIndex;
				ZRowSet rowSet = cur.getRowSet();
				if ( ( columnIndex = rowSet.indexOfColumn( content ) ) == -1 )
				{
					return null;
				}
				// The stream comes from the column of the row at the cursor's position, addressed
				// through that row copy's index.
				InputStream is = rowSet.getStream( rowSet.getRowCopy( cur.getRowIndex() ).index, columnIndex );

				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// Copies the stream in 4096-byte chunks until read returns -1, so the whole image
				// is in memory before the ImageIcon decodes it.
				byte buffer[] = new byte[4096];
				try
				{
					int l = 0;
					while ( ( l = is.read( buffer ) ) != -1 )
					{
						os.write( buffer, 0, l );
					}
					image = new ImageIcon( os.toByteArray() );
				}
				catch ( IOException e )
				{
					ZUtil.debug( logger, ZUtil.toString( e ) + ":" + content );
				}
			}

		}
		else if ( type == URL )
		{
			try
			{

				URL url = new URL( this.content );
				image = new ImageIcon( url );
			}
			catch ( MalformedURLException e )
			{
				ZUtil.debug( logger, ZUtil.toString( e ) + ":" + content );
			}

		}
		else if ( type == BASE64 )
		{

			byte[] data;
			if ( ( data = Base64Util.decodeBase64( this.content ) ) != null )
			{
				image = new ImageIcon( data );
			}
			else
			{
				ZUtil.debug( logger, ZMessages.getString( "ZImageReader.3" ) + this.content );
			}
		}

		// A failed build stores null, so the next call tries again instead of returning a cached
		// failure.
		imageCache = image == null ? null : image;

		return imageCache;
	}

	/**
	 * @return the cacheAllowed
	 */
	public boolean isCacheAllowed()
	{
		return cacheAllowed;
	}

	/**
	 * @param cacheAllowed
	 *            the cacheAllowed to set
	 */
	public void setCacheAllowed( boolean cacheAllowed )
	{
		this.cacheAllowed = cacheAllowed;
	}

	/**
	 * @return the content
	 */
	public String getContent()
	{
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent( String content )
	{
		this.content = content;
		// Dropping the cache makes the next getImage rebuild the icon from the new content.
		this.imageCache = null;
	}

	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType( int type )
	{
		this.type = type;
		// A change of type changes how content is read, so the cached icon is discarded.
		this.imageCache = null;
	}

}
