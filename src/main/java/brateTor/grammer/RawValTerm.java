package brateTor.grammer;

/**
 * A literal value: an integer, a boolean or a string.
 */
public class RawValTerm {
	private Object value;

	public RawValTerm(Integer i){
		value = i;
	}
	public RawValTerm(Boolean b){
		value = b;
	}
	public RawValTerm(String s){
		value = s;
	}
	public String toString(){
		return String.valueOf(value);
	}
}
