/*
 * Gives each element a text label, which Relation's DOT output prints.
 */
package brateTor;

public interface Notationable {
	public String getNotation();
}
