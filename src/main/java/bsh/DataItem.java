/*
 * Contract for objects that hand out a single value through a no-argument getter.
 */
package bsh;

public interface DataItem {

	Object getValue();

}
