package brateTor;

/**
 * 型を扱うクラス
 *
 */
public class cbType {
	private String name;
	private char[] typeList = {'C','M','E','A'};

	private char type; //AttributeあるいはMessageあるいはEventの型名　

	public cbType(String name){
		this.name = name;
	}

	public cbType(String name, char type){
		this.name = name;
		for(char c : typeList){
			if(c == type){
				this.type = type;
			}
		}
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}

	public void setTypeName(char type){
		for(char c : typeList){
			if(c == type){
				this.type = type;
			}
		}
	}

	public char getTypeName(){
		return this.type;
	}

	@Override
	public String toString(){
		return "type[name:"+this.name+", type:"+this.type+"]";
	}

}
