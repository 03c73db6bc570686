package brateTor.grammer;

/**
 * Binary operator, e.g. "==" or "&".
 */
public class Operator {
	private String op;

	public Operator(String op){
		this.op = op;
	}
	public String toString(){
		return op;
	}
}
