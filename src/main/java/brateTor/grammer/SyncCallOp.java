/*
 * A synchronous call on a target reference, printed as target.op(params). Its partner is the
 * partner of the target reference.
 */
package brateTor.grammer;

import brateTor.cbMessage;

public class SyncCallOp {
	RefValTerm ref;
	cbMessage op;
	Parameter para;
	
	public SyncCallOp(RefValTerm ref, cbMessage op, Parameter para){
		this.ref = ref;
		this.op = op;
		this.para = para;
	}
	public String toString(){
		return ref+"."+op.getName()+"("+para+")";
	}
	public String getPartner() {
		return ref.getPartner();
	}
}
