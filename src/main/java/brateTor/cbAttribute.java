/*
 * Holds an attribute's name and type. compareTo orders by name alone, so attributes with equal
 * names but different types compare as equal, and getVariables builds a new one-element set on
 * each call.
 */
package brateTor;

import java.util.HashSet;
import java.util.Set;

/**
 * 属性を表す構造体。Ordered by name.
 */
public class cbAttribute implements Comparable<cbAttribute> {
	private String name;
	private cbType type;

	public cbAttribute(String name, cbType type){
		this.name = name;
		this.type = type;
	}

	public String getName(){
		return name;
	}

	public cbType getType(){
		return type;
	}

	/**
	 * The variables this attribute stands for: its own name.
	 */
	public Set<String> getVariables(){
		Set<String> set = new HashSet<String>();
		set.add(name);
		return set;
	}

	public int compareTo(cbAttribute o){
		return name.compareTo(o.getName());
	}

	@Override
	public String toString(){
		return "attribute[name: "+name+"]";
	}
}
