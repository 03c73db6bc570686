/*
 * A value that is either a reference or a raw literal, fixed by the constructor. Only references
 * can name a partner; raw values give null.
 */
package brateTor.grammer;

//Java way to do unions
public class ValTerm{
	private int mode;
	private RefValTerm ref;
	private RawValTerm raw;
	public ValTerm(RefValTerm ref){
		mode = 1;
		this.ref = ref;
	}
	public ValTerm(RawValTerm raw){
		mode = 2;
		this.raw = raw;
	}
	public String toString(){
		String str = "";
		switch(mode){
			case 1: 
				str += ref;
				break;
			case 2:
				str += raw;
				break;
		}
		return str;
	}
	public String getPartner() {
		if(ref!=null)
			return ref.getPartner();
		else
			return null;
	}

}
