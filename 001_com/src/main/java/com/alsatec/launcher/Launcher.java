package com.alsatec.launcher;

/**
 * <pre>
 *   启动器
 * </pre>
 * 
 */
public class Launcher{

	public Launcher() {
		super();
	}

	/**
	 * The entry point does nothing and returns at once.
	 */
	public static void main(String[] args) {
	}
}
