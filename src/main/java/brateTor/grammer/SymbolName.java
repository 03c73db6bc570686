package brateTor.grammer;

/**
 * Name of a type, as in "new name (params)".
 */
public class SymbolName {
	private String name;

	public SymbolName(String name){
		this.name = name;
	}
	public String toString(){
		return name;
	}
}
