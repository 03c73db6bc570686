/*
 * Holds a Petri-net marking as a map from each place to its Mark (token count), keeping entries
 * only for places that hold at least one token. Tokens are added or removed one at a time as
 * transitions fire, and clone makes copies with new Mark objects, so changing the copy's counts
 * leaves the source's marks alone. Equality and ordering go by content: the summed mark hashes
 * first, then the number of marked places, then a place-by-place check of the counts.
 */
package mPN.stateSpace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mPN.Mark;
import mPN.Place;

public class Marking implements Comparable<Object>{

	private String name;
	private Map<Place, Mark> m = new HashMap<Place, Mark>();
	
	public Marking(){}
	
	public Marking(String name){
		this();
		this.name = name;
	}
	
	/**
	 * A Mark with zero tokens is ignored, so an unmarked place never has an entry; a second Mark
	 * for the same place replaces the first.
	 */
	public void addTkn(Mark tkn){
		if(tkn.getNumTkn()==0)
			return;
		m.put(tkn.getPlace(), tkn);
	}
	
	public void addTkn(Place p){
		Mark tkn = this.getTkn(p);
		if(tkn == null)
			this.addTkn(new Mark(p,1));
		else
			tkn.setNumTkn(tkn.getNumTkn()+1);
	}
	
	/**
	 * Precondition: p must hold at least one token. Taking the last token removes the entry, which
	 * keeps the rule that no place is stored with zero tokens.
	 */
	public void removeTkn(Place p){
		Mark tkn = this.getTkn(p);
		if(tkn.getNumTkn()==1)
			m.remove(p);
		else
			tkn.setNumTkn(tkn.getNumTkn()-1);
	}
	
	public Mark getTkn(Place p){
		return m.get(p);
	}
	
	public Set<Mark> getTkns(){
		return new HashSet<Mark>(m.values());
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setName(String m){
		this.name = m;
	}
	
	/**
	 * Summing the hashes gives the same result whatever order the map yields its values.
	 */
	@Override
	public int hashCode(){
		int code = 0;
		for(Mark tkn: m.values())
			code += tkn.hashCode();
		return code;
	}
	
	@Override
	public boolean equals(Object obj){
		if(compareTo((Marking)obj)==0)
			return true;
		else
			return false;
	}
	
	@Override
	public Object clone(){
		Marking m = new Marking();
		for(Mark tkn: this.getTkns()){
			Mark tkn2 = new Mark();
			tkn2.setPlace(tkn.getPlace());
			tkn2.setNumTkn(tkn.getNumTkn());
			m.addTkn(tkn2);
		}
		return m;
	}
	
	/**
	 * Returns 0 only when the hashes match, the sizes match, and every mark here has a mark in
	 * target with the same place and count; a failed match at that last step returns -1.
	 */
	@Override
	public int compareTo(Object arg0) {
		Marking target = (Marking) arg0;
		int diff;
		diff = this.hashCode() - target.hashCode();
		if(diff!=0)
			return diff;
		diff = this.getTkns().size() - target.getTkns().size();
		if(diff!=0)
			return diff;
		
		boolean flag = true;
		for(Mark tkn: this.getTkns()){
			flag = false;
			for(Mark tkn2: target.getTkns()){
				if(tkn.getPlace().equals(tkn2.getPlace()))
					if(tkn.getNumTkn()==tkn2.getNumTkn())
						flag = true;
			}
			if(!flag)
				break;
		}
		if(flag)
			return 0;
		else
			return -1;
	}	
}
