package com.alsatec.excel;

import java.awt.image.BufferedImage;
import java.util.zip.CRC32;

/**
 * Base of the chunked image encoders: the output buffer with its write position, the image
 * settings and the PNG row filters. Every write returns the position after what it wrote and
 * keeps length at the end of the data written so far; the buffer grows as needed.
 */
public abstract class ImageEncoder {

    /** Row filters: none, Sub and Up. */
    public static final int FILTER_NONE = 0;
    public static final int FILTER_SUB = 1;
    public static final int FILTER_UP = 2;

    protected byte[] output;
    protected int outPos;
    protected int length;
    protected int width, height;
    protected int bytesPerPixel;
    protected int filterType;
    protected int compressionLevel = 6;
    protected boolean hasAlpha;
    protected CRC32 crc = new CRC32();
    protected long crcValue;
    protected int chunkStart, dataStart;
    /** Work buffers of filterSub and filterUp; filterUp keeps the previous row in rowBuffer. */
    protected byte[] scratch, rowBuffer;

    public abstract void setImage(BufferedImage image);

    /** Filters outside FILTER_NONE..FILTER_UP are ignored. */
    public void setFilter(int filter) {
        if (filter >= FILTER_NONE && filter <= FILTER_UP) {
            filterType = filter;
        }
    }

    protected int writeBytes(byte[] data, int offset) {
        return writeData(data, data.length, offset);
    }

    protected int writeData(byte[] data, int count, int offset) {
        ensure(offset + count);
        System.arraycopy(data, 0, output, offset, count);
        return moved(offset + count);
    }

    protected int writeInt(int n, int offset) {
        return writeBytes(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n },
                offset);
    }

    protected int writeByte(int b, int offset) {
        ensure(offset + 1);
        output[offset] = (byte) b;
        return moved(offset + 1);
    }

    protected int writeChunkType(String type, int offset) {
        return writeBytes(type.getBytes(), offset);
    }

    /** Writes the empty IEND chunk at outPos. */
    protected void writeEnd() {
        outPos = writeInt(0, outPos);
        outPos = writeChunkType("IEND", outPos);
        crc.reset();
        crc.update("IEND".getBytes());
        crcValue = crc.getValue();
        outPos = writeInt((int) crcValue, outPos);
    }

    protected static byte[] trimOutput(byte[] data, int size) {
        byte[] result = new byte[size];
        System.arraycopy(data, 0, result, 0, Math.min(size, data.length));
        return result;
    }

    /**
     * Sub filter on one row that starts at start: each byte less the byte one pixel to its left,
     * worked from the right end so the left bytes are still unfiltered when read.
     */
    protected void filterSub(byte[] line, int start, int pixels) {
        int end = start + pixels * bytesPerPixel;
        for (int i = end - 1; i >= start + bytesPerPixel; i--) {
            line[i] = (byte) (line[i] - line[i - bytesPerPixel]);
        }
    }

    /** Up filter: each byte less the same byte of the previous row (zero above the first). */
    protected void filterUp(byte[] line, int start, int pixels) {
        int n = pixels * bytesPerPixel;
        if (rowBuffer == null || rowBuffer.length < n) {
            rowBuffer = new byte[n];
        }
        for (int i = 0; i < n; i++) {
            byte raw = line[start + i];
            line[start + i] = (byte) (raw - rowBuffer[i]);
            rowBuffer[i] = raw;
        }
    }

    private void ensure(int size) {
        if (output == null) {
            output = new byte[Math.max(size, 64)];
        } else if (output.length < size) {
            output = trimOutput(output, Math.max(size, output.length * 2));
        }
    }

    private int moved(int pos) {
        if (pos > length) {
            length = pos;
        }
        return pos;
    }
}
