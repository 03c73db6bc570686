/*
 * Links two lifelines as an unordered pair. isConnectionBetween compares both ends by reference
 * identity in either order, so a connection built from A to B also matches a query for B and A.
 */
package brateTor.cd;

public class Connection {
	private cbLifeline pre_class;
	private cbLifeline next_class;
	
	public Connection(cbLifeline pre, cbLifeline next){
		pre_class = pre;
		next_class = next;
	}
	public cbLifeline getLifelineA() {
		return pre_class;
	}
	public cbLifeline getLifelineB() {
		return next_class;
	}
	public boolean isConnectionBetween(cbLifeline class1, cbLifeline class2) {
		if(  ((pre_class == class1) && (next_class == class2))
			||  ((pre_class == class2) && (next_class == class1))
		){
			return true;
		}
		return false;
	}
	public String toString(){
		return "connection[" + pre_class + " \ufffd\ufffd " + next_class + "]";
	}

}
