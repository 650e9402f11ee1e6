/*
 * Prints the local host's IP address text to standard output; args are ignored, and any exception
 * leaves nothing printed.
 */
package com.alsatec.data.resultset.sql;

import java.net.InetAddress;

public class LocalHostPrinter {
	/**
	 * 用來輸出localhost
	 */
	public static void printLocalHostAddress(  String[] args) {
		try {
			InetAddress addr = InetAddress.getLocalHost();
	
			// Get IP Address
			String ipAddress = addr.getHostAddress();
	
			System.out.println(ipAddress);
		} catch (Exception e) {
		}
	
	}
}
