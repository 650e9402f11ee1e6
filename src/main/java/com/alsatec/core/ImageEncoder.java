package com.alsatec.core;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * A skeleton implementation of an ImageConsumer which can be used to build a
 * method of encoding an Image in a binary format. Subclasses receive the pixel
 * data provided by an ImageProducer as default RGB pixels. Calling produce()
 * starts the production and waits until the image has been encoded.
 */
public abstract class ImageEncoder implements ImageConsumer {

    /**
     * The output stream on which to write the encoded data.
     */
    protected OutputStream output;

    /**
     * The ImageProducer whose data is being encoded.
     */
    private ImageProducer producer;

    /**
     * The width of the image being encoded.
     */
    private int width = -1;

    /**
     * The height of the image being encoded.
     */
    private int height = -1;

    /**
     * The hints used to convert the pixels.
     */
    private int hints = 0;

    /**
     * Indicates whether or not details about the size of the image have been
     * delivered and the pixel buffer has been allocated yet.
     */
    private boolean started = false;

    /**
     * Indicates whether or not the image data is still being produced.
     */
    private boolean busy;

    /**
     * If an error occurs in one of the ImageConsumer methods, the exception
     * is stored for later use by produce().
     */
    private IOException error;

    /**
     * Default RGB color model for single pixel processing.
     */
    private static final ColorModel rgbModel = ColorModel.getRGBdefault();

    /**
     * If the pixels need to be buffered then buffered == true.
     */
    private boolean buffered = false;

    /**
     * The buffer of pixels if they have to be buffered before being converted.
     */
    private int[] buffer;

    /**
     * Constructs an ImageEncoder for the specified Image.
     * 
     * @param img
     *            Image. The Image being encoded.
     * @param out
     *            the OutputStream on which to encode the Image.
     * @exception IOException
     *                if an I/O error occurs.
     */
    public ImageEncoder(Image img, OutputStream out) throws IOException {

        this(img.getSource(), out);

    }

    /**
     * Constructs an ImageEncoder for the image data provided by the specified
     * ImageProducer.
     * 
     * @param imageProducer
     *            ImageProducer. The data source for the Image being encoded.
     * @param out
     *            the OutputStream on which to encode the Image.
     * @exception IOException
     *                if an I/O error occurs.
     */
    public ImageEncoder(ImageProducer imageProducer, OutputStream out) throws IOException {

        // Initialize the ImageProducer from which we'll be getting pixels.
        producer = imageProducer;

        // Initialize the OutputStream on which we'll be writing the data.
        output = out;
    }

    /**
     * Called once before the first pixels are written, with the image size.
     * 
     * @param w
     *            The width of the image being encoded.
     * @param h
     *            The height of the image being encoded.
     */
    abstract void fillRow(int w, int h) throws IOException;

    /**
     * Converts the pixels provided by the ImageProducer to the binary format
     * encoded by the subclass.
     */
    abstract void writePixels(int x, int y, int w, int h, int[] rgbPixels, int off, int scansize)
            throws IOException;

    /**
     * Called once all pixels have been written.
     */
    abstract void flush() throws IOException;

    /**
     * Causes the pixels of the Image passed to the constructor to be converted
     * immediately to the binary encoding format expected by the subclass.
     * 
     * @exception IOException
     *                if an I/O error occurs.
     */
    public synchronized void produce() throws IOException {
        // Cleared so an error from an earlier run is not thrown again. busy is set before
        // startProduction because a producer may deliver everything and call imageComplete inside
        // that call; setting it afterwards would leave the loop below waiting forever.
        error = null;
        started = false;
        buffered = false;
        busy = true;
        producer.startProduction(this);
        // Loops to survive spurious wakeups and swallowed interrupts, so this returns only after
        // signalDone has run.
        while (busy) {
            try {
                wait();
            } catch (InterruptedException e) {
                // don't care
            }
        }
        // An error recorded in a consumer callback, possibly on the producer's thread, is rethrown
        // here on the caller's thread.
        if (error != null) {
            throw error;
        }
    }

    /**
     * Stores a rectangle of the image's RGB ColorModel pixel data in the output
     * buffer.
     */
    private void storePixels(int x, int y, int w, int h, int[] rgbPixels, int off, int scansize)
            throws IOException {
        // The first delivered pixels trigger fillRow, using the size from setDimensions.
        // setDimensions and setHints are expected before any pixels arrive.
        if (!started) {
            started = true;
            fillRow(width, height);
            // Without the top-down-left-right hint, rectangles may arrive in any order. The whole
            // image is then collected and written once at completion; a 100x50 image needs 5000
            // ints.
            if ((this.hints & ImageConsumer.TOPDOWNLEFTRIGHT) == 0) {
                buffered = true;
                buffer = new int[width * height];
            }
        }
        if (buffered) {
            for (int j = 0; j < h; j++) {
                // Row j of the rectangle starts at off + j*scansize in the source and lands at row
                // y+j, column x of the buffer. With x=10, y=2, width=100 and j=0 that is index
                // 210.
                System.arraycopy(rgbPixels, j * scansize + off, buffer, (y + j) * width + x, w);
            }
        } else {
            // In hinted order, pixels go straight to the subclass as they arrive.
            writePixels(x, y, w, h, rgbPixels, off, scansize);
        }
    }

    /**
     * Flush the buffered pixels.
     */
    private void flushBuffer() throws IOException {
        // Runs once at completion, passing the whole image as a single rectangle with scansize
        // equal to width. The buffer is then released.
        if (buffered) {
            writePixels(0, 0, width, height, buffer, 0, width);
            buffer = null;
            buffered = false;
        }
    }

    /**
     * Marks the image as no longer being produced and wakes up produce().
     */
    private synchronized void signalDone() {
        // Must hold the monitor that produce() waits on, so notifyAll can reach it.
        busy = false;
        notifyAll();
    }

    /**
     * The ImageConsumer dimension hint method.
     * 
     * @see ImageConsumer
     */
    public void setDimensions(int w, int h) {
        this.width = w;
        this.height = h;

    }

    /**
     * The ImageConsumer properties hint method.
     * 
     * @see ImageConsumer
     */
    public void setProperties(Hashtable props) {
        // NOOP
    }

    /**
     * The ImageConsumer color model hint method.
     * 
     * @see ImageConsumer
     */
    public void setColorModel(ColorModel model) {
        // NOOP
    }

    /**
     * The ImageConsumer hints hint method. Feeds the hints to the
     * ImageEncoder.
     * 
     * @see ImageConsumer
     */
    public void setHints(int hintflags) {

        this.hints = hintflags;
    }

    /**
     * The ImageConsumer byte pixels delivery method. ImageProducers which
     * deliver pixel data 1 byte at a time may choose to use this method with
     * its associated ColorModel.
     * 
     * @see ImageConsumer
     */
    public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off,
            int scansize) {

        // Converts one row at a time into a scratch array of width w and stores it as a one-row
        // rectangle. The mask keeps each index in 0..255, so byte 0xFF looks up entry 255, not -1.
        int rgbpixels[] = new int[w];
        int index = 0;
        for (int j = 0; j < h; j++) {
            index = off + j * scansize;
            for (int i = 0; i < w; i++)
                rgbpixels[i] = model.getRGB(pixels[index + i] & 0xff);

            try {
                storePixels(x, y + j, w, 1, rgbpixels, 0, w);
            } catch (IOException e) {
                // Stops handling this delivery; produce() rethrows the stored error once woken.
                error = e;
                signalDone();
                return;
            }
        }
    }

    /**
     * The ImageConsumer int pixels delivery method. ImageProducers which
     * deliver pixel data 4 bytes at a time or use the default RGB ColorModel
     * may choose to use this method.
     * 
     * @see ImageConsumer
     */
    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off,
            int scansize) {

        // Compares by identity: only the shared default RGB model instance skips per-pixel
        // conversion.
        if (model == ImageEncoder.rgbModel) {
            try {
                storePixels(x, y, w, h, pixels, off, scansize);
            } catch (IOException e) {
                error = e;
                signalDone();
            }
        } else {
            int rgbpixels[] = new int[w];
            int index = 0;
            for (int j = 0; j < h; j++) {
                index = off + j * scansize;
                for (int i = 0; i < w; i++)
                    rgbpixels[i] = model.getRGB(pixels[index + i]);

                try {
                    storePixels(x, y + j, w, 1, rgbpixels, 0, w);
                } catch (IOException e) {
                    error = e;
                    signalDone();
                    return;
                }
            }
        }
    }

    /**
     * The ImageConsumer image complete method. See ImageConsumer for more
     * information.
     * 
     * @see ImageConsumer
     */
    public void imageComplete(int status) {
        // Detaches first so the producer sends no more data. On success, buffered pixels are
        // written before the subclass flush, so flush sees the complete image.
        producer.removeConsumer(this);
        if (status == ImageConsumer.IMAGEABORTED) {
            error = new IOException("image aborted");
        } else if (status == ImageConsumer.IMAGEERROR) {
            error = new IOException("image error");
        } else {
            try {
                flushBuffer();
                flush();
            } catch (IOException e) {
                error = e;
            }
        }
        // Called on every path, so produce() always wakes, with or without an error.
        signalDone();
    }

    /**
     * Finishes the encoding in the same way as imageComplete.
     */
    public void imageDone(int status) {
        // Same steps as imageComplete; keep the two in step when changing either.
        producer.removeConsumer(this);
        if (status == ImageConsumer.IMAGEABORTED) {
            error = new IOException("image aborted");
        } else if (status == ImageConsumer.IMAGEERROR) {
            error = new IOException("image error");
        } else {
            try {
                flushBuffer();
                flush();
            } catch (IOException e) {
                error = e;
            }
        }
        signalDone();
    }

}
