package brateTor.grammer;

import java.util.HashSet;
import java.util.Set;

/**
 * mode picks the form: 1 is bracketed, 2 is unary, 3 is binary and 4 is a single value term. Only
 * the fields used by that form are set.
 */
public class Exp {
	private int mode;
	private Exp exp1;
	private Exp exp2;
	private UnaryOp uo;
	private Operator o;
	private ValTerm vt;
	
	public Exp(Exp exp){
		mode = 1;
		this.exp1 = exp;// (exp)
	}
	public Exp(UnaryOp uo, Exp exp){
		mode = 2;
		this.uo = uo;// uo exp
		this.exp1 = exp;
	}
	public Exp(Exp exp1, Operator o, Exp exp2){
		mode = 3;
		this.exp1 = exp1;// exp1 o exp 2
		this.o = o;
		this.exp2 = exp2;
	}
	public Exp(ValTerm vt){
		mode = 4;
		this.vt = vt;// vt
	}
	public void conjExp(Exp exp) {
		if(exp==null)
			exp1 = null;
		
		// The copy is taken before exp1 is replaced, so the new left operand holds the old fields
		// and never refers back to this object. This becomes the bracketed conjunction.
		exp1 = new Exp(copyExp(), new Operator("&"), exp);
		mode = 1;
		uo = null;
		o = null;
		exp2 = null;
		vt = null;
	}
	public ValTerm getValTerm() {
		if(mode == 4)
			return vt;
		else
			return null;
	}
	private Exp copyExp() {
		switch(mode){
			case 1:
				return new Exp(exp1);
			case 2:
				return new Exp(uo,exp1);
			case 3:
				return new Exp(exp1,o,exp2);
			case 4:
				return new Exp(vt);
		}
		// Reached only for a mode outside 1 to 4.
		return null;
	}
	/**
	 * A mode 3 expression ending in "== name" yields its left side, and a value term yields its
	 * own text. Mode 2 yields nothing.
	 */
	public Set<String> getEventName(String name){
		// see whether exp has vname
		Set<String> events = new HashSet<String>();
		switch(mode){
			case 1:
				events.addAll(exp1.getEventName(name));
				break;
			case 3:
				// exp1 o exp2;
				if(this.toString().endsWith(" == "+name)){
					// in condition for event[$name == xxxx]
					events.add(exp1.toString());			
				}
				break; // done for mode 3
			case 4:
				// vt: refvalterm/rawvalterm
				events.add(getValTerm().toString());
				break;
		}
		return events;
	}
	public String toString(){
		String str = "";
		switch(mode){
			case 1: 
				str += "("+exp1+")";
				break;
			case 2:
				str += uo+" "+exp1;
				break;
			case 3:
				str += exp1+" "+o+" "+exp2;
				break;
			case 4:
				str += vt;
				break;
		}
		return str;
	}
	public String getPartner() {
		if(vt!=null)
			return vt.getPartner();
		else
			return null;
	}
	

}
