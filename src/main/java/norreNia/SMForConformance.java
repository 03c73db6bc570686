/*
 * Checks whether the behaviour of one class conforms to a communication diagram, taking that
 * behaviour from a state machine or from fixed test tables. With a machine, every run from the
 * initial nodes of the top region is enumerated. Each run's transitions become an event ordering
 * and an event set, held as one SMPath per run. The checks hand either those orderings or the
 * union of the paths' words to GetCdEventRelationSet, and getConformanceResult combines the weak
 * and strict outcomes into one check_result.
 */
package norreNia;

import brateTor.Pair;
import brateTor.cbClass;
import brateTor.cbEvent;
import brateTor.cd.CommunicationDiagram;
import brateTor.sm.Container;
import brateTor.sm.StateSort;
import brateTor.sm.cbNode;
import brateTor.sm.cbRegion;
import brateTor.sm.cbStateMachine;
import brateTor.sm.cbTransition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SMForConformance {
	private CommunicationDiagram cd;
	private cbClass _class;
	private cbStateMachine sm;
	/**
	 * One SMPath per enumerated run, or the paths built from the test tables when no machine is
	 * given.
	 */
	private Set<SMPath> path_set;
	private static final String receive = "_receive";
	private static final String send = "_send";
	private static final String reply = "";
	
	public SMForConformance(CommunicationDiagram cd, cbClass _class, cbStateMachine sm){
		this.cd = cd;
		this._class = _class;
		if(sm == null){
			this.path_set = getTestSMPath(cd, _class);
		}else{
			this.sm = sm;
			this.path_set = new HashSet<SMPath>();
			for(Set<cbTransition> run: getRuns(new HashSet<cbTransition>(), new HashSet<cbNode>(), getInitials(sm.getRegionTop())))
				this.path_set.add(getSMPath(run));
		}
	}
	
	public SMForConformance(CommunicationDiagram cd, cbClass _class ){ 
		this.cd = cd;
		this._class = _class;
		this.path_set = getTestSMPath(cd, _class);
	}
	
	/**
	 * The runs of the machine: each takes one transition out of every state it enters. A composite
	 * state runs all its regions and is left once, from their final nodes.
	 */
	private Set<Set<cbTransition>> getRuns(Set<cbTransition> run, Set<cbNode> entered, LinkedList<cbNode> todo){
		while(!todo.isEmpty()){
			cbNode v = todo.poll();
			// A node already entered in this branch is skipped. A composite state is skipped too,
			// after enter has queued its region initials. A region's final node continues as the
			// composite state it leaves.
			if(!entered.add(v) || (v = enter(v, todo)) == null)
				continue;
			List<cbTransition> outs = new ArrayList<cbTransition>();
			for(cbTransition t: sm.getTransitions())
				if(t.getSrc() == v)
					outs.add(t);
			// Stopping when any outgoing transition is already in the run makes a composite state
			// with several regions leave once, although each region's final node leads back to it.
			if(outs.isEmpty() || !Collections.disjoint(outs, run))
				continue;
			Set<Set<cbTransition>> runs = new HashSet<Set<cbTransition>>();
			// Each choice continues on its own copies of run, entered and worklist, so branches
			// share no state. The first branching node returns, since the recursive calls carry on
			// with the rest of the worklist.
			for(cbTransition t: outs){
				Set<cbTransition> next_run = new HashSet<cbTransition>(run);
				next_run.add(t);
				LinkedList<cbNode> next_todo = new LinkedList<cbNode>(todo);
				next_todo.add(t.getTgt());
				runs.addAll(getRuns(next_run, new HashSet<cbNode>(entered), next_todo));
			}
			return runs;
		}
		// No node is left to choose from, so the run so far is complete.
		return Collections.singleton(run);
	}
	
	/**
	 * Enters the node: a composite state queues the initial nodes of its regions and gives null,
	 * the final node of a region gives the composite state it leaves, any other node itself.
	 */
	private cbNode enter(cbNode v, LinkedList<cbNode> todo){
		if(v.isComposite()){
			todo.addAll(getInitials(sm.getRegionsIn(v)));
			return null;
		}
		// A final node whose region belongs to no composite state is returned unchanged.
		if(v.getSort() == StateSort.finalState)
			for(Container cont: sm.getCont())
				if(cont.isRegionInCompState() && cont.getRegion() == sm.getRegion(v))
					return cont.getV();
		return v;
	}
	
	private LinkedList<cbNode> getInitials(Set<cbRegion> regions){
		LinkedList<cbNode> initials = new LinkedList<cbNode>();
		for(cbRegion r: regions)
			for(cbNode init: sm.getNodesIn(r))
				if(init.getSort() == StateSort.initialPseudoState)
					initials.add(init);
		return initials;
	}
	
	/**
	 * The order one run puts on the events of its transitions: the triggers, then the event of
	 * the effect, before the events of every transition of the run reachable after it. Regions of
	 * a composite state are not ordered between them.
	 */
	private SMPath getSMPath(Set<cbTransition> run){
		Set<Pair<cbEvent>> relation_set = new HashSet<Pair<cbEvent>>();
		Set<cbEvent> event_set = new HashSet<cbEvent>();
		for(cbTransition t: run){
			List<cbEvent> events = getEvents(t);
			event_set.addAll(events);
			// Events of one transition are ordered as listed: triggers [a] and effect event b give
			// (a,b).
			for(int i = 0; i < events.size(); i++)
				for(int j = i+1; j < events.size(); j++)
					relation_set.add(new Pair<cbEvent>(events.get(i), events.get(j)));
			// Every event of this transition then precedes every event of each transition
			// reachable from its target within the run. An event is never paired with itself.
			for(cbTransition next: getReachable(t.getTgt(), run))
				for(cbEvent pre_event: events)
					for(cbEvent next_event: getEvents(next))
						if(pre_event != next_event)
							relation_set.add(new Pair<cbEvent>(pre_event, next_event));
		}
		return new SMPath(relation_set, event_set);
	}
	
	private static List<cbEvent> getEvents(cbTransition t){
		List<cbEvent> events = new ArrayList<cbEvent>(t.getTriggers());
		// The effect contributes the event of getT() only when both are present, and a trigger
		// already holding that event is not repeated.
		if(t.getEff() != null && !t.getEff().isEmpty() && t.getEff().getT() != null && t.getEff().getT().getEvent() != null){
			cbEvent ev = t.getEff().getT().getEvent();
			if(!events.contains(ev))
				events.add(ev);
			// a synchronous call returns with the receipt of its reply
			if(cbEvent.syncCall_preparation.equals(ev.getEventType()))
				events.add(ev.getCbMessage().getPartnerMessage().getReceiveEvent());
		}
		return events;
	}
	
	/**
	 * Transitions of the run that can fire once the node is entered. A composite state is entered
	 * through the initial nodes of its regions and left from their final nodes.
	 */
	private Set<cbTransition> getReachable(cbNode node, Set<cbTransition> run){
		Set<cbTransition> reached = new HashSet<cbTransition>();
		Set<cbNode> entered = new HashSet<cbNode>();
		LinkedList<cbNode> todo = new LinkedList<cbNode>();
		todo.add(node);
		while(!todo.isEmpty()){
			cbNode v = todo.poll();
			// Breadth-first over the run's transitions only: each is collected once, and its
			// target is queued to continue from there.
			if(entered.add(v) && (v = enter(v, todo)) != null)
				for(cbTransition t: run)
					if(t.getSrc() == v && reached.add(t))
						todo.add(t.getTgt());
		}
		return reached;
	}
	
	public Set<Word> getLanguage(){
		Set<Word> word_set = new HashSet<Word>();
		for(SMPath path: path_set){
			word_set.addAll(path.getWordSet());
		}
		return word_set;
	}
	
	public String getConformanceReport(check_way way, boolean language){
		return this._class.getName() + ":" + 
				getCheckResultReport(this.getConformanceResult(way, language)) + "\n";
	}
	
	public check_result getConformanceResult(check_way way, boolean language){
		check_result result = check_result.illegal;
		// No paths means nothing to compare, reported as illegal before any check.
		if(this.path_set.size() == 0){
			return check_result.illegal;
		}
		switch (way){
		case week:
			if(this.getWeekConformance(language)){
				result = check_result.week;
			}else{
				result = check_result.not_week;
			}
		break;
		
		case strictly:
			if(this.getStrictlyConformance(language)){
				result = check_result.strictly;
			}else{
				result = check_result.not_strictly;
			}
		break;
		
		case both:
			// In both mode strict conformance is tested only once weak conformance holds.
			if(! this.getWeekConformance(language)){
				result = check_result.not_week;
			}else{
				if(this.getStrictlyConformance(language)){
					result = check_result.strictly;
				}else{
					result = check_result.week_not_strictly;
				}
			}
		break;
		}
		
		// A weak result becomes no_set when no path passes canDo against the class's maximal
		// relation. Strict results are kept.
		if( result == check_result.week || 
				result == check_result.week_not_strictly){
			if(! this.checkCanDo(language))
				result = check_result.no_set;
		}
		
		return result;
	}
	
	private boolean checkCanDo(boolean language) {
		boolean result = false;
		for(SMPath path: this.path_set){
			// The maximal relation is recomputed for each path, and the loop stops at the first
			// path that passes.
			result = result || path.canDo(language, GetCdEventRelationSet.getRightarrowMax(cd, _class));
			if(result)
				break;
		}
		return result;
	}

	public boolean getWeekConformance(boolean language){
		// Language mode compares the union of all paths' words once. Relation mode requires every
		// path to conform, fails on a path without a relation set, and gives true for no paths.
		if(language){
			return GetCdEventRelationSet.getBooleanWeekConformanceLanguage(cd, _class, this.getLanguage());
		}else{
			boolean conformance = true;
			for(SMPath path: path_set){
				if(path.getRelationSet()==null)
					return false;
				conformance &= GetCdEventRelationSet.getBooleanWeekConformanceRelation(cd, _class, path.getRelationSet());
				if(! conformance)
					break;
			}
			return conformance;
		}
	}
	
	public boolean getStrictlyConformance(boolean language){
		if(language){
			return GetCdEventRelationSet.getBooleanStrictlyConformanceLanguage(cd, _class, this.getLanguage());
		}else{
			boolean conformance = true;
			for(SMPath path: path_set){
				if(path.getRelationSet()==null)
					return false;
				conformance &= GetCdEventRelationSet.getBooleanStrictlyConformanceRelation(cd, _class, path.getRelationSet());
				if(! conformance)
					break;
			}
			return conformance;
		}
	}
	
	private static String getCheckResultReport(check_result result){
		String report = "";
		switch (result){
		case not_week:
			report = "";
		break;
		case week:
			report = "";
		break;
		case week_not_strictly:
			report = "";
		break;
		case not_strictly:
			report = "";
		break;
		case strictly:
			report = "";
		break;
		case illegal:
			report = "";
		break;
		case no_set:
			report = "no feasible language";
		break;
		}
		return report;
	}
	
	/**
	 * Selects the check getConformanceResult runs: weak, strict, or weak then strict.
	 */
	public enum check_way {
		week,strictly,both;
	}
	
	public enum check_result {
		not_week,week,week_not_strictly,not_strictly,strictly,illegal,no_set;
	}
	
	/**
	 * Builds an event name as optional reply prefix, message name, then send or receive suffix:
	 * ("M1", true, false) gives "M1_send".
	 */
	private static String getTestEvent(String M, boolean send, boolean reply){
		String name = "";
		if(reply)
			name += SMForConformance.reply;
		name += M;
		if(send)
			name += SMForConformance.send;
		else
			name += SMForConformance.receive;
		return name;
	}
	
	private static Set<SMPath> getTestSMPath(CommunicationDiagram cd, cbClass _class){
		return SMPath.getSMPaths(getRelationSetSet(cd, _class), cd.getClassEvents(_class));
	}
	
	private static String[][][] getRelationSetSet(CommunicationDiagram cd, cbClass _class){
		// The diagram is not used here. The table is selected by number 5 and the class name.
		return getTestRelationSet(5,_class.getName());
	}
	
	private static String[][][] getTestRelationSet(int cd_number, String class_name){
		// Each table holds relation sets, each a list of {pre, next} event-name pairs. Numbers or
		// class names not matched here give null.
		if(cd_number == 8 && class_name.endsWith("")){
			String[][][] result = {{
				{"M1_receive", "M3_send"}, {"M1_receive", "M2_send"}
			}};
			return result;
		}else if(cd_number == 5 && class_name.equals("")){
			String[][][] result = {{
				{"M1_receive", "M2_send"},{"M1_receive", "M4_send"},{"M6_receive", ""},
				{"M2_send", ""},
				{getTestEvent("", false, false), getTestEvent("", true, false)}
			}};
			return result;
		}else{
			return null;
		}
	}
}
