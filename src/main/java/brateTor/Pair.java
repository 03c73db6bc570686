/*
 * Holds an ordered pair of elements, the edge type that Relation keeps in a HashSet. equals and
 * hashCode compare both ends by value, while getEqual compares them by reference, and getHave
 * accepts a set holding either match.
 */
package brateTor;

import java.util.Iterator;
import java.util.Set;

public class Pair<T> {
	private T pre;
	private T next;
	
	public Pair(T pre, T next) {
		this.pre = pre;
		this.next = next;
	}
	public T getPre() { return pre; }
	public T getNext() { return next; }
	public int hashCode() {
		// The sum ignores order, so [a,b] and [b,a] share a hash code, but equals still tells them
		// apart.
		return pre.hashCode() + next.hashCode();
	}
	public boolean getEqual(Pair<T> relation) {
		if ((relation.getNext() == this.next) && (relation.getPre() == this.pre))
	        return true;
	    return false;
	}
	public boolean getHave(Set<Pair<T>> relations) {
		if (relations.contains(this))
			return true;
		for (Pair<T> relation : relations) {
			if (this.getEqual(relation))
				return true;	
		}
	    return false;
	}
	public String toString() {
		return "["+pre+" -> "+next+"]\n";
	}
	@SuppressWarnings("unchecked")
	public boolean equals(Object obj) {
		if (obj instanceof Pair) {
			Pair<T> other = (Pair<T>) obj;
			if (this.pre.equals(other.getPre()) && this.next.equals(other.getNext()))
				return true;
		}
		return false;
	}
}
