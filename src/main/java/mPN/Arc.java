/*
 * Directed arc between one place and one transition, where the order of the constructor's
 * arguments sets the direction and each new arc registers itself with both endpoints.
 */
package mPN;

/**
 * 矢印・アーク。入発両用。
 */
public class Arc {  //アーク
	/**
	 * True for place-to-transition arcs; Place and TransitionPN read it to file the arc in their
	 * in or out sets.
	 */
	private boolean type_pt;  //種類：P→T(true)/false
	private TransitionPN transition;  //T
	private Place place;  //P
	
	public Arc(TransitionPN t, Place p){
		transition = t;
		place = p;
		type_pt = false;
		transition.addArc(this);
		place.addArc(this);
	}
	public Arc(Place p, TransitionPN t){
		transition = t;
		place = p;
		type_pt = true;
		transition.addArc(this);
		place.addArc(this);
	}
	public TransitionPN getTransition(){
		return transition;
	}
	public Place getPlace(){
		return place;
	}
	public boolean isPtoT(){
		return type_pt;
	}
	public boolean isTtoP(){
		return !type_pt;
	}
	public String toString(){
		if(type_pt){
			return "arc[" + place + " \ufffd\ufffd " + transition + "]\n";
		}else{
			return "arc[" + transition + " \ufffd\ufffd " + place + "]\n";
		}
	}
}
