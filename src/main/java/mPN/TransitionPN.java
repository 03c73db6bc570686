/*
 * Transition node of the net, optionally backed by a cbEvent whose name it takes. Arcs into it
 * (place to transition) sit in in and arcs out of it in out. The place and transition neighbour
 * queries build on these sets. The forward searches walk getNextTransitions level by level to find
 * reachable, fork or join transitions.
 */
package mPN;

import brateTor.cbEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * T。
 */
public class TransitionPN extends Node{
	private cbEvent event;  //event：P/Tに対する解釈。この場合、イベント。
	private Guard guard = null;
	private String name;
	private Set<Arc> in;
	private Set<Arc> out;
	
	public TransitionPN(){
		event = null;
		in = new HashSet<Arc>();
		out = new HashSet<Arc>();
	}
	public TransitionPN(String name){
		event = null;
		this.name = name;
		in = new HashSet<Arc>();
		out = new HashSet<Arc>();
	}
	public TransitionPN(cbEvent event){
		this.event = event;
		this.name = event.getName();
		// Registers this transition back on its event so the event can reach it.
		this.event.setT(this);
		in = new HashSet<Arc>();
		out = new HashSet<Arc>();
	}
    /**
     * コンストラクタ。
     * 　“_number_1_created_HealthCheck”
     * @param 	i	番号
     * @param 	f	作成元
     */
    public TransitionPN(int i, String f){
        // Generated name; for example, i=1 with f "X" gives _number_1_created_X, and no event is
        // set.
        name =  "_number_" + Integer.toString(i) + "_created_" + f;
        in = new HashSet<Arc>();
        out = new HashSet<Arc>();
    }

    public cbEvent getEvent() {
		return event;

	}






	/**
	 * Prefers the event's current name and falls back to the stored name when there is no event.
	 */
	public String getEventName() {
		if(event != null){
			return event.getName();
		}else{
			return name;
		}
	}
	public void addArc(Arc arc){
		if( arc.isPtoT() ) {
			in.add(arc);
		}else{
			out.add(arc);
		}
	}

	public void removeArc(Arc arc){
		if( arc.isPtoT() ) {
			in.remove(arc);
		}else{
			out.remove(arc);
		}
	}

	@Override
	public Set<Node> getPre(){
		HashSet<Node> set = new HashSet<Node>();
		for(Arc arc : in){
			set.add(arc.getPlace());
		}
		return set;
	}

	@Override
	public Set<Node> getPost() {
		HashSet<Node> set = new HashSet<Node>();
		for(Arc arc : out){
			set.add(arc.getPlace());
		}
		return set;
	}
	public Set<Arc> getIn() {
		return in;
	}
	public Set<Arc> getOut() {
		return out;
	}

    /**
     * 直前のPl
     * @return	pn
     */
	public Set<Place> getPrePlaces(){
		Set<Place> set = new HashSet<Place>();
		for(Arc arc : in){
			if( arc.isPtoT()  ){
				set.add(arc.getPlace());
			}
		}
		return set;
	}
    /**
     * 直後のPl
     * @return	pn
     */
	public Set<Place> getNextPlaces(){
		Set<Place> set = new HashSet<Place>();
		for(Arc arc : out){
			if( arc.isTtoP()  ){
				set.add(arc.getPlace());
			}
		}
		return  set;
	}
    /**
     * 直前のPl
     * @return	pn
     */	
	public Place getPrePlace(){
		// Returns null both when there are several input places and when there are none, so only a
		// single input place is ever returned.
		if(getPrePlaces().size() > 1){return null;}
		for(Place pn : getPrePlaces()){
			return pn;
		}
		return null;
	}
    /**
     * 直後のPl
     * @return	pn
     */
	public Place getNextPlace(){
		if(getNextPlaces().size() > 1){return null;}
		for(Place pn : getNextPlaces()){
			return pn;
		}
		return null;
	}
	public Set<TransitionPN> getNextTransitions(){
		Set<TransitionPN> nextTs = new HashSet<TransitionPN>();
		// Each output place contributes the transition after it, found through Place.getNextT,
		// which picks one if the place has several.
		for(Place place : getNextPlaces()){
			nextTs.add(place.getNextT());
		}
		nextTs.remove(null);  //nullを取り払おう。
		return nextTs;
	}
	
	public Set<TransitionPN> getPreTransitions(){
		Set<TransitionPN> preTs= new HashSet<TransitionPN>();
		for(Place place : getPrePlaces()){
			// Unlike getNextTransitions, a null from a place with no preceding transition is left
			// in the set.
			preTs.add(place.getPreT());
		}
		return preTs;
	}
	
	/**
	 * A fork means more than one output place; isJoin likewise counts input places.
	 */
	public boolean isFork(){
		if(getNextPlaces().size() > 1){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isJoin(){
		if(getPrePlaces().size() > 1){
			return true;
		}else{
			return false;
		}
	}

    /**
     * fork/joinが現れるまで、全部の次t。
     * @return	ｔ
     */
	public Set<TransitionPN> getNextFJTransitions(boolean fork){
		// Walks forward level by level and stops each branch at its first fork (fork true) or join
		// (fork false), collecting those. A transition already seen is not walked again.
		Set<TransitionPN> nextTs = getNextTransitions();
		Set<TransitionPN> returnTs = new HashSet<TransitionPN>();
		Set<TransitionPN> seenTs = new HashSet<TransitionPN>();
		while(nextTs.size() > 0){	
			seenTs.addAll(nextTs);
			Set<TransitionPN> doneTs = new HashSet<TransitionPN>(); //今用済み。次の集合
			for(TransitionPN transition : nextTs){
				// && binds tighter than ||, so this reads (fork && isFork) or (not fork &&
				// isJoin); matching transitions are collected but not walked past.
				if(fork && transition.isFork() || ((! fork) && transition.isJoin()) ){
					returnTs.add(transition);
				}else{
					doneTs.add(transition);
				}
			}
			//次の集合
			nextTs = new HashSet<TransitionPN>();
			for(TransitionPN transition : doneTs){
				nextTs.addAll(transition.getNextTransitions());
			}
			nextTs.removeAll(seenTs);
		}
		return returnTs;
	}
    /**
     * 全部の次t。
     * @return	ｔ
     */

	public Set<TransitionPN> getAllNextTransitions(boolean fork, boolean join){
		// Breadth-first collection of every transition reachable going forward; this transition
		// appears only if a cycle leads back to it. With both flags true, only transitions that
		// are both fork and join pass the filter; with both false, the full set is returned.
		Set<TransitionPN> returnTs = new HashSet<TransitionPN>();
		Set<TransitionPN> doneTs = new HashSet<TransitionPN>();
		Set<TransitionPN> nextTs = getNextTransitions();
		while(nextTs.size() > 0){	
			returnTs.addAll(nextTs);
			doneTs = new HashSet<TransitionPN>();
			doneTs.addAll(nextTs);
			nextTs = new HashSet<TransitionPN>();
			
			for(TransitionPN nowT : doneTs){

                if(nowT == null) continue;

				nextTs.addAll(nowT.getNextTransitions());
				
			}
			// Everything seen is subtracted, so a reachable cycle is walked once.
			nextTs.removeAll(returnTs);
		}
		
		if((! fork) && (! join) ){
			return returnTs;
		}else{
			Set<TransitionPN> returnTs2 = new HashSet<TransitionPN>();
			for(TransitionPN nowT : returnTs){
				if(fork && (! nowT.isFork())){
					continue;
				}
				if(join && (! nowT.isJoin())){
					continue;
				}
				returnTs2.add(nowT);
			}
			return returnTs2;
		}
	}
	
	
    /**
     * このTを実行するとき送信メッセージが新たに生じるときtrue
     * @return	boolean
     */	
	public boolean isMessageTransition(){
		// A transition counts as a message transition when it has an event and that event carries
		// a cbMessage.
		if(event != null && event.getCbMessage() != null){
			return true;
		}else{
			return false;
		}
	}
	public void setGuard(Guard guard) {
		this.guard = guard;
	}
	public Guard getGuard() {
		return guard;
	}
	public String toString(){
		if(event==null){
			return "transition[name: " + name + "]";
		}else{
			return "transition[name: " + event.getName() + "]";
		}
	}
	@Override
	public String getName() {
		// Returns the stored name, fixed at construction for event-backed transitions, whereas
		// toString and getEventName read the event's name.
		return name;
	}
	public String getNotation() {
		return this.getName();
	}
}
