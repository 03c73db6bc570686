/*
 * Place node of the net that keeps incoming arcs (transition to place) in in and outgoing arcs
 * (place to transition) in out. The neighbour queries read these sets, and deleteSelf unlinks the
 * place from a MessagePetriNet and from its transitions.
 */
package mPN;

import java.util.HashSet;
import java.util.Set;

/**
 * 地。
 */
public class Place extends Node{
	
	private String name;
	private Set<Arc> in;
	private Set<Arc> out;
	
	public Place(){
		in = new HashSet<Arc>();
		out = new HashSet<Arc>();
	}
	public Place(String name){this();  //String からコンストラクタ
		this.name = name;
	}
    /**
     * コンストラクタ。create。
     *
     *  “place12_created_TFXray”
     * @param	i	番号
     */
	public Place(int i, String created){this();
		// Generated name; for example, i=12 with created "X" gives place12_created_X.
		this.name = "place" + Integer.toString(i) + "_created_" + created;
	}
    /**
     * 名前
     * @return	name
     */
	@Override
	public String getName(){
		return name;
	}
	public void addArc(Arc arc){
		if( arc.isPtoT() ){
			out.add(arc);
		}else{
			in.add(arc);
		}
	}

	public void removeArc(Arc arc){
		if( arc.isPtoT() ){
			out.remove(arc);
		}else{
			in.remove(arc);
		}
	}


	@Override
	public Set<Node> getPre() {
		HashSet<Node> set = new HashSet<Node>();
		for(Arc arc : in){
			set.add(arc.getTransition());
		}
		return set;
	}
	public Set<Arc> getIn() {
		return in;
	}
	public Set<Arc> getOut() {
		return out;
	}

	@Override
	public Set<Node> getPost(){
		HashSet<Node> set = new HashSet<Node>();
		for(Arc arc : out){
			set.add(arc.getTransition());
		}
		return set;
	}
	/**
	 * MMG上から自分を消す。他Tのアークも消す。
	 * @param nowMMG
	 */
	public void deleteSelf(MessagePetriNet nowMMG){
		// The arcs are dropped from the net and from each neighbouring transition, but this
		// place's own in and out sets keep them.
		nowMMG.getPlaces().remove(this);
		nowMMG.getArcs().removeAll(in);
		nowMMG.getArcs().removeAll(out);
		for(Arc arc : in){
			arc.getTransition().removeArc(arc);
		}
		for(Arc arc: out){
			arc.getTransition().removeArc(arc);
		}
	}
    /**
     * 直前のt
     * @return	t
     */
	public TransitionPN getPreT(){
		// With several incoming arcs, this returns whichever one the hash set yields first.
		for(Arc arc : in){
			if(arc.isTtoP()){
				return arc.getTransition();
			}
		}
		return null;
	} 
    /**
     * 直後のt
     * @return	t
     */
	public TransitionPN getNextT(){
		for(Arc arc : out){
			if(arc.isPtoT()){
				return arc.getTransition();
			}
		}
		return null;
	}
    /**
     * 次のtが、前集合にp、後集合にtを持つp。
     * @param	transition	対象t
     * @return	p
     */
	public Place getRutePlace(TransitionPN transition){
		// Collects this place's next transition and every transition reachable from it, then keeps
		// the given transition's input places that are fed by one of those; a single match is
		// returned, and zero or several give null.
		Set<Place> places = new HashSet<Place>();

		Set<TransitionPN> transitions = this.getNextT().getAllNextTransitions(false, false);
		transitions.add(this.getNextT());
		for(Place place : transition.getPrePlaces()){
			if(transitions.contains(place.getPreT())){
				places.add(place);
			}
		}
		if(places.size() != 1){
			return null;
		}else{
			for(Place place : places){
				return place;
			}
		}
		return null;
	}


	public String toString(){
		return "place[name: " + name + "]";
	}
	/**
	 * The hash uses the name only, while equals stays identity, so places with the same name are
	 * still separate set members.
	 */
	public int hashCode(){
		return name.hashCode();
	}
	public String getNotation() {
		return this.getName();
	}
}
