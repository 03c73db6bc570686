package brateTor.grammer;

import java.util.LinkedList;
import java.util.List;

/**
 * Argument list, printed as "a, b"; empty when there is no argument.
 */
public class Parameter {
	private List<ValTerm> list = new LinkedList<ValTerm>();

	public void add(ValTerm vt){
		list.add(vt);
	}
	public String toString(){
		String str = "";
		for(ValTerm vt: list){
			if(str.length()>0)
				str += ", ";
			str += vt;
		}
		return str;
	}
}
