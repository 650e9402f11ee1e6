package com.alsatec.core;

import org.apache.log4j.Logger;

import java.util.Base64;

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

		// MIME lines of 76 characters; a last full line keeps its line end, as the old encoder did
		String nl = System.getProperty("line.separator");
		String text = Base64.getMimeEncoder(76, nl.getBytes()).encodeToString(plainbytes);
		return plainbytes.length > 0 && plainbytes.length % 57 == 0 ? text + nl : text;

	}

	/**
	 * @param base64String
	 *            (String)
	 * @return byte[]
	 */
	public static byte[] decodeBase64(String base64String) {
		if (base64String == null)
			return null;

		try {
			return Base64.getMimeDecoder().decode(base64String);
		} catch (Exception e) {
			ZUtil.debug(logger, ZUtil.toString(e, 300));
		}
		return null;
	}
}
