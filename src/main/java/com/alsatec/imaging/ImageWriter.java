package com.alsatec.imaging;

import com.alsatec.core.GifEncoder;
import com.alsatec.excel.PngEncoder;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an image in one of the formats the exporters use: 0 is PNG, 1 is GIF.
 */
public final class ImageWriter {

	public static final int PNG = 0;

	public static final int GIF = 1;

	private ImageWriter() {
	}

	public static String getExtension(int type) {
		return type == GIF ? "gif" : "png";
	}

	public static void write(OutputStream out, BufferedImage image, int type) throws IOException {
		if (type == GIF) {
			new GifEncoder(image, out).produce();
		} else {
			out.write(new PngEncoder(image).toPngBytes());
		}
		out.flush();
	}
}
