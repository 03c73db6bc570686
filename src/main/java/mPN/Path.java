/*
 * Ordered list of net nodes with helpers that compare two paths: where one leaves or rejoins the
 * other, how many nodes they share, and sub-ranges between nodes. The queries use list order and
 * contains, so nodes match by object identity.
 */
package mPN;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * ノードが先入れ先出しのリスト。
 */
public class Path {

	private LinkedList<Node> path = new LinkedList<Node>();

	public Path(){
	}


	public Path reverse(){
		Path rev = new Path();
		Iterator<Node> it = path.descendingIterator();
		while(it.hasNext()){
			Node v = it.next();
			rev.offer(v);
		}
		return rev;
	}	
	/**
	 * 後ろに追加。
	 * @param v
	 */
	public void offer(Node v){
		path.offer(v);
	}


	/**
	 * パスの歩数。
	 * @return 節点数-1(空なら0)
	 */
	public int length(){
		if(path.size() == 0){
			return 0;
		}
		return path.size()-1;
	}

	public void addAll(List<Node> l){
		path.addAll(l);
	}
	public Node get(int i){
		return path.get(i);
	}

	public List<Node> getList(){
		return path;
	}
	/**
	 * Fork nodeを見つけたい。 前から何番目のpは、p2以外への枝が出ているか。
	 * @param p2 比較するpath
	 * @return p2から外れる直前の節点のリスト
	 */
	public List<Node> forkNodes(Path p2){
		LinkedList<Node> list = new LinkedList<Node>();
		Node pre = null;
		for(Node v : path){
			if(! p2.getList().contains(v)){
				if(pre != null){
					list.add(pre);
				}
				pre = null;
			}else{
				pre = v;
			}
		}
		return list;
	}
	
	/**
	 * Mirror of forkNodes that walks backwards and returns the first shared node after each run
	 * missing from p2; the same example gives [D].
	 */
	public List<Node> joinNodes(Path p2){
		LinkedList<Node> list = new LinkedList<Node>();
		Node post = null;
		Iterator<Node> it = path.descendingIterator();
		while(it.hasNext()){
			Node v = it.next();
			if(! p2.getList().contains(v)){
				if(post != null){
					list.add(post);
				}
				post = null;
			}else{
				post = v;
			}
		}
		return list;
	}

	/**
	 * v1からv2の部分にpathを切り取る。
	 * @param v1
	 * @param v2
	 * @return 部分path
	 */
	public Path subPath(Node v1, Node v2){
		// If v2 sits directly before v1, start equals end, so an empty Path comes back rather than
		// null.
		int start = path.indexOf(v1);
		int end = path.indexOf(v2)+1;
		if(start > end){return null;}    //v2からv1の並びの場合、あり得ぬ順番。
		Path subpath = new Path();
		subpath.addAll(path.subList(start, end));
		return subpath;
	}
	
	/**
	 * 2つのpathが一緒の節点を何点持つか。
	 * @return 共通節点数
	 */
	public int shares(Path p){
		Set<Node> myset = new HashSet<Node>(path);
		Set<Node> psset = new HashSet<Node>(p.getList());
		myset.retainAll(psset);
		return myset.size();
	}
	

	/**
	 * 集合のうち、最初に見つける物。
	 * @param set
	 * @return 見つからなければnull
	 */
	public Node findFirst(Set<Node> set){
		for(Node v : this.getList()){
			if(set.contains(v)){
				return v;
			}
		}
		return null;
	}
	/**
	 * 集合のうち、最後に見つける物。
	 * @param set
	 * @return 見つからなければnull
	 */
	public Node findLast(Set<Node> set){
		Iterator<Node> it = path.descendingIterator();
		while(it.hasNext()){
			Node v = it.next();
			if(set.contains(v)){
				return v;
			}
		}
		return null;
	}
	
	/**
	 * Trims the end nodes but never empties the path: a single node stays, and a two-node path
	 * loses only its first node.
	 */
	public void removeFirstAndLast(){
		if(path.size() > 1){
			path.removeFirst();
		}
		if(path.size() > 1){
			path.removeLast();
		}
	}
	

	public String toString(){
		String str = "[";
		for(Node v : path){
			str += v.getName() + " ";
		}
		str += "]";
		return str;
	}

	
}
