/*
 * Builds the reachability graph of a MessagePetriNet and turns it into a state machine. The
 * constructor stores the net's initial marks as marking m0. constructStateSpace then explores from
 * m0, naming each new marking m1, m2 and so on, and records each firing as a Transition. simplyfy
 * merges away some non-message steps. toSM maps markings to states and Transitions to
 * state-machine transitions, so it must run after constructStateSpace.
 */
package mPN.stateSpace;

import brateTor.cbAttribute;
import brateTor.cbBehavior;
import brateTor.cbClass;
import brateTor.cbType;
import brateTor.UML;
import brateTor.sm.StateSort;
import brateTor.sm.cbNode;
import brateTor.sm.cbRegion;
import brateTor.sm.cbStateMachine;
import brateTor.sm.cbTransition;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import mPN.Mark;
import mPN.MessagePetriNet;
import mPN.Place;
import mPN.TransitionPN;

public class StateSpace {
	
	private MessagePetriNet pn;
	/**
	 * Keyed by marking name, so toString lists markings in string order (m0, m1, m10, m2).
	 */
	private Map<String,Marking> markings = new TreeMap<String,Marking>();
	private Set<Transition> transitions = new HashSet<Transition>();
	
	public StateSpace(){}
	
	public StateSpace(MessagePetriNet pn){
		this();
		this.pn = pn;
		String mname = this.newMarkingName();
		Marking m = new Marking();
		for(Mark tkn: pn.getMarks())
			m.addTkn(tkn);
		m.setName(mname);
		this.addMarking(m);
	}
	
	public void addMarking(Marking m){
		this.markings.put(m.getName(), m);
	}
	
	public boolean containsMarking(Marking m){
		return this.markings.containsValue(m);
	}
	
	/**
	 * The name comes from the current count: with three stored markings the next name is "m3".
	 */
	private String newMarkingName(){
		String mname = "m"+markings.size();
		return mname;
	}
	
	/**
	 * Worklist search. Each pending transition's post marking is looked up by content. A new one
	 * is named, stored, and its enabled transitions are queued. A known one replaces the
	 * transition's post so that arcs share the stored instance. The loop ends only when the set of
	 * reachable markings is finite.
	 */
	public void constructStateSpace(){
		HashSet<Transition> T = new HashSet<Transition>();
		T.addAll(enabledSet(this.markings.get("m0")));
		Marking m;
		while(!T.isEmpty()){
			Transition t = T.iterator().next();
			m = t.getPostMarking();
			Marking existM = null;
			for(Marking tmp: markings.values()){
				if(m.equals(tmp)){
					existM = tmp;
					break;
				}
			}
			if(existM == null){
				String mname = newMarkingName();
				m.setName(mname);
				this.addMarking(m);
				Set<Transition> trans = enabledSet(m);
				T.addAll(trans);
			}else{
				// The computed copy has no name; pointing at the stored marking keeps getName
				// valid for toSM.
				t.post = existM;
			}
			this.transitions.add(t);
			T.remove(t);
		}
	}
	
	/**
	 * A net transition counts as enabled when each of its input places has an entry, meaning at
	 * least one token. Each enabled one yields a Transition paired with its computed successor.
	 */
	private Set<Transition>	enabledSet(Marking m){
		HashSet<Transition> set = new HashSet<Transition>();
		TransitionPN t;
		for(Iterator<TransitionPN> iterator = pn.getTransitions().iterator(); iterator.hasNext();){
			t = iterator.next();
			boolean flag = true;
			Set<Place> inputs = pn.getInputPlaces(t);
			Place p;
			for(Iterator<Place> iterator2 = inputs.iterator(); iterator2.hasNext();){
				p = iterator2.next();
				Mark tkn = m.getTkn(p);
				if(tkn == null)
					flag = false;
			}
			if(flag){
				Marking m2 = newMarking(m,t);
				Transition trans = new Transition(m,m2,t);
				set.add(trans);
			}
		}
		return set;
	}
	
	/**
	 * Example: m = {p1:1}, t inputs {p1}, next places {p2,p3}. The clone loses p1's entry and
	 * gains p2:1 and p3:1.
	 */
	public Marking newMarking(Marking m, TransitionPN t){
		Marking m2 = (Marking)m.clone();
		Place p;
		for(Iterator<Place> iterator = pn.getInputPlaces(t).iterator(); iterator.hasNext();){
			p = iterator.next();
			m2.removeTkn(p);
		}
		for(Iterator<Place> iterator = t.getNextPlaces().iterator(); iterator.hasNext();){
			p = iterator.next();
			m2.addTkn(p);
		}
		return m2;
	}
	
	/**
	 * Linear scan compared by content through Marking.equals, not by identity.
	 */
	public Set<Transition> outputTransitions(Marking m){
		Set<Transition> set = new HashSet<Transition>();
		for(Iterator<Transition> iterator = this.transitions.iterator(); iterator.hasNext();){
			Transition t = iterator.next();
			if(t.getPreMarking().equals(m))
				set.add(t);
		}
		return set;
	}
	
	public Set<Transition> inputTransitions(Marking m){
		Set<Transition> set = new HashSet<Transition>();
		for(Iterator<Transition> iterator = this.transitions.iterator(); iterator.hasNext();){
			Transition t = iterator.next();
			if(t.getPostMarking().equals(m))
				set.add(t);
		}
		return set;
	}
	
	/**
	 * A marking is a source when no recorded transition leads into it.
	 */
	public boolean isSource(Marking m){
		 Set<Transition> set = inputTransitions(m);
		 return set.isEmpty();
	}
	
	/**
	 * Repeats passes until none finds a candidate. A non-message transition is picked unless its
	 * pre marking is a source and some transition leaving its post marking is not a sender event.
	 * A non-source pre marking therefore always qualifies.
	 */
	public void simplyfy(){
		while(true){
			Set<Transition> set = new HashSet<Transition>();
			for(Transition t: this.transitions){
				if(!t.getTransition().isMessageTransition()){
					boolean isSource = isSource(t.getPreMarking());
					boolean remove = true;
					if(isSource){
						Set<Transition> follows = outputTransitions(t.getPostMarking());
						for(Transition t2: follows){
							boolean isSendEvent = t2.getTransition().getEvent().isSenderEvent();
							if(!isSendEvent)
								remove = false;
						}
					}
					if(remove)
						set.add(t);
				}
			}
			if(set.isEmpty())
				break;
			else{
				// The post marking is merged into the pre marking. Its transitions are moved to
				// pre, and the marking is dropped.
				for(Transition t: set){
					Marking pre = t.getPreMarking();
					Marking post = t.getPostMarking();
					for(Transition output: outputTransitions(post))
						output.setPreMarking(pre);
					for(Transition input: inputTransitions(post))
						input.setPostMarking(pre);
					markings.remove(post.getName());
					transitions.remove(t);
				}
			}
		}
	}
	
	/**
	 * Builds one node per marking, with m0 as the initial pseudostate and the rest as simple
	 * states. Each recorded transition becomes an edge with the net event as its effect. If the
	 * message has an owner class, an attribute of the owner's type is reused from myClass or
	 * created with the owner's lowercased name.
	 */
	public cbStateMachine toSM(UML uml){
		cbClass myClass = pn.getCbClass();
		cbStateMachine sm = new cbStateMachine(myClass,uml);
		cbRegion top = new cbRegion(sm);
		sm.addRegion(top);
		sm.setRegionTop(top);
		//Adding Nodes
		for(Marking m:this.markings.values()){
			if(m.getName().equals("m0"))
				sm.addNode(m.getName(), StateSort.initialPseudoState, top);
			else
				sm.addNode(m.getName(), StateSort.simpleState, top);
		}
		// Starts with every node; each transition's source is removed, leaving the nodes with no
		// outgoing transition.
		Set<cbNode> places = new HashSet<cbNode>(sm.getNodes());
		//Adding Transitions
		for(Transition t:this.transitions){
			TransitionPN mmgT = new TransitionPN(t.getTransition().getEvent());
			cbNode s1 = sm.getNode(t.getPreMarking().getName());
			cbNode s2 = sm.getNode(t.getPostMarking().getName());
			cbTransition smt = sm.addTransition(s1,s2);
			smt.setEff(new cbBehavior(mmgT));
			cbClass owner = uml.getOwner(mmgT.getEvent().getCbMessage());
			cbAttribute atr = null;
			if(owner!=null){
				Set<cbAttribute> set = myClass.getAttribute(owner.getType());
				if(set.isEmpty()){
					atr = new cbAttribute(owner.getName().toLowerCase(),owner.getType());
				}else
					atr = set.iterator().next();
				myClass.addAttribute(atr);
			}
			smt.setMessageEvent(mmgT.getEvent(), atr);
			places.remove(s1);
		}
		// Exactly one such node becomes the final state itself. With zero or several, a new
		// "final" node is added and each of them is linked to it.
		if(places.size()!=1){
			cbNode f1 = sm.addNode("final", StateSort.finalState, top);
			for(cbNode s:places)
				sm.addTransition(s, f1);
		}else{
			cbNode f1 = places.iterator().next();
			f1.setSort(StateSort.finalState);
		}
		return sm;
	}
	
	@Override
	public String toString(){
		return markings.toString();
	}
	
	
}
