/*
 * Keeps an ordered list of statements and answers questions across all of them. It gives the union
 * of attribute variables, the set of partner names, and a joined text form.
 */
package brateTor.grammer;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Statements {
	private List<Statement> list = new LinkedList<Statement>();

	public Statements(){}
	public Statements(Statement st){
		this();
		this.add(st);
	}
	public Statements(Statement st1, Statement st2){
		this();
		this.add(st1);
		this.add(st2);
	}
	public Statements(Statement st1, Statement st2, Statement st3){
		this();
		this.add(st1);
		this.add(st2);
		this.add(st3);
	}
	public Statements(List<Statement> l) {
		list.addAll(l);
	}
	public Set<String> getVariables() {
		Set<String> Strings = new HashSet<String>();
		for(Statement state:list){
			// Every statement in the list must carry an attribute, since getAttrs reads it
			// directly.
			Strings.addAll(state.getAttrs());
		}
		return Strings;
	}
	public void add(Statement s){
		list.add(s);
	}
	public boolean isEmpty(){
		return list.isEmpty();
	}
	public Set<String> getPartners() {
		Set<String> set = new HashSet<String>();
		for(Statement st:list){
			// Null partners are left out, and equal names collapse into one entry of the set.
			if(st.getPartner()!=null)
				set.add(st.getPartner());
		}
		return set;
	}
	public String toString(){
		String str = "";
		for(Statement s: list){
			// Each statement is followed by "; ", so statements a and b give "a; b; " with a
			// trailing separator.
			str += s+"; ";
		}
		return str;
	}
}
