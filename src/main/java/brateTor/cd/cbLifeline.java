/*
 * Pairs a lifeline name with the class it stands for; both are set once, at construction.
 */
package brateTor.cd;

import brateTor.cbClass;

public class cbLifeline {
	private cbClass cbclass;
	private String name;
	
	public cbLifeline(String name, cbClass cl) {
		this.name = name;
		this.cbclass = cl;
	}
	public cbClass getCbclass() {
		return cbclass;
	}
	public String getName(){
		return name;
	}
	
}
