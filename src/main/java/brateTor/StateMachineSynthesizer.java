package brateTor;

import brateTor.cd.CommunicationDiagram;
import brateTor.grammer.Exp;
import brateTor.grammer.Statement;
import brateTor.sm.StateSort;
import brateTor.sm.cbNode;
import brateTor.sm.cbRegion;
import brateTor.sm.cbStateMachine;

import connect.ErrorOccur;

import cscb.CSCB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mPN.Guard;
import mPN.Mark;
import mPN.MessagePetriNet;
import mPN.Place;
import mPN.TransitionPN;
import mPN.stateSpace.StateSpace;

import util.Graph;

/*
 * This class can synthesis one state machines for every class, considering the job that given by CommunicationDiagram class. Also, we provide different synthesizing
 *  algorithms.  Among them, ones (Synthesizing by CSCB) use eventRelaion of cb as transitive reduced, eventClosure and CSCB respectively.
 */


public class StateMachineSynthesizer {
	
	
	private UML uml;
	private CommunicationDiagram cd;
	
	/**
	 * Per-class results. A class gets an entry only once a state machine has been registered for
	 * it.
	 */
	private Map<cbClass, Set<cbStateMachine>> sms;
	
	//Using for dummy begin and end transition in MMG.
	cbEvent init;
	cbEvent end;
	
	private boolean debug_mode = false;
	
	private String dir ;
	
	public static final String MODE_CSCB_MIN = "Synthesize by CSCB using transitive reduced relation";
	public static final String MODE_CSCB_MAX = "Synthesize by CSCB using transitive closure of relation";
	public static final String MODE_CSCB_OPT = "Synthesize by CSCB using optimized relation";
	public static final String MODE_PROJECTION_MIN = "Synthesize by projection using transitive reduced relation";
	public static final String MODE_PROJECTION_MAX = "Synthesize by projection using transitive closure of relation";
	public static final String MODE_PROJECTION_OPT = "Synthesize by projection using optimized relation";
	
	


	public StateMachineSynthesizer(UML uml,CommunicationDiagram cd) {
		this.uml = uml;
		this.cd = cd;
		sms = new HashMap<cbClass, Set<cbStateMachine>>();
	}
	
	/**
	 * Returns null for a class that has no synthesized state machine.
	 */
	public Set<cbStateMachine> getStateMachine(cbClass c) {
		return sms.get(c);
	}
	
	private void addStateMachine(cbClass c, cbStateMachine sm) {
		Set<cbStateMachine> set = getStateMachine(c);
		if (set == null) {
			set = new HashSet<cbStateMachine>();
			sms.put(c, set);
		}
		set.add(sm);
	}
	
	/*
	 * 1. Construct $ from cd
	 * 2. Construct SEQ(C), XSEQ(C) and ||(C) for each C, then we use these relation to create sub-XCB&MMGs(steps 3-4)
	 * 3. For each subXCB,create MMG(C)  
	 * 4. Construct subMMGs from MMG(C) 
	 * 5. Create StateMachine(C) for one class.
	 * 6. Refine state machine for each class.
	 */

	public void synthesize(String mode){
		
		Relation<cbEvent> eventRelationMin = null;
		Relation<cbEvent> eventRelationMax = null;
		
		/*
		 * eventRelationMin and eventRelationMax stand for minimum and maximum dollar relations, respectively.
		 */
		
		//1.Construct $ from cd
		
		if(mode.equals(MODE_CSCB_MAX) || mode.equals(MODE_PROJECTION_MAX)){	
			// The MAX modes use the transitive closure for both bounds and the MIN modes use the
			// reduction for both. Any other mode string, including the OPT modes, pairs the
			// reduced lower bound with the closed upper bound.
			eventRelationMin = constructRightarrow(cd,MODE_CSCB_MAX);
			eventRelationMax = constructRightarrow(cd,MODE_CSCB_MAX);
			}
			else if(mode.equals(MODE_CSCB_MIN)|| mode.equals(MODE_PROJECTION_MIN)){
				eventRelationMin = constructRightarrow(cd, MODE_CSCB_MIN);
				eventRelationMax = constructRightarrow(cd,MODE_CSCB_MIN);
			}
			else{
				eventRelationMin = constructRightarrow(cd,MODE_CSCB_MIN);
				eventRelationMax = constructRightarrow(cd,MODE_CSCB_MAX);
			}
		
		for (cbClass c : uml.getClasses()) {
			Set<cbStateMachine> frontier = new HashSet<cbStateMachine>();
			
			//2. Construct Right arrow relation (with normal order relation) on one class c from max and min dollar relations.
			
			Relation<cbEvent> subRelationMin = step2ConstructRightarrowOf(c, eventRelationMin);
			// This second call overwrites the init and end fields, so step3ConstructMMG uses the
			// init and end events created here.
			Relation<cbEvent> subRelationMax = step2ConstructRightarrowOf(c, eventRelationMax);
			
			// After this removal only the optional pairs remain. Each candidate below is the lower
			// bound plus some choice of these pairs.
			subRelationMax.removeAll(subRelationMin);
			// Grows exponentially: three optional pairs give eight candidates, including the empty
			// one.
			Set<Relation<cbEvent>> sets = powerSet(subRelationMax);
			// insertDummy using for adding artifical event using for creating CSCB
			Set<Relation<cbEvent>> sets2 = insertDummy(subRelationMax);
			// Relations with inserted dummy events are tried as extra candidates alongside the
			// subsets.
			sets.addAll(sets2);
			
			
			// Numbers each candidate so the debug files of different candidates do not overwrite
			// each other.
			int count = 0;
			for (Relation<cbEvent> r : sets) {
				count++;
				Relation<cbEvent> subRelation = new Relation<cbEvent>();
				subRelation.addAll(subRelationMin);
				subRelation.addAll(r);
				subRelation.transitiveReduction();
				
				//3. For each subXCB,create MMG(C)    
				if (debug_mode) {
					CSCB.export(dir,"SubEventRelationOn"+c.getName()+"-"+count+".gv", subRelation.toDOT());
				}
				MessagePetriNet mmg = step3ConstructMMG(c, subRelation);
				
				if (debug_mode) {
					CSCB.export(dir,"MMGof"+c.getName()+"-"+count+".gv", mmg.toDOT());
				}
				
				// Holds the machines built from this one candidate; it hides the field of the same
				// name.
				Set<cbStateMachine> sms = new HashSet<cbStateMachine>();
				
				
				if(mode.equals(MODE_CSCB_OPT)||mode.equals(MODE_CSCB_MAX)||mode.equals(MODE_CSCB_MIN)){
				
					// Enumerate all CMMG in MMG(C)
					try{
						Set<MessagePetriNet> cmmgs = MessagePetriNet.getCMMG(mmg);
					
						for (MessagePetriNet cmmg : cmmgs) {
							if (debug_mode) {
								CSCB.export(dir,"CMMGof"+c.getName()+"-"+count+".gv", cmmg.toDOT());
							}
							//5.Construct SM_C from CMMG
							cbStateMachine sm = step5ConstructSM(c, cmmg);
						
							if (debug_mode) {
								CSCB.export(dir,"SMof"+c.getName()+"-"+count+".gv", sm.toDOT());
							}
							sms.add(sm);
						}
					}catch(Exception ex){
						// A failure here leaves in sms only the machines built before it; the
						// remaining candidates are still processed.
						ex.printStackTrace();
					}
				}
				else{
					//4.Construct the state space, SMMGs, from MMG(C) 
					StateSpace ss = new StateSpace(mmg);
					ss.constructStateSpace();
					ss.simplyfy();
					
					//5.Construct SM_C from SMMG
					cbStateMachine sm = ss.toSM(uml);
					
					if (debug_mode) {
						CSCB.export(dir,"SMof"+c.getName()+"-"+count+"_flat.gv", sm.toDOT());
					}
					
					sms.add(sm);
					
				}
				
					// Refining state machines from subXCBs and construct SM_c for each class. Coming from step6. 
				for (cbStateMachine sm : sms) {
					// Keeps a frontier of mutually undominated machines. sm is rejected if it
					// compares greater than any member, and members comparing as -1 against sm are
					// dropped.
					boolean addflag = true;
					Set<cbStateMachine> remove = new HashSet<cbStateMachine>();
					for (cbStateMachine sm2 : frontier) {
						int val = sm.compareTo(sm2);
						if(val > 0) addflag = false;
						else if(val == -1) remove.add(sm2);
					}
					if(addflag) frontier.add(sm);
					// Removal waits until after the loop so the frontier is not changed while it
					// is iterated.
					frontier.removeAll(remove);
					
				}
			}
			// Only machines that survive the frontier are registered for the class.
			for (cbStateMachine sm : frontier) {
				addStateMachine(c, sm);
			}
		}
		
	}


	/*
	 * powerSet  and insertDummy are all for <artificial events> and SEQ(new events) methods.
	 * In powerSet method, use recursive method to cal the subsets of the given relations. 
	 * <insertDummy> using for adding artifical event right after <construct eventRelation> in order to create CSCBs which are complete subgraph.
	 * 
	 * totally relational.
	 * 
	 */
	
	private static Set<Relation<cbEvent>> powerSet(Relation<cbEvent> originalSet) {
	    // Recursion depth equals the number of pairs. An empty relation yields one empty relation,
	    // which ends the recursion.
	    Set<Relation<cbEvent>> sets = new HashSet<Relation<cbEvent>>();
	    if (originalSet.isEmpty()) {
	        sets.add(new Relation<cbEvent>());
	        return sets;
	    }
	    
	    // Copying into a list fixes an order, so head and rest split the pairs with no overlap.
	    List<Pair<cbEvent>> list = new ArrayList<Pair<cbEvent>>(originalSet.getPairs());

	    Pair<cbEvent> head = list.get(0);
	    Relation<cbEvent> rest = new Relation<cbEvent>();
	    for (int i = 1; i < list.size(); i++) {
	    	rest.add(list.get(i).getPre(), list.get(i).getNext());
		}
	    
	    // rest = P([S1, ..., Sn])
	    for (Relation<cbEvent> set : powerSet(rest)) {
	        Relation<cbEvent> newSet = new Relation<cbEvent>();
	        // newSet = {S0} + rest
	        newSet.add(head.getPre(), head.getNext());
	        newSet.addAll(set);
	        
	        sets.add(newSet);
	        sets.add(set);
	    }      
	    // sets = {{S0} + rest, rest} = P([S0, S1, ..., Sn])
	    //      = {{S0, S1, ..., Sn},
	    //         {S1, ..., Sn},
	    //         {S0, S2, ..., Sn},
	    //         {S2, ..., Sn}
	    //         ...         }
	    return sets;
	}	

	private static Set<Relation<cbEvent>> insertDummy(Relation<cbEvent> originalSet) {
	    Set<Relation<cbEvent>> sets = new HashSet<Relation<cbEvent>>();
	    
	    Graph<cbEvent> g = new Graph<cbEvent>();
	    for (Pair<cbEvent> pair : originalSet.getPairs()) {
			g.add(pair.getPre(), pair.getNext());
		}
	    
	    // The minimal events are linked to each other in both directions, and so are the maximal
	    // events, before cliques are searched.
	    Set<cbEvent> min = originalSet.getMin();
	    for (cbEvent ev1 : min) {
	    	for (cbEvent ev2 : min) {
	    		if(!ev1.equals(ev2)){
	    			g.add(ev1, ev2);
	    		}
	    	}
	    }
	    Set<cbEvent> max = originalSet.getMax();
	    for (cbEvent ev1 : max) {
	    	for (cbEvent ev2 : max) {
	    		if(!ev1.equals(ev2)){
	    			g.add(ev1, ev2);
	    		}
	    	}
	    }
	    
	    Set<Set<cbEvent>> cliques = g.cliques(min, max);
	    int count = 0;
	    for (Set<cbEvent> clique : cliques) {
	    	Relation<cbEvent> r = new Relation<cbEvent>();
	    	// Each clique gets its own fresh event, named ev0, ev1 and so on.
	    	cbEvent dummy = new cbEvent("ev" + count);
	    	for (cbEvent ev : clique) {
				// An event that is both minimal and maximal is only placed before the dummy.
				if(min.contains(ev)) r.add(ev, dummy);
				else if(max.contains(ev)) r.add(dummy, ev);
			}
	    	sets.add(r);
	    	count++;
		}
	    
		return sets;
	}
	
	
	
	/*
	 * 1.Construct $ from cd
	 * only read in scenario&construct $ with normal event ordering relation.
	 */
	public static Relation<cbEvent> constructRightarrow(CommunicationDiagram cd,String mode) {
		
		// The relation is rebuilt from the diagram on every call; synthesize calls this twice.
		cd.createEventRelation();
		
		// Pairs are copied, so the closure or reduction below leaves the diagram's own relation
		// unchanged.
		Relation<cbEvent> eventRelation = new Relation<cbEvent>();
		for (Pair<cbEvent> pair : cd.getEventRelation().getPairs()) {
			eventRelation.add(pair.getPre(), pair.getNext());
		}
		// Every mode other than the two MAX modes gets the transitive reduction.
		if(mode.equals(MODE_CSCB_MAX)||mode.equals(MODE_PROJECTION_MAX)){
			eventRelation.transitiveClosure();
		}else{					
			eventRelation.transitiveReduction();
		}
		
		
		return eventRelation;
	}
	
	
	
	/*
	 *	2. Construct |= for one class.
	 *	Use generated |= for each class c to create MMG_c.
	 */
	private Relation<cbEvent> step2ConstructRightarrowOf(cbClass c, Relation<cbEvent> r) {
		
		Relation<cbEvent> eventRelationOnClass = r.subRelationOn(cd.getClassEvents(c));
		
		// Every class event is placed after init and before end, so each candidate has a single
		// start and finish.
		init = new cbEvent("init");
		end = new cbEvent("end");
		for(cbEvent e:cd.getClassEvents(c)){
			eventRelationOnClass.add(init, e);
			eventRelationOnClass.add(e, end);
		}
		// A class with no event in the diagram goes straight from init to end.
		if(cd.getClassEvents(c).isEmpty()) eventRelationOnClass.add(init, end);
		
		// Extra pairs are collected first so the relation is not changed while its pairs are
		// iterated.
		HashSet<Pair<cbEvent>> set = new HashSet<Pair<cbEvent>>();
		for (Pair<cbEvent> pair : eventRelationOnClass.getPairs()) {
			
			String type = pair.getPre().getEventType();
			if(type != null){
				// After a "$s" event, its successor is ordered after the receive event of the
				// partner message. A pair that would loop on itself is skipped.
				if(type.equals(cbEvent.syncCall_preparation)){
					cbEvent ev1 = pair.getPre().getCbMessage().getPartnerMessage().getReceiveEvent();
					cbEvent ev2 = pair.getNext();
					if(!ev1.equals(ev2)){
						Pair<cbEvent> np = new Pair<cbEvent>(ev1, ev2);
						set.add(np);
					}
				}
			}
		}
		for (Pair<cbEvent> pair : set) {
			eventRelationOnClass.add(pair.getPre(), pair.getNext());
		}

		for(cbEvent ev:cd.getClassEvents(c)){
			// The send of a synchronous call always precedes the receive of its reply.
			if(ev.getCbMessage().isSyncCall()&&ev.isSenderEvent()){
				cbEvent rep = ev.getCbMessage().getPartnerMessage().getReceiveEvent();
				eventRelationOnClass.add(ev, rep);
			}
		}
		
		
		// eventRelationOnClass is minimum or maximum dollar relation.
		eventRelationOnClass.transitiveReduction();
		return eventRelationOnClass;
	}
	
	
	
	/*
	 * 3. For each subXCB, create MMG
	 */
	private MessagePetriNet step3ConstructMMG(cbClass c, Relation<cbEvent> subRelation) {
	
		MessagePetriNet mmg = new MessagePetriNet(cd);
		mmg.setCbClass(c);
						
		TransitionPN tr_init = mmg.addTransition(init);
		TransitionPN tr_end = mmg.addTransition(end);
		
		
		Set<cbEvent> events = cd.getClassEvents(c);
		for(cbEvent ev:events){
			// One transition per class event, plus init and end.
			mmg.addTransition(ev);
		}
		
		Set<cbEvent> set = new HashSet<cbEvent>();
		for(Pair<cbEvent> pair:subRelation.getPairs()){
			// Events from other classes or dummy events that appear in the relation also get
			// transitions. The init and end events already have them.
			if(!events.contains(pair.getPre())&&!pair.getPre().equals(init)) set.add(pair.getPre());
			if(!events.contains(pair.getNext())&&!pair.getNext().equals(end)) set.add(pair.getNext());
		}
		for(cbEvent ev:set){
			mmg.addTransition(ev);
		}
		
		
		Place pInit = mmg.addPlace("init");
		Place pEnd = mmg.addPlace("end");
		mmg.setInitP(pInit);
		mmg.setEndP(pEnd);
		mmg.addArc(pInit, tr_init);
		mmg.addArc(tr_end, pEnd);
		
		int i=1;
		for(Pair<cbEvent> pair:subRelation.getPairs()){
			
			// Each ordered pair becomes one place between its two transitions, named place1,
			// place2 and so on.
			Place place = mmg.addPlace("place"+i);
			i++;
			TransitionPN tr = mmg.getTransition(pair.getPre());
			mmg.addArc(tr, place);
			tr = mmg.getTransition(pair.getNext());
			mmg.addArc(place, tr);
		}
		
		// A single token on the init place marks the start.
		Mark M = new Mark(mmg.getInitP(), 1);
		mmg.addMark(M);
		
		return mmg;	
	}
	
	
	/*
	 * 5. Create state machine of class c, accordingly based on concurroid MMG
	 */
	private cbStateMachine step5ConstructSM(cbClass c, MessagePetriNet mmg) {
		
		cbStateMachine sm = new cbStateMachine(c, uml);
		
		cbRegion top = new cbRegion(sm);						
		sm.addRegion(top);
		sm.setRegionTop(top);
		
		for (TransitionPN tr:mmg.getTransitions()) {
			//set guard
			Guard guard = tr.getGuard();
			if(guard != null){
				// Each defending transition sets a boolean attribute named after its event, and
				// the guarded transition checks that attribute in its constraint.
				for(TransitionPN mmgT:guard.getDefendingTransitions()){
					cbAttribute atr = uml.addAttribute(c, mmgT.getEventName(), UML.bool);
					Statement st = Statement.EventOccured(atr);
					cbBehavior beh = sm.getBehavior(mmgT);
					beh.addStatement(st);
					Exp exp = Statement.HasEventOccured(atr);
					cbBehavior beh2 = sm.getConstraint(tr);
					beh2.addExp(exp);
				}
			}	
			
			//transition + SMarc
			cbEvent event = tr.getEvent();
			//null trainsition
			if(event == null) continue;
			
			//transition
			if(event.getEventType() == cbEvent.syncCall_send || event.getEventType() == cbEvent.asyncCall_receive){
				sm.addEvent(tr, event);
				continue;
			}
			//SM_arc
			if(event.getEventType() == cbEvent.syncCall_preparation || event.getEventType() == cbEvent.asyncCall_send){
				cbBehavior beh = sm.getBehavior(tr);
				
				cbMessage nowM = event.getCbMessage(); 
				cbClass owner = uml.getOwner(nowM);
				cbAttribute atr = null;
				if(owner != null){
					// Reuses the first attribute of c whose type is the owner class, and otherwise
					// creates one.
					Set<cbAttribute> set = c.getAttribute(owner);
					if(set.isEmpty()) atr = new cbAttribute(owner.getName().toLowerCase(), new cbType(owner.getName()));
					else atr = set.iterator().next();
					c.addAttribute(atr);
				}
				
				
				final String state = event.getEventType();
				if(state == cbEvent.syncCall_preparation) {
					Statement st = Statement.SyncCallOp(atr, nowM, null);
					beh.addStatement(st);
				}
				else if(state == cbEvent.asyncCall_send){
						// An "!a" on a reply message answers the partner call instead of sending
						// an asynchronous call.
						if(nowM.getMessageSort() == cbMessageSort.reply) {
							cbMessage partner = nowM.getPartnerMessage();
							Statement st = Statement.Reply(partner, null);
							beh.addStatement(st);
						}
						else{
							Statement st = Statement.AsyncCallOp(atr, nowM, null);
							beh.addStatement(st);
						}
				}						
			}	
		}
			
		
		try{
			// If RNG fails, the partly built machine is still returned.
			RNG(mmg.getInitP(), top, mmg.getEndP(), mmg, sm);
			// RNG is to create statemachine from MMGC (C's concurroids). 
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return sm;
	}
	
	
	
	/*
	 * The Recursive Node Generation Algorithm.
	 * Select factor of $ on sCallOp as a first Place.
	 * ~~~~for syncCalls important~~~~~
	 */
	private void RNG(Place p_s, cbRegion r, Place p_e, MessagePetriNet nowMMG, cbStateMachine sm) throws ErrorOccur {
		// special for syncCall
		TransitionPN t = p_s.getNextT();
		TransitionPN t_end = p_e.getPreT();
		
	
		
		// Skips transitions with no behaviour along single-place chains at both ends. It stops
		// before reaching the net's overall first or last transition.
		while(sm.isEmpty(t_end) && t_end.getPrePlaces().size() == 1 && t_end.getPrePlace().getPreT() != nowMMG.getInitP().getNextT()){
			t_end = t_end.getPrePlace().getPreT();
		}
		
		while(sm.isEmpty(t) && t.getNextPlaces().size() == 1 && t.getNextPlace().getNextT() != nowMMG.getEndP().getPreT()){
			t = t.getNextPlace().getNextT();
		}
		
		
		cbNode ip = sm.addNode(StateSort.initialPseudoState, r);
		cbNode s = null;
		
		//when synchronous call
		
		cbEvent ev = sm.getEvent(t); 
		
		//case when t is an inserted event
		cbBehavior constr = sm.getConstraint(t); 
		
		// If the first transition has no event and no constraint, the initial pseudostate itself
		// serves as the start state.
		if(ev == null && constr.isEmpty()){
			s = ip;
		}else{
			s = sm.addNode(StateSort.simpleState, r); 
			sm.addTransition(ip, s);
		}
		
		
		cbNode s_dash = null;
		//loop
		while(t != null){
			Set<Place> nextPlaces = t.getNextPlaces();
			
			TransitionPN preT = t;
			
			if(t == t_end){
				s_dash = sm.addNode(StateSort.finalState, r);
				sm.addTransition(s, s_dash, t);
				break;
			}
			else if(sm.isEmpty(t) && nextPlaces.size() == 1){
				t = nowMMG.getOutputTransition(nextPlaces);
				continue;
			}else if(nextPlaces.size() >= 2){
				
				// A fork becomes a composite state with one region per branch. Each region is
				// built recursively up to its route place toward the matching join, and t then
				// continues from that join.
				s_dash = sm.addNode(StateSort.compositeState, r);
				t = nowMMG.getFJ(t);
				
				for (Place nowPlace : nextPlaces) {
					// Region names follow the region count: with only the top region present, the
					// first is "R1".
					cbRegion r_dash = sm.addRegion("R" + sm.getRegions().size(), s_dash);
					Place p_end = nowPlace.getRutePlace(t);
					
					if(p_end == null)
						new ErrorOccur("createSM", "p_end\ufffd\u030e\u64fe\ufffd\u024e\ufffd\ufffds\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd");
					
					RNG(nowPlace, r_dash, p_end, nowMMG, sm);
				}
				
			}else if(t.getEvent() != null && t.getEvent().getEventType() == cbEvent.syncCall_preparation){
				// A synchronous call jumps to the transition that follows its reply. If that
				// transition is the end, the state is final.
				t = nowMMG.getTransitionFromSyncCall(t);
				if(t == t_end){
					s_dash = sm.addNode(StateSort.finalState, r);
					sm.addTransition(s, s_dash, preT);
					break;
				}
				nextPlaces = t.getNextPlaces();
				
				s_dash = sm.addNode(StateSort.simpleState, r); 
				t = nowMMG.getOutputTransition(nextPlaces);
				nextPlaces = t.getNextPlaces();
			}
			else{
				s_dash = sm.addNode(StateSort.simpleState, r);
				t = nowMMG.getOutputTransition(nextPlaces);
			}
			
			sm.addTransition(s, s_dash, preT);
			
			s = s_dash;
		}
		
	}
	
	
	/**
	 * Turns on writing .gv files into dir for every step; nothing here turns it off again.
	 */
	public void setDebugMode(String dir){
		debug_mode = true;
		this.dir = dir;
	}
	
	

	/**
	 * Builds the shop service example and synthesizes its state machines.
	 * 
	 * @param args
	 * @throws ErrorOccur 
	 */	
	public static void main(String[] args) throws ErrorOccur {
		// Example: Service2 calls Service3 synchronously and gets a reply. The request branches
		// into the inventory and shipping exchanges, and both must finish before the answer.
		UML uml = new UML();
		
		String typeShop="Shop Service";
		String typeHeadQ="Headquarter Service ";
		String typeInventory="Inventory Manage Service";
		String typeShip="Shipping Manage Service";
		String typeMessage="Request Messsage";
		
		String nameS1="Service1";
		String nameS2="Service2";
		String nameS3="Service3";
		String nameS4="Service4";
		
		String nameM1="Request";
		String nameM2="Request Inventory";
		String nameM3="Reply to Request Inventory";
		String nameM4="Answer";
		String nameM5="Request Shipping";
		String nameM6="Reply to Shipping Request";
		//定义基本类型
				uml.addType(typeShop);
				uml.addType(typeHeadQ);
				uml.addType(typeInventory);
				uml.addType(typeShip);
				uml.addType(typeMessage);
		
		//定义类
				cbClass c1 = uml.addClass(nameS1, typeShop);
				cbClass c2 = uml.addClass(nameS2, typeHeadQ);
				cbClass c3 = uml.addClass(nameS3, typeInventory);
				cbClass c4 = uml.addClass(nameS4, typeShip);

				
				uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.asyncCall);
				
				cbMessage syncCall = uml.addMessage(c3, nameM2, typeMessage, cbMessageSort.syncCall);
				cbMessage reply = uml.addMessage(c2, nameM3, typeMessage, cbMessageSort.reply);
				syncCall.setPartnerMessage(reply);
				
				uml.addMessage(c1,nameM4, typeMessage, cbMessageSort.asyncCall);
				
				uml.addMessage(c4, nameM5, typeMessage, cbMessageSort.asyncCall);
				uml.addMessage(c2,nameM6, typeMessage, cbMessageSort.asyncCall);
				
		//创建CD
				CommunicationDiagram cd = new CommunicationDiagram(uml, "cd1");
				
				cd.addClass(nameS1, nameS1);
				cd.addClass(nameS2, nameS2);
				cd.addClass(nameS3, nameS3);
				cd.addClass(nameS4, nameS4);
				
				cd.addConnection(nameS1, nameS2);
				cd.addConnection(nameS2, nameS3);
				cd.addConnection(nameS2, nameS4);
				
				cd.addLine(nameS1, nameS2, nameM1);
				
				cd.addLine(nameS2, nameS3, nameM2);
				cd.addLine(nameS3, nameS2, nameM3);
				cd.addLine(nameS2, nameS1, nameM4);
				
				cd.addLine(nameS2, nameS4, nameM5);
				cd.addLine(nameS4, nameS2, nameM6);
				

				//创建序列图的关系
				cd.addRelation(nameM1, nameM2);
				cd.addRelation(nameM2, nameM3);
				cd.addRelation(nameM3, nameM4);
				
				cd.addRelation(nameM1, nameM5);
				cd.addRelation(nameM5, nameM6);
				cd.addRelation(nameM6, nameM4);
				
				StateMachineSynthesizer S = new StateMachineSynthesizer(uml, cd);
				S.synthesize(MODE_CSCB_MAX);
	
	}
}
