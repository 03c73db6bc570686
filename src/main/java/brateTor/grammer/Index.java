package brateTor.grammer;

/**
 * Index of a reference, printed as "[exp]".
 */
public class Index {
	private Exp exp;

	public Index(Exp exp){
		this.exp = exp;
	}
	public String toString(){
		return "["+exp+"]";
	}
}
