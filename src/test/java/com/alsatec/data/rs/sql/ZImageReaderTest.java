/*
 * Stores two PNG images in an in-memory HSQLDB table and loads them through a ZSqlReader into a
 * ZRowSet. It then checks that a ZImageReader in FIELD mode draws its image from the row a
 * RowsCursor points at, and the cursor reaches the reader through a map-backed data provider.
 */
package com.alsatec.data.rs.sql;

import static org.junit.Assert.assertEquals;

import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.ZRowSet;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Test;

public class ZImageReaderTest {

	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void aFieldImageIsReadFromTheCurrentRowsColumnOfASqlRowSet() throws Exception {
		String url = "jdbc:hsqldb:mem:pictures";
		Connection c = DriverManager.getConnection(url, "SA", "");
		c.createStatement().execute("CREATE TABLE PICS (ID INTEGER, IMG VARBINARY(10000))");
		PreparedStatement ps = c.prepareStatement("INSERT INTO PICS VALUES (?, ?)");
		for (int i = 1; i <= 2; i++) {
			ps.setInt(1, i);
			// Row i holds an image 3i wide and 2i high, which gives 3x2 for ID 1 and 6x4 for ID 2,
			// so the asserted size tells which row was read.
			ps.setBytes(2, png(3 * i, 2 * i));
			ps.execute();
		}
		c.close();
		ZSqlReader reader = new ZSqlReader();
		reader.setSql("SELECT ID, IMG FROM PICS ORDER BY ID");
		reader.setConnection(new ZConnection("pics", "org.hsqldb.jdbc.JDBCDriver", url, "SA", ""));
		ZRowSet rows = ZRowSet.load(reader, null, false);
		rows.sortBy(new int[] { 0 }, new boolean[] { false });
		RowsCursor cursor = new RowsCursor(rows);
		cursor.next();
		Map values = new HashMap();
		values.put("_rows_cursor", cursor);
		ImageIcon image = new ZImageReader("IMG", ZImageReader.FIELD).getImage(ZSqlReaderTest.provider(values));

		// 6x4 is the image of ID 2, so after the sort with the false flag and one next() the
		// current row is ID 2, not the first row of the SELECT.
		assertEquals(6, image.getIconWidth());
		assertEquals(4, image.getIconHeight());
	}
}
