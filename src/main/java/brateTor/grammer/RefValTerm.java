/*
 * A reference value in one of four shapes, set by the constructor and held in mode: a synchronous
 * call, an attribute, an indexed reference, or a new-object term, each with its own text form.
 */
package brateTor.grammer;

import brateTor.cbAttribute;

public class RefValTerm {
	private int mode;
	private SyncCallOp sco;
	private cbAttribute attr;
	private RefValTerm ref;
	private Index idx;
	private SymbolName symbol;
	private Parameter para;
	public RefValTerm(SyncCallOp sco){
		mode = 1;
		this.sco = sco;
	}
	public RefValTerm(cbAttribute attr){
		mode = 2;
		this.attr = attr;
	}
	public RefValTerm(RefValTerm ref, Index idx){
		mode = 3;
		this.ref = ref;
		this.idx = idx;
	}
	public RefValTerm(SymbolName symbol, Parameter para){
		mode = 4;
		this.symbol = symbol;
		this.para = para;
	}
	public String toString(){
		String str = "";
		switch(mode){
			case 1: 
				str += sco;
			break;
			case 2:
				str += attr.getName();
			break;
			case 3:
				str += ref;
				str += idx;
				break;
			case 4:
				str += "new ";
				str += symbol;
				str += " (";
				str += para;
				str += ")";
				break;
		}
		return str;
	}
	/**
	 * An attribute gives its lower-cased name. The indexed and new-object shapes return null,
	 * since neither sco nor attr is set for them.
	 */
	public String getPartner() {
		if(sco!=null)
			return sco.getPartner();
		else if(attr!=null)
			return attr.getName().toLowerCase();
		else
			// local variable/value
			return null;
	}

}
