/*
 * An asynchronous send of an operation to a target reference with parameters. Its partner comes
 * from the target reference.
 */
package brateTor.grammer;

import brateTor.cbMessage;

public class AsyncCallOp {
	RefValTerm ref;
	cbMessage op;
	Parameter para;
	
	public AsyncCallOp(RefValTerm ref, cbMessage op, Parameter para){
		this.ref = ref;
		this.op = op;
		this.para = para;
	}
	public String toString(){
		// An empty parameter text drops the "with" clause.
		if(para.toString().length()==0)
			return "send " + op.getName() + " to " + ref + " ";
		else
			return "send " + op.getName() + " to " + ref + " with " + para;
	}
	public String getPartner(){
		return ref.getPartner();
	}
}
