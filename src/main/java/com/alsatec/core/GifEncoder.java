/*
 * Collects an image's ARGB pixels into a row array, gives each distinct colour a palette slot, and
 * writes the result as a GIF89a stream with LZW-compressed image data. fillRow sizes the pixel
 * array, writePixels copies rectangles into it, and flush builds the palette and calls writeImage.
 * writeImage emits the header, palette, optional transparency block and image descriptor, then
 * lzwEncode pulls palette indices through nextPixelIndex, which walks rows in plain or interlaced
 * order. writeCode packs the variable-width codes into bytes, and the packet methods send them out
 * in length-prefixed sub-blocks. All encoder state lives in instance fields shared by these
 * methods.
 */
package com.alsatec.core;

import java.awt.Image;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.swing.ImageIcon;

/**
 * Class GifEncoder - Converts an Image into a GIF89a stream
 */

public class GifEncoder extends ImageEncoder {

	/**
	 * 使用交错
	 */
	private boolean useInterlace = false;

	/**
	 * 一行有多少列
	 */
	int columns;

	/**
	 * 图片总的行数
	 */
	int rows;

	/**
	 * 图片上的所有像素
	 */
	int[][] pixels;

	/**
	 * 颜色列表，里面包含了所有颜色的RGB
	 */
	ColorTable colorTable;

	/**
	 * 加载一幅带有参数的图片并把它转换成字节流符合gif定义的格式
	 */
	public GifEncoder(Image img, OutputStream out) throws IOException {
		super(img, out);
	}

	/**
	 * 加载一幅带有参数的图片并且指示是否使用交错否则转换成字节流符合gif定义的格式
	 */
	public GifEncoder(Image img, OutputStream out, boolean interlace) throws IOException {
		super(img, out);
		this.useInterlace = interlace;
	}

	/**
	 * 构造器
	 */
	public GifEncoder(ImageProducer prod, OutputStream out) throws IOException {
		super(prod, out);
	}

	/**
	 * 构造器
	 */
	public GifEncoder(ImageProducer prod, OutputStream out, boolean interlace) throws IOException {
		super(prod, out);
		this.useInterlace = interlace;
	}

	/**
	 * ImageEncoder动作，必须要重载
	 */
	void fillRow(int width, int height) throws IOException {
		// The buffer is laid out as pixels[y][x], so this must run before any writePixels call.
		this.columns = width;
		this.rows = height;
		pixels = new int[height][width];
	}

	/**
	 * ImageEncoder动作，必须要重载
	 */
	void writePixels(int x, int y, int w, int h, int[] rgbPixels, int off, int scansize) throws IOException {
		for (int row = 0; row < h; row++) {
			// Source row r starts at off + r*scansize; with off 0 and scansize 10, row 2 is read
			// from index 20 and copied to pixels[y+2] starting at column x.
			System.arraycopy(rgbPixels, row * scansize + off, pixels[y + row], x, w);
		}
	}

	/**
	 * ImageEncoder动作，必须要重载
	 */
	void flush() throws IOException {
		int bg_index;
		// Both stay -1 when no pixel is transparent, and writeImage then leaves out the
		// transparency extension.
		int eog_color = -1;
		int eog_index = -1;

		colorTable = new ColorTable();

		// bg_index is both the count of distinct colours so far and the palette index the next new
		// colour receives.
		bg_index = 0;
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				int rgb = pixels[y][x];
				// Alpha below 128 counts as transparent. The first such pixel's colour is new, so
				// bg_index is the index it is about to get. Later transparent pixels with another
				// value are rewritten to that colour, so they all share one entry.
				boolean transparent = ((rgb >>> 24) < 128);
				if (transparent) {
					if (eog_index < 0) {
						eog_index = bg_index;
						eog_color = rgb;
					} else if (rgb != eog_color) {
						rgb = eog_color;
						pixels[y][x] = eog_color;
					}
				}
				ColorEntry ce = (ColorEntry) colorTable.get(rgb);
				if (ce == null) {
					// A 257th distinct colour aborts the whole encode.
					if (bg_index >= 256) {
						throw new IOException("too many colors for a GIF");
					}
					ce = new ColorEntry(rgb, 1, bg_index, transparent);
					bg_index++;
					colorTable.put(rgb, ce);
				} else {
					ce.count++;
				}
			}
		}

		int bpp;
		// Picks the smallest of 1, 2, 4 or 8 bits whose palette holds every colour; 5 colours give
		// bpp 4 and a 16-slot palette, and the unused slots stay zero.
		if (bg_index <= (1 << 1)) {
			bpp = 1;

		} else if (bg_index <= (1 << 2)) {
			bpp = 2;
		} else if (bg_index <= (1 << 4)) {
			bpp = 4;
		} else {
			bpp = 8;
		}

		/**
		 * 注意不要混淆了 color table（一幅图片使用的所有颜色列表） 和 Colormap（本类使用的只是一个颜色MAP缩影）
		 */
		byte[] r = new byte[1 << bpp];
		byte[] g = new byte[1 << bpp];
		byte[] b = new byte[1 << bpp];
		// Each entry's RGB is split into bytes at its palette index; the alpha byte is dropped.
		for (Enumeration e = colorTable.elements(); e.hasMoreElements();) {
			ColorEntry ce = (ColorEntry) e.nextElement();
			r[ce.paletteIndex] = (byte) ((ce.rgb >> 16) & 0xff);
			g[ce.paletteIndex] = (byte) ((ce.rgb >> 8) & 0xff);
			b[ce.paletteIndex] = (byte) (ce.rgb & 0xff);
		}
		writeImage(output, columns, rows, useInterlace, (byte) 0, eog_index, bpp, r, g, b);
	}

	byte getPixelIndex(int x, int y) throws IOException {
		// Transparent pixels were rewritten in flush, so they find the shared transparent entry
		// here.
		ColorEntry ce = (ColorEntry) colorTable.get(pixels[y][x]);
		if (ce == null) {
			throw new IOException("color not found");
		}
		return (byte) ce.paletteIndex;
	}

	static void writeString(OutputStream out, String str) throws IOException {
		// Uses the platform default charset, which leaves the ASCII signature written here
		// unchanged.
		out.write(str.getBytes());
	}

	void writeImage(OutputStream out, int width, int height, boolean interlace, byte background, int transparentColor,
			int bpp, byte[] r, byte[] g, byte[] b) throws IOException {

		int i;
		byte b1;
		int numOfColors;
		int codeSize;
		int leftOfs, topOfs;

		// These fields drive nextPixelIndex and advancePixel during lzwEncode, so they are reset
		// before the pixel data is encoded.
		this.imageWidth = width;
		this.imageHeight = height;
		this.interlaced = interlace;
		numOfColors = 1 << bpp;
		leftOfs = 0;
		topOfs = 0;
		remainingPixels = imageWidth * imageHeight;
		passIndex = 0;
		// GIF's minimum LZW code size is 2, so a 1-bit palette still starts at 2.
		if (bpp <= 1) {
			codeSize = 2;
		} else {
			codeSize = bpp;
		}
		pixelX = 0;
		pixelY = 0;
		writeString(out, "GIF89a");
		writeShort(width, out);
		writeShort(height, out);
		// 0x80 flags a global colour table, 0x70 sets the colour-resolution bits, and the low bits
		// bpp-1 give 2^bpp entries; bpp 4 yields 0xF3.
		b1 = (byte) (0x80 | 0x70);
		b1 |= (byte) (bpp - 1);
		writeByte(b1, out);
		writeByte(background, out);
		// A pixel aspect ratio byte of 0 means no ratio is given.
		writeByte((byte) 0, out);
		// Exactly 1<<bpp entries are written, matching the size declared in the flags byte.
		for (i = 0; i < numOfColors; i++) {
			writeByte(r[i], out);
			writeByte(g[i], out);
			writeByte(b[i], out);
		}
		if (transparentColor != -1) {
			// Graphic control extension: block size 4, flags 1 to mark transparency, a zero delay,
			// the transparent palette index, then a zero terminator.
			writeByte((byte) 0x21, out);
			writeByte((byte) 0xf9, out);
			writeByte((byte) 4, out);
			writeByte((byte) (0x00 | 1), out);
			writeByte((byte) 0, out);
			writeByte((byte) 0, out);
			writeByte((byte) transparentColor, out);
			writeByte((byte) 0, out);
		}
		// The image descriptor covers the whole image from offset 0,0 with no local colour table;
		// 0x40 in the flags byte turns on interlacing.
		writeByte((byte) 0x2c, out);
		writeShort(leftOfs, out);
		writeShort(topOfs, out);
		writeShort(width, out);
		writeShort(height, out);
		if (interlace) {
			writeByte((byte) 0x40, out);
		} else {
			writeByte((byte) 0, out);
		}
		writeByte((byte) codeSize, out);
		// Codes start one bit wider than the minimum size: with codeSize 2, codes are 3 bits, the
		// clear code is 4 and the end code is 5.
		lzwEncode(codeSize + 1, out);
		// A zero-length block ends the image data, and 0x3B is the GIF trailer.
		writeByte((byte) 0, out);
		writeByte((byte) 0x3b, out);
	}

	boolean interlaced;

	int pixelX, pixelY, remainingPixels;

	int passIndex = 0, imageWidth, imageHeight;

	/**
	 * At the end of a row the interlaced path follows GIF's four passes; for height 10 the row
	 * order is 0,8,4,2,6,1,3,5,7,9.
	 */
	void advancePixel() {
		pixelX++;
		if (pixelX == imageWidth) {
			pixelX = 0;
			if (!interlaced) {
				pixelY++;
			} else {
				switch (passIndex) {
				case 0:
					pixelY += 8;
					if (pixelY >= imageHeight) {
						passIndex++;
						pixelY = 4;
					}
					break;

				case 1:
					pixelY += 8;
					if (pixelY >= imageHeight) {
						passIndex++;
						pixelY = 2;
					}
					break;

				case 2:
					pixelY += 4;
					if (pixelY >= imageHeight) {
						passIndex++;
						pixelY = 1;
					}
					break;

				case 3:
					// The last pass has no end check; remainingPixels in nextPixelIndex stops
					// reading first.
					pixelY += 2;
					break;

				}
			}
		}
	}

	int nextPixelIndex() throws IOException {
		// Once width*height pixels have been read this returns EOF; masking to 0..255 keeps EOF
		// distinct from any palette index.
		if (remainingPixels == 0) {
			return EOF;
		}
		remainingPixels--;
		byte j = getPixelIndex(pixelX, pixelY);
		advancePixel();
		return j & 0xff;
	}

	void writeShort(int value, OutputStream out) throws IOException {
		// Low byte first, as GIF stores 16-bit values little-endian.
		writeByte((byte) (value & 0xff), out);
		writeByte((byte) ((value >> 8) & 0xff), out);
	}

	void writeByte(byte value, OutputStream out) throws IOException {
		out.write(value);
	}

	final int maskForBits(int bits) {
		return (1 << bits) - 1;
	}

	int codeSize;
	/**
	 * Codes grow to at most 12 bits, giving 4096 codes.
	 */
	int maxBits = TABLE_BITS;
	int codeMask;
	int maxCodes = 1 << TABLE_BITS;
	/**
	 * This is an open-addressed map from a (pixel, prefix) key to the code assigned to that
	 * string; -1 in hashCodes marks an empty slot.
	 */
	int[] hashCodes = new int[HASH_SIZE];
	int[] hashPrefixes = new int[HASH_SIZE];
	static final int EOF = -1;
	static final int TABLE_BITS = 12;
	static final int HASH_SIZE = 5003;

	/**
	 * LZW 压缩编码
	 */
	void lzwEncode(int c, OutputStream out) throws IOException {
		int pos = 0;

		// c is already the starting code width, which is one more than the minimum size written
		// before this call.
		initCodeSize = c;
		clearPending = false;
		codeSize = initCodeSize;
		codeMask = maskForBits(codeSize);
		clearCode = 1 << (c - 1);
		endCode = clearCode + 1;
		nextCode = clearCode + 2;
		clearPacketBuffer();
		int prefix = nextPixelIndex();

		int shift_bits = 0;
		// Doubling 5003 passes 65536 after 4 steps, so shift_bits is 8-4 = 4. The index
		// (ch<<4)^prefix then stays below 4096, inside the table.
		for (int pow = hashTableSize; pow < 65536; pow *= 2) {
			shift_bits++;
		}
		shift_bits = 8 - shift_bits;
		pos = hashTableSize;
		clearHashTable(pos);
		writeCode(clearCode, out);

		int ch;
		int key, index, temp;
		nextPixel: while ((ch = nextPixelIndex()) != EOF) {
			// A prefix is below 4096, so the key is unique; ch 3 with prefix 7 gives 3*4096+7 =
			// 12295.
			key = (ch << maxBits) + prefix;
			/**
			 * 
			 * 本质是hash
			 * 
			 * 
			 */

			index = (ch << shift_bits) ^ prefix;
			// The string prefix+ch already has a code, so that code becomes the new prefix.
			if (hashCodes[index] == key) {

				prefix = hashPrefixes[index];
				continue nextPixel;
			}
			if (hashCodes[index] >= 0) {
				// Collision probing steps back by pos-index (or 1 when index is 0), wrapping by
				// adding pos. It stops on a match or on an empty slot, and that empty slot is
				// where a new entry goes.
				temp = pos - index;
				if (index == 0) {
					temp = 1;
				}
				do {

					if ((index -= temp) < 0) {
						index += pos;
					}

					if (hashCodes[index] == key) {
						prefix = hashPrefixes[index];
						continue nextPixel;
					}
				} while (hashCodes[index] >= 0);
			}

			// On a miss, the code for the current string is emitted and ch starts a new one. The
			// new string is stored while codes remain; otherwise clearTable resets the dictionary.
			writeCode(prefix, out);
			prefix = ch;
			if (nextCode < maxCodes) {
				hashPrefixes[index] = nextCode++;
				hashCodes[index] = key;
			} else {
				clearTable(out);
			}
		}

		// The last string goes out, then the end code, which makes writeCode flush the remaining
		// bits.
		writeCode(prefix, out);

		writeCode(endCode, out);
	}

	int initCodeSize, clearCode, endCode;
	int hashTableSize = HASH_SIZE, nextCode = 0, bitBuffer = 0, bitCount = 0;
	boolean clearPending = false;

	int[] bitMasks = { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF,
			0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF };

	void writeCode(int code, OutputStream out) throws IOException {
		byte el;
		// bitBuffer holds bitCount pending bits. Masking drops stale high bits, the code is ORed
		// in above them, and whole bytes go out low-first; 3 pending bits plus a 9-bit code make
		// 12, so one byte is sent and 4 bits are kept.
		bitBuffer &= bitMasks[bitCount];
		if (bitCount > 0) {
			bitBuffer |= (code << bitCount);
		} else {
			bitBuffer = code;
		}
		bitCount += codeSize;
		while (bitCount >= 8) {
			el = (byte) (bitBuffer & 0xff);
			addToPacket(el, out);
			bitBuffer >>= 8;
			bitCount -= 8;
		}

		// After a code is sent, the width grows once nextCode passes what the current width can
		// hold; at 12 bits codeMask becomes maxCodes, so it grows no further. A pending clear
		// instead restores the starting width, which means the clear code itself goes out at the
		// old width.
		if (nextCode > codeMask || clearPending) {
			if (clearPending) {
				codeSize = initCodeSize;
				codeMask = maskForBits(codeSize);
				clearPending = false;
			} else {
				codeSize++;
				if (codeSize == maxBits) {
					codeMask = maxCodes;
				} else {
					codeMask = maskForBits(codeSize);
				}
			}

		}

		if (code == endCode) {
			// Leftover bits go out as one final padded byte before the last packet is flushed.
			while (bitCount > 0) {
				el = (byte) (bitBuffer & 0xff);
				addToPacket(el, out);
				bitBuffer >>= 8;
				bitCount -= 8;
			}
			flushPacket(out);
		}
	}

	void clearTable(OutputStream out) throws IOException {
		// Runs when all 4096 codes are used: it empties the hash table and restarts numbering just
		// after the clear and end codes.
		clearHashTable(hashTableSize);
		nextCode = clearCode + 2;
		clearPending = true;
		writeCode(clearCode, out);
	}

	void clearHashTable(int size) {
		for (int i = 0; i < size; i++) {
			hashCodes[i] = -1;
		}

	}

	int packetLength;

	byte[] packetBuffer = new byte[256];

	/**
	 * re-make清空packet
	 */
	void clearPacketBuffer() {
		packetLength = 0;

	}

	/**
	 * 加元素
	 */
	void addToPacket(byte b, OutputStream out) throws IOException {
		packetBuffer[packetLength++] = b;
		// Sub-blocks are cut at 254 bytes, within GIF's 255-byte limit for a one-byte length
		// prefix.
		if (packetLength >= 254) {
			flushPacket(out);
		}
	}

	/**
	 * 传输
	 */
	void flushPacket(OutputStream out) throws IOException {
		if (packetLength > 0) {
			// Each sub-block is one length byte followed by that many data bytes; an empty buffer
			// writes nothing.
			out.write(packetLength);
			out.write(packetBuffer, 0, packetLength);
			packetLength = 0;
		}
	}

	public static void main(String[] args) {
		
		// Encodes one fixed input image to a fixed output path; exceptions are printed, and the
		// stream is closed in finally.
		Image img = new ImageIcon("d:/jrs1.00/jrs/temp/acme34772.png").getImage();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File("c:/output.gif"));
			new GifEncoder(img, fos).produce();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
