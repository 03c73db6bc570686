/*
 * Stores a binary relation as a HashSet of Pairs and offers restriction, composition, transitive
 * closure and reduction, inclusion and equality tests, and Graphviz DOT export. add, addAll,
 * remove, removeAll, transitiveClosure and transitiveReduction change this relation in place;
 * copy, subRelationOn and product build new ones. getPairs hands out the live set, so callers that
 * add while iterating it must collect first.
 */
package brateTor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Relation<T extends Notationable> {
	private Set<Pair<T>> pairs = new HashSet<Pair<T>>();
	
	public boolean isEmpty() {
		return pairs.isEmpty();
	}
	/**
	 * A pair already present is not stored twice, since Pair.equals compares both ends, yet a
	 * fresh Pair object is still returned.
	 */
	public Pair<T> add(T pre, T post) {
		Pair<T> pair = new Pair<T>(pre,post);
		pairs.add(pair);
		return pair;
	}
	public void addAll(Relation<T> rel) {
		pairs.addAll(rel.getPairs());
	}
	/**
	 * Linear scan by value; returns null when no such pair exists.
	 */
	public Pair<T> get(T pre, T post) {
		for (Pair<T> pair : pairs) {
			if (pair.getPre().equals(pre) && pair.getNext().equals(post))
				return pair;
		}
		return null;
	}
	public Set<Pair<T>> getPairs() {
		return pairs;
	}
	public Set<Pair<T>> getPairsFrom(T t) {
		Set<Pair<T>> set = new HashSet<Pair<T>>();
		for (Pair<T> pair : pairs) {
			if (pair.getPre().equals(t))
				set.add(pair);
		}
		return set;
	}
	public Set<Pair<T>> getPairsTo(T t) {
		Set<Pair<T>> set = new HashSet<Pair<T>>();
		for (Pair<T> pair : pairs) {
			if (pair.getNext().equals(t))
				set.add(pair);
		}
		return set;
	}
	/**
	 * The set holds at most one pair with these ends, so the last match found is that pair; absent
	 * pairs are ignored.
	 */
	public void remove(T pre, T post) {
		Pair<T> removePair = null;
		for (Pair<T> pair : pairs) {
			if (pair.getPre().equals(pre) && pair.getNext().equals(post))
				removePair = pair;
		}
		if (removePair != null)
			pairs.remove(removePair);
	}
	public void removeAll(Relation<T> rel) {
		pairs.removeAll(rel.getPairs());
	}
	/**
	 * For example {(a,b),(b,c)} restricted to {a,b} gives {(a,b)}.
	 */
	public Relation<T> subRelationOn(Set<T> subElements) {
		Relation<T> subRelation = new Relation<T>();
		for (Pair<T> pair : pairs) {
			if (subElements.contains(pair.getPre()) && subElements.contains(pair.getNext()))
				subRelation.add(pair.getPre(), pair.getNext());
		}
		return subRelation;
	}
	
	public Relation<T> copy() {
		Relation<T> newRelation = new Relation<T>();
		for (Pair<T> pair : pairs) {
			newRelation.add(pair.getPre(), pair.getNext());
		}
		return newRelation;
	}
	/**
	 * Composition: (a,b) here and (b,c) in op give (a,c).
	 */
	public Relation<T> product(Relation<T> op) {
		Relation<T> newRelation = new Relation<T>();
		for (Pair<T> pair : pairs) {
			for (Pair<T> pair2 : op.pairs) {
				if (pair.getNext().equals(pair2.getPre())) {
					newRelation.add(pair.getPre(), pair2.getNext());
				}
			}
		}
		return newRelation;
	}
	// =========== Operations ===============
	public void transitiveClosure() {
		// number the nodes
		int count = 0;
		Map<Integer,T> nodes = new HashMap<Integer,T>();
		Map<T,Integer> nodesR = new HashMap<T,Integer>();
		for (Pair<T> pair : pairs) {
			T pre = pair.getPre();
			if (!nodes.containsValue(pre)) {
				nodes.put(count, pre);
				nodesR.put(pre, count++);
			}
			T post = pair.getNext();
			if (!nodes.containsValue(post)) {
				nodes.put(count, post);
				nodesR.put(post, count++);
			}
		}
		// Create D matrix(i) of distance between vertexes
		int [][] d = new int[count][count];
		// count + 1 marks that no path exists, since no shortest path is longer than count; the
		// diagonal also starts there, so (x,x) is added when x lies on a cycle.
		for ( int i = 0; i < count; i++ )
			for ( int j = 0; j < count; j++ )
			d[i][j] = count + 1;
		for (Pair<T> pair : pairs) {
			T pre = pair.getPre();
			T post = pair.getNext();
			d[nodesR.get(pre)][nodesR.get(post)] = 1;
		}
		// add k
		for (int k = 0; k < count; k++) {
			for ( int i = 0; i < count; i++ )
				for ( int j = 0; j < count; j++ )
				if (d[i][j] > d[i][k] + d[k][j])
			    	d[i][j] = d[i][k] + d[k][j];
		}
		// Check paths lengths
		for ( int i = 0; i < count; i++ )
			for ( int j = 0; j < count; j++ ) 
				if (d[i][j] > 1 && d[i][j] <= count)
					this.add(nodes.get(i), nodes.get(j));
	}
	/**
	 * Removes (a,c) when some (a,b) here and (b,c) in the closure exist. For {(a,b),(b,c),(a,c)}
	 * the product holds (a,c), so that pair is dropped.
	 */
	public void transitiveReduction() {
		Relation<T> rel2 = this.copy();
		rel2.transitiveClosure();
		Relation<T> rel3 = this.product(rel2);
		Set<Pair<T>> remove = new HashSet<Pair<T>>();
		for (Pair<T> pair : pairs) {
			if (rel3.get(pair.getPre(), pair.getNext()) != null) {
				remove.add(pair);
			}
		}
		for (Pair<T> pair : remove) {
			pairs.remove(pair);
		}
	}
	/**
	 * Elements that appear as a source but never as a target; an empty relation gives an empty
	 * set. getMax mirrors this for targets.
	 */
	public Set<T> getMin() {
		Set<T> mins = new HashSet<T>();
		for (Pair<T> pair : pairs) {
			mins.add(pair.getPre());
		}
		for (Pair<T> pair : pairs) {
			mins.remove(pair.getNext());
		}
		return mins;
	}
	public Set<T> getMax() {
		Set<T> maxs = new HashSet<T>();
		for (Pair<T> pair : pairs) {
			maxs.add(pair.getNext());
		}
		for (Pair<T> pair : pairs) {
			maxs.remove(pair.getPre());
		}
		return maxs;
	}
	public boolean contains(Pair<T> pair) {
		for (Pair<T> mypair : pairs) {
			if (mypair.getPre().equals(pair.getPre()) && mypair.getNext().equals(pair.getNext()))
				return true;
		}
		return false;
	}
	/**
	 * True when every pair of the argument is also here, so an empty argument is always included.
	 */
	public boolean includes(Relation<T> relation) {
		for (Pair<T> pair : relation.getPairs()) {
			if (!this.contains(pair))
				return false;
		}
		return true;
	}
	/**
	 * Uses only the size, so relations of equal size collide.
	 */
	public int hashCode() {
		return pairs.size();
	}
	/**
	 * Takes a Relation rather than Object, so it overloads equals and is chosen only when the
	 * argument's static type is Relation. Equal sizes plus containment of every pair mean the same
	 * set of pairs.
	 */
	public boolean equals(Relation<T> relation) {
		if (pairs.size() != relation.getPairs().size())
			return false;
		for (Pair<T> pair : pairs) {
			if (!relation.contains(pair))
				return false;
		}
		return true;
	}
	public String toString() {
		String str = "";
		for (Pair<T> pair : pairs) {
			str = str + pair; 
		}
		return str;
	}
	
	/**
	 * Ids elem0, elem1 and so on follow iteration order; a node line is emitted once for each pair
	 * end, and the edges follow.
	 */
	public String toDOT() {
		Map<T,String> idMap = new HashMap<T,String>();
		int counter = 0;
		String str = "";
		str = str + "digraph G {\n";
		str = str + "  label=\"" + "relation" + "\"\n";
		for (Pair<T> pair : pairs) {
			String id = idMap.get(pair.getPre());
			if (id == null) {
				id = "elem" + counter++;
				idMap.put(pair.getPre(), id);
			}
			str = str + "  " + id + " [label=\"" + pair.getPre().getNotation() + "\"];" + "\n";
			id = idMap.get(pair.getNext());
			if (id == null) {
				id = "elem" + counter++;
				idMap.put(pair.getNext(), id);
			}
			str = str + "  " + id + " [label=\"" + pair.getNext().getNotation() + "\"];" + "\n";
		}
		
		for (Pair<T> r : pairs) {
			str = str + space(1) + idMap.get(r.getPre()) + " -> " + idMap.get(r.getNext()) + ";" + "\n";
		}
		str = str + "}";
		
		return str;
	}
	/**
	 * Returns two spaces for each level i; zero or less gives an empty string.
	 */
	private String space(int i) {
		String str = "";
		while (i>0) {
			str = str + "  ";
			i--;
		}
		return str;
	}
}
