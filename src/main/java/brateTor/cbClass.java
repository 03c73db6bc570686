package brateTor;

import brateTor.sm.cbStateMachine;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * クラスを表す構造体
 *
 */
public class cbClass {
	private String name; 		//クラス名
	private cbType type; 	//型名として指定
	private Set<cbAttribute> attributes;
	private Set<cbMessage> operations;
	private Map<String,cbStateMachine> sms;

	/**
	 * The type is stored as given and may be null: UML.addClass passes T.get(type), which is
	 * null for a type name that was never registered.
	 */
	public cbClass(String name, cbType type){
		this.name = name;
		this.type = type;
		attributes = new HashSet<cbAttribute>();
		operations = new HashSet<cbMessage>();
		sms = new HashMap<String,cbStateMachine>();
	}

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public cbType getType(){
		return type;
	}

	public void setType(cbType type){
		this.type = type;
	}

	public Set<cbAttribute> getAttributes(){
		return attributes;
	}

	/**
	 * Matches with cbType.equals, which cbType leaves as object identity; a null type returns
	 * null, not an empty set.
	 */
	public Set<cbAttribute> getAttribute(cbType type){
		if(type == null){
			return null;
		}

		Set<cbAttribute> set = new HashSet<cbAttribute>();
		for(cbAttribute atr : attributes){
			if(type.equals(atr.getType())){
				set.add(atr);
			}
		}
		return set;
	}

	/**
	 * This is a substring match, so for class "Item" an attribute typed "ItemList" is included as
	 * well.
	 */
	public Set<cbAttribute> getAttribute(cbClass nowClass){
		Set<cbAttribute> set = new HashSet<cbAttribute>();
		for(cbAttribute atr : attributes){
			if(atr.getType() != null && atr.getType().getName() != null && atr.getType().getName().contains(nowClass.getName())){
				set.add(atr);
			}
		}
		return set;
	}

	/**
	 * Returns the first attribute with that name in hash-set order, or null when none matches.
	 */
	public cbAttribute getAttribute(String name){
		for(cbAttribute atr : attributes){
			if(atr.getName().equals(name)){
				return atr;
			}
		}
		return null;
	}

	public void addAttribute(cbAttribute attribute){
		attributes.add(attribute);
	}

	public void setAttributes(Set<cbAttribute> attributes){
		this.attributes = attributes;
	}

	public void setOperations(Set<cbMessage> messages){
		this.operations = messages;
	}

	public void addOperation(cbMessage message){
		this.operations.add(message);
	}

	public Set<cbMessage> getOperations(){
		return this.operations;
	}

	public cbStateMachine getStateMachine(String name) {
		return sms.get(name);
	}

	/**
	 * An unnamed machine is named from the current map size, so the third machine added to Shop
	 * becomes "StateMachine_Shop-2". A name that is already present replaces the earlier machine.
	 */
	public void addStateMachine(cbStateMachine sm) {
		if(sm.getName()==null){
			sm.setName("StateMachine_"+this.name+"-"+sms.size());
		}
		sms.put(sm.getName(), sm);

		// Keeps the machine's back-reference pointing at the class that stores it.
		if(sm.getCbClass()!=this){
			sm.setCbClass(this);
		}
	}

	public Collection<cbStateMachine> getStateMachines() {
		return sms.values();
	}



	@Override
	public String toString(){
		return "class[name: "+this.name+"]";
	}

	public String toDOT() {
		//ノードとしてのクラスの内容を構成したDOT言語を返す
		String str =  "[shape=record, label=\"";
		str += getName()+" | ";
		// attributes
		TreeSet<cbAttribute> set = new TreeSet<cbAttribute>(attributes);
		for(cbAttribute atr : set) {
			// In a DOT record label, "\\l" ends a left-justified line; the type part is left out
			// when the type is null.
			str += atr.getName() + (atr.getType() == null ? "" : " : " + atr.getType().getName()) + "\\l";
		}

		// operations
		str += " | ";
		// cbMessage orders by name, so two operations with the same name are printed once.
		TreeSet<cbMessage> set2 = new TreeSet<cbMessage>(operations);
		for(cbMessage m : set2) {
			str += m.getName() + "()\\l";
		}

		str += "\"]\n";
		return str;
	}
}
