/*
 * Holds one statement in one of two forms: an expression with an optional attribute and index, or
 * a non-value term (an asynchronous call or a reply). Static factories turn an operation and an
 * argument array into synchronous-call, asynchronous-call and reply statements. They also build
 * the statement that sets an attribute to true and the expression that tests it. getPartner
 * reports the other party reached through the call, reply or referenced attribute.
 */
package brateTor.grammer;

import brateTor.cbAttribute;
import brateTor.cbMessage;

import java.util.Set;

public class Statement {
	private int mode;
	private cbAttribute attr;
	private Index idx;
	private Exp exp;
	private NonValTerm nvalt;
	public Statement(cbAttribute attr, Index idx, Exp exp){
		assert(exp != null);
		this.attr = attr;
		this.idx = idx;
		this.exp = exp;
		mode = 1;
	}
	/**
	 * Requires a non-null attribute, which the non-value constructor and the call factories never
	 * set.
	 */
	public Set<String> getAttrs() {
		return attr.getVariables();
	}
	public Statement(NonValTerm nvalt){
		assert(nvalt != null);
		this.nvalt = nvalt;
		mode = 2;
	}
	public String toString(){
		String str = "";
		// With no attribute, only the expression is printed, so a synchronous call statement
		// renders as just target.op(params).
		if(mode == 1){
			if(attr != null){
				str += attr.getName();
				if(idx != null) {
					str+= idx;
				}
				str += "=";
			}
			str += exp;
		}else
			str += nvalt;
		return str;
	}
	public static Statement SyncCallOp(cbAttribute target, cbMessage op,
			Object[] args) {
		Parameter para = new Parameter();
		if(args !=null){
			
			// Each Integer, Boolean or String argument becomes a raw value parameter, in order.
			// Arguments of any other type are skipped without notice. Elements must be non-null,
			// because getClass is called on each one.
			for(int i=0; i<args.length; i++){
				// args topology may differ	
				if(args[i].getClass().equals(Integer.class)){
					RawValTerm raw = new RawValTerm((Integer)args[i]);
					para.add(new ValTerm(raw));
				}
				else if(args[i].getClass().equals(Boolean.class)){
					RawValTerm raw = new RawValTerm((Boolean)args[i]);
					para.add(new ValTerm(raw));
				}
				else if(args[i].getClass().equals(String.class)){
					RawValTerm raw = new RawValTerm((String)args[i]);
					para.add(new ValTerm(raw));
				}
			}
		}
		// The target attribute becomes the receiver reference. The call is wrapped as a value term
		// in an expression with no attribute, so the statement takes the expression form.
		RefValTerm rft = new RefValTerm(target);
		SyncCallOp sco = new SyncCallOp(rft, op, para);
		Statement st = new Statement(null, null, // attr idx NA here
				new Exp(new ValTerm(new RefValTerm(sco))));

		return st;
	}
	public static Statement AsyncCallOp(cbAttribute target, cbMessage op,
			Object[] args) {
		Parameter para = new Parameter();
		if(args !=null){
			
			for(int i=0; i<args.length; i++){
				// args topology may differ	
				if(args[i].getClass().equals(Integer.class)){
					RawValTerm raw = new RawValTerm((Integer)args[i]);
					para.add(new ValTerm(raw));
				}
				else if(args[i].getClass().equals(Boolean.class)){
					RawValTerm raw = new RawValTerm((Boolean)args[i]);
					para.add(new ValTerm(raw));
				}
				else if(args[i].getClass().equals(String.class)){
					RawValTerm raw = new RawValTerm((String)args[i]);
					para.add(new ValTerm(raw));
				}
			}
		}
		// Unlike the synchronous form, the send is stored as a non-value term, so this statement
		// has no expression.
		RefValTerm rft = new RefValTerm(target);
		AsyncCallOp aco = new AsyncCallOp(rft, op, para);
		Statement st = new Statement(new NonValTerm(aco));
		return st;
	}
	public static Statement Reply(cbMessage op, Object[] args) {
		Parameter para = new Parameter();
		if(args !=null){
			
			for(int i=0; i<args.length; i++){
				// args topology may differ	
				if(args[i].getClass().equals(Integer.class)){
					RawValTerm raw = new RawValTerm((Integer)args[i]);
					para.add(new ValTerm(raw));
				}
				else if(args[i].getClass().equals(Boolean.class)){
					RawValTerm raw = new RawValTerm((Boolean)args[i]);
					para.add(new ValTerm(raw));
				}
				else if(args[i].getClass().equals(String.class)){
					RawValTerm raw = new RawValTerm((String)args[i]);
					para.add(new ValTerm(raw));
				}
			}
		}
		Reply rep = new Reply(op, para);
		Statement st = new Statement(new NonValTerm(rep));
		return st;
	}
	/**
	 * Produces the assignment of the raw value true to the attribute, with no index.
	 */
	public static Statement EventOccured(cbAttribute atr) {
		RawValTerm raw = new RawValTerm(true);
		ValTerm vt = new ValTerm(raw);
		Exp exp = new Exp(vt);
		Statement st = new Statement(atr, null, exp);
		return st;
	}
	/**
	 * Builds the comparison attribute == true from two value expressions joined by an operator. It
	 * returns an Exp, not a Statement.
	 */
	static public Exp HasEventOccured(cbAttribute atr) {
		RefValTerm ref = new RefValTerm(atr);
		ValTerm val = new ValTerm(ref);
		Exp exp1 = new Exp(val);
		
		Operator op = new Operator("==");
		
		RawValTerm raw = new RawValTerm(true);
		ValTerm rhsVal = new ValTerm(raw);
		Exp exp2 = new Exp(rhsVal);
		
		Exp exp = new Exp(exp1, op, exp2);
		return exp;
	}
	/**
	 * The expression form is tried first. Exp yields a partner only for a bare value term, so a
	 * synchronous call on attribute Server reaches "server" through ValTerm, RefValTerm and
	 * SyncCallOp.
	 */
	public String getPartner() {
		if(exp!=null)
			return exp.getPartner();
		else if(nvalt!=null)
			return nvalt.getPartner();
		else
			return null;
	}
	

}
