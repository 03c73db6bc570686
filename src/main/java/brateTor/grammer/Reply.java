/*
 * Replies to an operation with parameters. The partner is the lower-cased name of the sender class
 * found through the message's line.
 */
package brateTor.grammer;

import brateTor.cbMessage;

public class Reply {
	cbMessage op;
	Parameter para;

	public Reply(cbMessage op, Parameter para){
		this.op = op;
		this.para = para;
	}
	public String toString(){
		if(para.toString().length()==0)
			return "reply to "+op.getName()+" ";
		else
			return "reply to "+op.getName()+" with "+para;
	}
	public String getPartner(){
		return op.getLine().getSenderClass().getName().toLowerCase();
	}
}
