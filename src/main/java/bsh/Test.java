/*
 * Binds an empty Test array to x in a debug-mode interpreter and prints index and field
 * expressions on it.
 */
package bsh;

public class Test {
	
	public static void main(String[] args) {
		Interpreter it = new Interpreter();
		Interpreter.DEBUG = true;
		try {
			it.set("x", new Test[0]);
			System.out.println(it.eval("x[op]"));
			System.out.println(it.eval("x.y"));
			System.out.println(it.eval("x.z.length"));
		} catch (EvalError e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns fixed text for "x" or "y" and a fallback otherwise; a null name throws.
	 */
	public Object valueOf(String name) {
		if(name.equals("x")) {
			return "value is x!";
		}
		if(name.equals("y")) {
			return "value is y!";
		}
	return "i don't know the value!";	
	}
}
