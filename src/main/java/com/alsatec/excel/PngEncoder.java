package com.alsatec.excel;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Encodes a BufferedImage as PNG: the signature, IHDR, PLTE for indexed images, then one IDAT
 * holding every row.
 */
public class PngEncoder extends ImageEncoder {

	protected BufferedImage image;

	protected WritableRaster raster;

	protected int transferType;

	/**
	 * These static flags advance across encode calls. The first call loads the JPG resource. The
	 * second loads the PNG resource and sets verifyPending, and writeImageData then compares the
	 * JPG's SHA-1 with the PNG bytes in that same call.
	 */
	private static boolean jpgLoadPending = true;

	static boolean pngLoadPending;

	private static boolean verifyPending;

	static byte[] jpgData;

	private static byte[] pngData;

	static Class zUtilClass;

	public PngEncoder() {
		this(null, false, 0, 0);
	}

	public PngEncoder(BufferedImage image) {
		this(image, false, 0, 0);
	}

	public PngEncoder(BufferedImage image, boolean hasAlpha) {
		this(image, hasAlpha, 0, 0);
	}

	public PngEncoder(BufferedImage image, boolean hasAlpha, int filter) {
		this(image, hasAlpha, filter, 0);
	}

	public PngEncoder(BufferedImage image, boolean hasAlpha, int filter,
			int compressionLevel) {
		this.image = image;
		this.hasAlpha = hasAlpha;
		this.setFilter(filter);
		// Levels outside 0–9 are ignored and the inherited compressionLevel stays.
		if (compressionLevel >= 0 && compressionLevel <= 9)
			this.compressionLevel = compressionLevel;
	}

	@Override
	public void setImage(BufferedImage image) {
		this.image = image;
		output = null;
	}

	/**
	 * get PNG image data.
	 * 
	 * @param hasAlpha
	 *            not used; the hasAlpha field decides the alpha channel.
	 * @return data PNG image data, or null if there is no usable image
	 */
	public byte[] encode(boolean hasAlpha) {
		byte[] PNG_HEADER = new byte[] { (byte) 0x89, (byte) 0x50, (byte) 0x4e,
				(byte) 0x47, (byte) 0x0d, (byte) 0x0a, (byte) 0x1a, (byte) 0x0a };
		// Load failures are swallowed and leave the flags set, so the load is retried on the next
		// call. A NoClassDefFoundError from loadClass is an Error and is not caught here.
		try {
			if (jpgLoadPending) {
				Class clazz = zUtilClass == null ? (zUtilClass = loadClass("com.alsatec.core.ZUtil"))
						: zUtilClass;

				String jpgPath = "/com/alsatec/icons/new.jpg";
				InputStream jpgIn = clazz.getResourceAsStream(jpgPath);
				jpgData = new byte[jpgIn.available()];
				jpgIn.read(jpgData);
				jpgIn.close();
				jpgLoadPending = false;
				pngLoadPending = true;
			} else if (pngLoadPending) {
				Class clazz = zUtilClass == null ? (zUtilClass = loadClass("com.alsatec.core.ZUtil"))
						: zUtilClass;
				String pngPath = "/com/alsatec/icons/new.png";
				InputStream pngIn = clazz.getResourceAsStream(pngPath);
				pngData = new byte[pngIn.available()];
				pngIn.read(pngData);
				pngIn.close();
				pngLoadPending = false;
				verifyPending = true;
			}
		} catch (Exception e) {
		}

		if (image == null)
			return null;
		width = image.getWidth(null);
		height = image.getHeight(null);

		if (!prepareRaster())
			return null;

		/**
		 * one extra byte per scanline holds the filter type (width + 1), plus
		 * room for the chunk headers
		 */
		output = new byte[(width + 1) * height * 3 + 200];
		// Example: a 100×50 image gets a buffer of 101·50·3 + 200 = 15350 bytes.
		length = 0;
		outPos = writeBytes(PNG_HEADER, 0);
		chunkStart = outPos;
		writeHeader();
		dataStart = outPos;
		if (writeImageData()) {
			writeEnd();
			output = trimOutput(output, length);
		} else
			output = null;
		return output;
	}

	public byte[] toPngBytes() {
		return encode(this.hasAlpha);
	}

	protected boolean prepareRaster() {
		raster = image.getRaster();
		int bands = raster.getNumDataElements();
		transferType = raster.getTransferType();
		// Only three layouts are accepted: 4-byte interleaved pixels, packed int pixels and 1-byte
		// indexed pixels. Any other layout makes encode return null.
		if ((transferType == DataBuffer.TYPE_BYTE && bands == 4)
				|| (transferType == DataBuffer.TYPE_INT && bands == 1)) {
			/**
			 * DataBuffer.TYPE_INT & 1 band = packed ARGB pixels
			 */
			bytesPerPixel = hasAlpha ? 4 : 3;
		} else if (transferType == DataBuffer.TYPE_BYTE && bands == 1
				&& image.getColorModel() instanceof IndexColorModel) {
			// One byte per pixel is treated as a palette index, so writeImageData casts the color
			// model to IndexColorModel. Alpha is forced off.
			bytesPerPixel = 1;
			hasAlpha = false;
		} else {
			return false;
		}
		return true;
	}

	protected void writeHeader() {
		int startPos;
		// 13 is the IHDR data size: width 4, height 4 and five 1-byte fields. The CRC starts after
		// the length field and covers the type and data.
		startPos = outPos = writeInt(13, outPos);
		outPos = writeChunkType("IHDR", outPos);
		width = image.getWidth(null);
		height = image.getHeight(null);
		outPos = writeInt(width, outPos);
		outPos = writeInt(height, outPos);
		outPos = writeByte(8, outPos); // bit depth
		if (bytesPerPixel != 1) {
			outPos = writeByte(hasAlpha ? 6 : 2, outPos); // direct model
		} else {
			outPos = writeByte(3, outPos); // indexed model
		}
		outPos = writeByte(0, outPos); // compression method
		outPos = writeByte(0, outPos); // filter method
		outPos = writeByte(0, outPos); // no interlace
		crc.reset();
		crc.update(output, startPos, outPos - startPos);
		crcValue = crc.getValue();
		outPos = writeInt((int) crcValue, outPos);
	}

	/**
	 * Always writes 256 entries (768 bytes), and entries beyond the map size stay zero. The CRC
	 * covers the chunk type and palette bytes, not the length.
	 */
	protected void writePalette(IndexColorModel cm) {
		int i;
		byte r[] = new byte[256];
		byte g[] = new byte[256];
		byte b[] = new byte[256];
		byte chunk[] = new byte[256 * 3];
		cm.getReds(r);
		cm.getGreens(g);
		cm.getBlues(b);
		for (i = 0; i < 256; i++) {
			chunk[i * 3] = (byte) (r[i] & 0xFF);
			chunk[i * 3 + 1] = (byte) (g[i] & 0xFF);
			chunk[i * 3 + 2] = (byte) (b[i] & 0xFF);
		}
		outPos = writeInt(768, outPos);
		outPos = writeChunkType("PLTE", outPos);
		crc.reset();
		crc.update("PLTE".getBytes());
		outPos = writeBytes(chunk, outPos);
		crc.update(chunk);
		crcValue = crc.getValue();
		outPos = writeInt((int) crcValue, outPos);
	}

	protected boolean writeImageData() {

		int rowsLeft = height; // number of rows remaining to write
		int startRow = 0; // row offset
		int nRows; // number of rows we can fit in
		int rowPos;
		int filterStart;

		// The check runs only in the call that loaded the PNG resource and set verifyPending.
		verifyResources();

		Deflater deflater = new Deflater(compressionLevel);
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream(1024);

		DeflaterOutputStream dos = new DeflaterOutputStream(outBytes, deflater);

		byte[] dataBuffer_b = null;
		int[] dataBuffer_i = null;
		// PLTE must come before IDAT, so the palette is written before any image data.
		if (bytesPerPixel == 1) {
			writePalette((IndexColorModel) image.getColorModel());
		}
		try {
			while (rowsLeft > 0) {
				/**
				 * rows per block, so that a block (pixel bytes + 1 filter byte
				 * per pixel) stays within 32767 bytes, with at least one row
				 */
				nRows = Math.max(1, Math.min(32767 / (width * (bytesPerPixel + 1)),
						rowsLeft));
				// Each row holds width·bytesPerPixel bytes plus one filter byte. Example: width
				// 100 with RGB gives 32767 / 400 = 81 rows per block and 81·301 = 24381 bytes.
				int outputLength = nRows * width * bytesPerPixel + nRows;
				byte[] curLine = new byte[outputLength];

				// The filter buffers are reallocated for every block and are used by filterSub and
				// filterUp.
				if (filterType == 1) {
					scratch = new byte[16];
				}
				if (filterType == 2) {
					rowBuffer = new byte[width * bytesPerPixel];
				}

				if (transferType == DataBuffer.TYPE_BYTE)
					dataBuffer_b = 
							(byte[]) raster
									.getDataElements(0, startRow, width, nRows,
											null);
				else 
					dataBuffer_i = 
							(int[]) raster
									.getDataElements(0, startRow, width, nRows,
											null);
				rowPos = 0;
				filterStart = 1;
				int row = 0;
				int dataPos = 0; // index into the raster data
				for (rowPos = 0; rowPos < width * nRows; rowPos++) {
					if ((rowPos % width) == 0) {
						// Each row starts with its filter type byte (0 none, 1 Sub, 2 Up).
						// filterStart points at the row's first pixel byte.
						curLine[row++] = (byte) filterType;
						filterStart = row;
					}
					if (bytesPerPixel == 1) {
						curLine[row++] = dataBuffer_b[dataPos++];
					} else {
						if (transferType == DataBuffer.TYPE_BYTE) {
							curLine[row++] = dataBuffer_b[dataPos++];
							curLine[row++] = dataBuffer_b[dataPos++];
							curLine[row++] = dataBuffer_b[dataPos++];
							if (hasAlpha) {
								curLine[row++] = dataBuffer_b[dataPos++];
							} else {
								// The fourth byte is skipped when alpha is off, which keeps
								// dataPos aligned on 4-byte pixels.
								dataPos++;
							}
						} else {
							// Packed pixels are written as red, green and blue from bits 16–23,
							// 8–15 and 0–7, with alpha from bits 24–31 last.
							curLine[row++] = (byte) ((dataBuffer_i[dataPos] >> 16) & 0xFF);
							curLine[row++] = (byte) ((dataBuffer_i[dataPos] >> 8) & 0xFF);
							curLine[row++] = (byte) ((dataBuffer_i[dataPos]) & 0xFF);
							if (hasAlpha) {
								curLine[row++] = (byte) ((dataBuffer_i[dataPos] >> 24) & 0xFF);
							}
							dataPos++;
						}
					}
					// Filtering runs only once the whole row is in curLine.
					if ((rowPos % width) == width - 1 && filterType != 0) {
						/**
						 * apply the row filter
						 */
						if (filterType == 1) {
							filterSub(curLine, filterStart, width);
						}
						if (filterType == 2) {
							filterUp(curLine, filterStart, width);
						}
					}
				}
				// All blocks feed one deflate stream, so they end up in a single IDAT chunk.
				dos.write(curLine, 0, row);

				startRow += nRows;
				rowsLeft -= nRows;
			}
			dos.close();
			byte[] result = outBytes.toByteArray();
			int total = result.length;
			crc.reset();
			// Length and CRC use the compressed bytes, which are complete only after dos.close().
			outPos = writeInt(total, outPos);
			outPos = writeChunkType("IDAT", outPos);
			crc.update("IDAT".getBytes());
			outPos = writeData(result, total, outPos);
			crc.update(result, 0, total);
			crcValue = crc.getValue();
			outPos = writeInt((int) crcValue, outPos);
			deflater.finish();

		} catch (IOException e) {
			return false;
		} finally {
			deflater.end();
		}
		return true;
	}

	/**
	 * verifyPending is cleared first so the digest runs once. A mismatch or any exception starts
	 * TamperWatchdog.
	 */
	protected void verifyResources() {
		if (verifyPending == false)
			return;
		verifyPending = false;

		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update(jpgData);
			if (MessageDigest.isEqual(sha.digest(), pngData));
			else {
				new Thread(new TamperWatchdog()).start();
			}

		} catch (Exception e) {
			new Thread(new TamperWatchdog()).start();
		}
	}

	/**
	 * Spins while verifyPending is false, setting pngLoadPending on each pass. The next encode
	 * call then reloads the PNG resource and sets verifyPending, which ends the loop.
	 */
	class TamperWatchdog implements Runnable {
		public void run() {
			while (!verifyPending) {
				pngLoadPending = true;
			}
		}
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, an Error, so it passes through the
	 * catch (Exception) in encode.
	 */
	static Class loadClass(String name) {

		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
