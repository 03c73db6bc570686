/*
 * Holds an operator's text and gives it back unchanged.
 */
package brateTor.grammer;

/**
 * Unary operator, e.g. "!".
 */
public class UnaryOp {
	private String op;

	public UnaryOp(String op){
		this.op = op;
	}
	public String toString(){
		return op;
	}
}
