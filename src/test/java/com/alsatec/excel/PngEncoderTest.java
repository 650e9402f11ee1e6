/*
 * Encodes images with PngEncoder, decodes the bytes with ImageIO and compares every pixel's RGB
 * with the source image. A packed int RGB image and a byte-indexed image must round-trip exactly,
 * while an unsigned-short gray image gives null bytes.
 */
package com.alsatec.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PngEncoderTest {

    @Test
    public void packedAndIndexedImagesReadBackPixelForPixelOtherLayoutsGiveNothing() throws Exception {
        BufferedImage rgb = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 300, 200);
        g.setColor(new Color(10, 120, 230));
        g.fillOval(20, 30, 150, 100);
        g.dispose();
        // Sub filter, each byte less its left neighbour
        assertSamePixels(rgb, new PngEncoder(rgb, false, 1, 6).toPngBytes());

        BufferedImage indexed = new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics2D gi = indexed.createGraphics();
        gi.setColor(Color.red);
        gi.fillRect(5, 5, 20, 10);
        gi.dispose();
        assertSamePixels(indexed, new PngEncoder(indexed).toPngBytes());

        // An image layout the encoder does not handle yields null rather than bytes.
        assertNull(new PngEncoder(new BufferedImage(10, 10, BufferedImage.TYPE_USHORT_GRAY)).toPngBytes());
    }

    /**
     * Width and height must match, then each pixel is compared on its low 24 bits only, so any
     * alpha byte in the decoded image is ignored.
     */
    static void assertSamePixels(BufferedImage expected, byte[] png) throws Exception {
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(expected.getWidth(), read.getWidth());
        assertEquals(expected.getHeight(), read.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                assertEquals(x + "," + y, expected.getRGB(x, y) & 0xFFFFFF, read.getRGB(x, y) & 0xFFFFFF);
            }
        }
    }
}
