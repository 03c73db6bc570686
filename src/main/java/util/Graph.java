/*
 * Stores an undirected graph as a node set and a set of edge pairs, and finds its maximal cliques.
 * add uses contains to skip an edge already stored in either orientation. cliques seeds the
 * recursive Bron-Kerbosch search with every node, which calls getNeighbor for each candidate, then
 * filters the found cliques by size and overlap with two given node sets.
 */
package util;

import brateTor.Pair;

import java.util.HashSet;
import java.util.Set;

public class Graph<T> {
	private Set<T> nodes = new HashSet<>();
	private Set<Pair<T>> edges = new HashSet<>();

	public void add(T pre, T post) {
		nodes.add(pre);
		nodes.add(post);

		// Both nodes are recorded even when the edge already exists, so adding (b, a) after (a, b)
		// stores no second pair.
		if (contains(pre, post)) return;

		Pair<T> pair = new Pair<>(pre, post);

		edges.add(pair);
	}

	// Edges are undirected: either orientation counts as a match.
	public boolean contains(T pre, T post) {
		for (Pair<T> pair : edges) {
			if (pair.getPre().equals(pre) && pair.getNext().equals(post)) return true;
			if (pair.getPre().equals(post) && pair.getNext().equals(pre)) return true;
		}

		return false;
	}

	public Set<T> getNeighbor(T node) {
		Set<T> N = new HashSet<>();

		for (Pair<T> pair : edges) {
			if (pair.getPre().equals(node)) {
				N.add(pair.getNext());

			} else if (pair.getNext().equals(node)) {
				N.add(pair.getPre());
			}
		}

		return N;
	}

	// Maximal cliques of at least three nodes that share a node with both pre and post.
	public Set<Set<T>> cliques(Set<T> pre, Set<T> post) {
		Set<Set<T>> set = new HashSet<>();
		Set<T> R = new HashSet<>();
		Set<T> P = new HashSet<>();

		P.addAll(nodes);

		Set<T> X = new HashSet<>();

		BronKerbosch(R, P, X, set);

		// Rejects are collected separately because removing from set while iterating it would
		// throw ConcurrentModificationException; a clique may be added to remove more than once,
		// which is harmless.
		Set<Set<T>> remove = new HashSet<>();
		for (Set<T> s : set) {
			if (s.size() < 3) {
				remove.add(s);
			}

			Set<T> x = new HashSet<>(s);
			x.retainAll(pre);
			if (x.isEmpty()) remove.add(s);

			x = new HashSet<>(s);
			x.retainAll(post);
			if (x.isEmpty()) remove.add(s);
		}

		set.removeAll(remove);

		return set;
	}

	// Bron-Kerbosch enumeration of maximal cliques without pivoting.
	private void BronKerbosch(Set<T> R, Set<T> P, Set<T> X, Set<Set<T>> set) {
		if (P.isEmpty() && X.isEmpty()) {
			set.add(new HashSet<>(R));
			return;
		}

		// Iterates over a copy because P shrinks inside the loop.
		Set<T> Pite = new HashSet<>(P);
		for (T node : Pite) {
			Set<T> N = getNeighbor(node);
			Set<T> Rnew = new HashSet<>(R);
			Rnew.add(node);

			Set<T> Pnew = new HashSet<>(P);
			Pnew.retainAll(N);
			Set<T> Xnew = new HashSet<>(X);
			Xnew.retainAll(N);

			BronKerbosch(Rnew, Pnew, Xnew, set);

			// Moving the visited node from P to X stops later branches from reporting a clique
			// that contains it again.
			P.remove(node);
			X.add(node);
		}
	}
}
