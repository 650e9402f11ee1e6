package com.alsatec.core;

import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Base64编码和解码的工具类，用于普通字节数组和base64数组之间的转换
 * 
 */
public class Base64Util {

	private static Logger logger = Logger.getLogger("ZBase64Util");

	/**
	 * 
	 * @param plainbytes
	 *            (byte[])
	 * @return String
	 */
	public static String encodeBase64(byte[] plainbytes) {
		if (plainbytes == null)
			return null;

		BASE64Encoder encoder = new BASE64Encoder();
		return encoder.encode(plainbytes);

	}

	/**
	 * @param base64String
	 *            (String)
	 * @return byte[]
	 */
	public static byte[] decodeBase64(String base64String) {
		if (base64String == null)
			return null;

		BASE64Decoder encoder = new BASE64Decoder();
		try {
			return encoder.decodeBuffer(base64String);
		} catch (Exception e) {
			ZUtil.debug(logger, ZUtil.toString(e, 300));
		}
		return null;
	}
}
