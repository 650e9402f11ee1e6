/*
 * Contract for objects that return a value chosen by a string argument.
 */
package bsh;

public interface DynamicField {

	Object fieldValue(String arg);

}
