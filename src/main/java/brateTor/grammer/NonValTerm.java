/*
 * Either an asynchronous call or a reply, chosen by the constructor and recorded in mode. Printing
 * and partner lookup go to whichever one is set.
 */
package brateTor.grammer;

public class NonValTerm {
	private int mode;
	private AsyncCallOp aco;
	private Reply rep;
	public NonValTerm(AsyncCallOp aco){
		mode = 1;
		this.aco = aco;
	}
	public NonValTerm(Reply rep){
		mode = 2;
		this.rep = rep;
	}
	public String toString(){
		String str = "";
		switch(mode){
			case 1:
				str += aco;
				break;
			case 2:
				str += rep;
				break;
			default:
				break;
		}
		return str;
	}
	public String getPartner() {
		if(aco!=null)
			return aco.getPartner();
		else if(rep!=null)
			return rep.getPartner();
		else
			return null;
	}

}
