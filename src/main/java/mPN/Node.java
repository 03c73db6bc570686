/*
 * Common base for places and transitions, giving a name and neighbour sets.
 */
package mPN;

import brateTor.Notationable;

import java.util.Set;

/**
 * 点、ノード。P・Tの抽象親クラス。
 */
abstract public class Node implements Notationable{
	public abstract Set<Node> getPre();
	public abstract Set<Node> getPost();
	public abstract String getName();
}
