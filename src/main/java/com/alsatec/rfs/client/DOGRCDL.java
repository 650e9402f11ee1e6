/*
 * Runs a fixed sequence against the key: main fills a 100-byte buffer, writes it, reads 20 bytes
 * back, then reads again with size 0 to obtain the serial number. The Java side sets size and
 * buffer before each native call, and read interprets buffer afterwards. Each nonzero native
 * return becomes a DogException, which main catches and prints before going on to the next step.
 */
package com.alsatec.rfs.client;

import java.io.PrintStream;

/**
 * Demonstration of reading and writing a hardware key through the DOGJava
 * native library.
 */

public class DOGRCDL {
	public DOGRCDL() {
	}

	public static void main(String[] args) {
		System.out.println("JavaDog API Demonstration Program");
		System.out.println("Implemented for Java J2SDK");
		System.out.println("Copyright (C) Sample Vendor Corp.\n");
		DOGRCDL dogrcdl = new DOGRCDL();
		int i;
		dogrcdl.buffer = new byte[100];
		// Each byte is '0' plus i cast to byte, so values wrap past 127: i = 80 gives 48 + 80 =
		// 128, which is stored as -128.
		for (i = 0; i < 100; i++)
			dogrcdl.buffer[i] = (byte) ('0' + i);
		// Size is 20 for the write and the first read, which covers the bytes '0' through 'C'.
		dogrcdl.size = 20;
		try {
			dogrcdl.write();
		} catch (DogException e) {
			System.err.println("Dog Write Error");
			System.err.println("A DOGException caught.");
			System.err.println("Error: " + e.errorCode);
		}
		try {
			dogrcdl.read();
		} catch (DogException e1) {
			System.err.println("Dog Read Error");
			System.err.println("A DOGException caught.");
			System.err.println("Error: " + e1.errorCode);
		}
		// Size 0 switches read into its serial-number branch.
		dogrcdl.size = 0;
		try {
			dogrcdl.read();
		} catch (DogException e2) {
			System.err.println("Dog Read Error");
			System.err.println("A DOGException caught.");
			System.err.println("Error: " + e2.errorCode);
		}
	}

	public void write() throws DogException {
		int errorcode;
		// Any nonzero native result is treated as failure and carried in the exception; zero
		// prints a success line.
		if ( (errorcode = WriteDog()) != 0) {
			throw new DogException(this, errorcode);
		}
		System.out.println("Dog Write is OK!");
	}

	public void read() throws DogException {
		int errorcode;
		// Size must be non-negative and no larger than buffer.length, because it sizes this array
		// and bounds the copy from buffer below.
		char[] result = new char[size];
		if ( (errorcode = ReadDog()) != 0)
			throw new DogException(this, errorcode);
		else {
			if (size > 0) {
				System.out.println("Dog Read is OK!");
				System.out.print("Dog Read result ");
				for (int i = 0; i < size; i++) {
					result[i] = (char) buffer[i];
					System.out.print(result[i]);
				}
				System.out.println("");
			} else {
				System.out.println("Get Dog Serial Number is OK!");
				// Builds the serial number little-endian from buffer[0..3]; (b + 256) % 256 turns
				// each signed byte into 0..255, so the bytes {-56, 1, 0, 0} give 200 + 256 = 456.
				int dog_number = (buffer[0] + 256) % 256 + 256 *
					( (buffer[1] + 256) % 256) + 65536 *
					( (buffer[2] + 256) % 256) + 65536 * 256 *
					( (buffer[3] + 256) % 256);
				System.out.println("Dog Serial Number is " + dog_number);
			}
		}
	}

	public native int WriteDog();

	public native int ReadDog();

	/**
	 * Read uses this to choose between copying bytes and decoding a serial number.
	 */
	public int size;
	public byte[] buffer;

	static {
		try {
			// Loading happens once, when the class initializes; a missing library ends the JVM
			// with status -1 before main runs.
			System.loadLibrary("DOGJava");
		} catch (UnsatisfiedLinkError e) {
			System.err.println("Can't find library DOGJava.DLL");
			System.exit( -1);
		}
	}

}
