/*
 * Builds and rewrites a Petri net of places, transitions, arcs, guards and marks taken from a
 * communication diagram, with one start place and one end place. changeCMMG runs a fixed pipeline
 * on this net: it lists every start-to-end path, finds bridges between pairs of paths, cuts the
 * cheapest covering set of bridges, then splits transitions that are both fork and join, pairs
 * forks with joins and inserts a dummy step after reply receives. getCMMG instead branches on each
 * bridge and recurses on copies made by the copy constructor, collecting every finished net. The
 * paths set and BH map are shared state filled by calcAllPaths and _calcAllBridges, which must run
 * in that order before any cutting.
 */
package mPN;

import brateTor.Pair;
import brateTor.Relation;
import brateTor.cbClass;
import brateTor.cbEvent;
import brateTor.cbMessage;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;
import connect.MessageLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessagePetriNet {
	private CommunicationDiagram nowCD;
	private cbClass myClass;
	private Set<Place> places;
	private Place initP,endP;
	private Set<TransitionPN> transitions;
	private Set<Arc> arcs;
	private Map<TransitionPN,Guard> guards;
	private Set<Mark> marks;
	/**
	 * Every start-to-end node sequence, filled by calcAllPaths and read by _calcAllBridges.
	 */
	private Set<Path> paths;
	/**
	 * Keys are insertion indices 0..n-1, because each new bridge is stored under BH.size(); null
	 * until _calcAllBridges runs.
	 */
	private Map<Integer,Bridge> BH; // bridges
	
	public MessagePetriNet(CommunicationDiagram nowCD) {
		this.nowCD=nowCD;
		places=new HashSet<Place>();
		transitions=new HashSet<TransitionPN>();
		arcs=new HashSet<Arc>();
		guards=new HashMap<TransitionPN,Guard>();
		marks=new HashSet<Mark>();
	}
	
	/**
	 * Rebuilds the net by name, so names must be unique within each kind: getPlace and
	 * getTransition return the first match. The order matters, because each lookup below needs its
	 * place or transition to exist already. cbClass, paths and bridges are not copied.
	 */
	public MessagePetriNet(MessagePetriNet mpn) {
		this(mpn.getCD());
		for (Place p : mpn.getPlaces())
			addPlace(p.getName());
		setInitP(getPlace(mpn.getInitP().getName()));
		setEndP(getPlace(mpn.getEndP().getName()));
		for (TransitionPN t : mpn.getTransitions())
			if (t.getEvent()!=null)
				addTransition(t.getEvent());
			else
				addTransition(t.getName());
		// A second pass is needed because a defending transition may not have been created yet
		// while the first loop runs.
		for (TransitionPN t : mpn.getTransitions())
			if (t.getGuard()!=null) {
				TransitionPN tnew=getTransition(t.getName());
				Guard nowGuard=getGuard(tnew);
				if (nowGuard==null)
					nowGuard=addGuard(tnew);
				for (TransitionPN gt : t.getGuard().getDefendingTransitions())
					nowGuard.addDefendingTransitions(getTransition(gt.getName()));
			}
		for (Arc a : mpn.getArcs()) {
			Place p=getPlace(a.getPlace().getName());
			TransitionPN t=getTransition(a.getTransition().getName());
			if (a.isPtoT())
				addArc(p, t);
			else
				addArc(t, p);
		}
		for (Mark m : mpn.getMarks())
			addMark(new Mark(getPlace(m.getPlace().getName()),m.getNumTkn()));
	}
	
	public CommunicationDiagram getCD() { return nowCD; } 
	
	/*
	 * CbClass
	 */
	public void setCbClass(cbClass nowClass) { myClass=nowClass; }
	public cbClass getCbClass() { return myClass; }
	/*
	 * Place
	 */
	public Place addPlace(String name) { 
		Place p=new Place(name);
		places.add(p);
		return p;
	}
	/**
	 * Detaches each incident arc from its transition and drops it from the net's arc set before
	 * removing the place.
	 */
	public void removePlace(Place p) {
		Set<Arc> in=p.getIn();
		for (Arc a : in)
			a.getTransition().removeArc(a);
		Set<Arc> out=p.getOut();
		for (Arc a : out)
			a.getTransition().removeArc(a);
		arcs.removeAll(in);
		arcs.removeAll(out);
		places.remove(p);
	}
	public Set<Place> getPlaces() { return places; }
	public void setInitP(Place p) { initP=p; }
	public Place getInitP() { return initP; }
	public void setEndP(Place p) { endP=p; }
	public Place getEndP() { return endP; }
	/**
	 * Linear scan that returns null when no place has that name.
	 */
	public Place getPlace(String name) {
		for (Place p : getPlaces())
			if (p.getName().equals(name))
				return p;
		return null;
	}
	/*
	 * Transition
	 */
	public TransitionPN addTransition(cbEvent ev){
		TransitionPN tr=new TransitionPN(ev);
		transitions.add(tr);
		return tr;
	}
	public TransitionPN addTransition(String name){
		TransitionPN tr=new TransitionPN(name);
		transitions.add(tr);
		return tr;
	}
	/**
	 * Transitions created from a plain name have a null event, so they are skipped here.
	 */
	public TransitionPN getTransition(cbEvent ev){
		for (TransitionPN tr : transitions)
			if (tr.getEvent()!=null&&tr.getEvent().equals(ev))
				return tr;
		return null;
	}
	public TransitionPN getTransition(String name){
		for (TransitionPN tr : transitions)
			if (tr.getName().equals(name))
				return tr;
		return null;
	}
	public Set<TransitionPN> getTransitions() { return transitions; }
	/**
	 * Mirrors removePlace: each incident arc is detached from its place and from the arc set.
	 */
	public void removeTransition(TransitionPN t) {
		Set<Arc> in=t.getIn();
		for (Arc a : in)
			a.getPlace().removeArc(a);
		Set<Arc> out=t.getOut();
		for (Arc a : out)
			a.getPlace().removeArc(a);
		arcs.removeAll(in);
		arcs.removeAll(out);
		transitions.remove(t);
	}
	/*
	 * Arc
	 */
	public void addArc(Place p,TransitionPN t) {
		arcs.add(new Arc(p,t));
	}
	public void addArc(TransitionPN t,Place p){
		arcs.add(new Arc(t,p));
	}
	public Set<Arc> getArcs() { return arcs; }
	/**
	 * Removes the arc from both endpoints as well as from the net's set.
	 */
	public void removeArc(Arc a) {
		a.getPlace().removeArc(a);
		a.getTransition().removeArc(a);
		arcs.remove(a);
	}
	/**
	 * Matches are collected first and removed afterwards, because removeArc(a) changes arcs while
	 * it is being iterated.
	 */
	public void removeArc(Place p,TransitionPN t) {
		Set<Arc> remove=new HashSet<Arc>();
		for (Arc a : arcs)
			if (a.isPtoT()&&a.getPlace().equals(p)&&a.getTransition().equals(t))
				remove.add(a);
		for (Arc a : remove)
			removeArc(a);
	}
	public void removeArc(TransitionPN t,Place p) {
		Set<Arc> remove=new HashSet<Arc>();
		for (Arc a : arcs)
			if (a.isTtoP()&&a.getPlace().equals(p)&&a.getTransition().equals(t))
				remove.add(a);
		for (Arc a : remove)
			removeArc(a);
	}
	/*
	 * Guard
	 */
	public Guard addGuard(TransitionPN tr){
		Guard guard=new Guard(tr);
		guards.put(tr, guard);
		return guard;
	}
	public Guard getGuard(TransitionPN tr){
		return guards.get(tr);
	}
	/*
	 * Mark
	 */
	public void addMark(Mark mark){
		marks.add(mark);
	}
	public Set<Mark> getMarks(){
		return marks;
	}
	/*
	 * Bridge
	 */
	public Collection<Bridge> getBridges(){
		return BH.values();
	}
	public Set<Place> getInputPlaces(TransitionPN t){
		return t.getPrePlaces();
	}
	/**
	 * Returns the next transition of the single place, or null when the set holds zero places or
	 * more than one.
	 */
	public TransitionPN getOutputTransition(Set<Place> places){
		if (places.size()!=1)
			return null;
		for (Place p : places)
			return p.getNextT();
		return null;
	}
	/**
	 * Follows the partner of this transition's message and returns the transition whose event is
	 * the same object as that partner's receive event.
	 */
	public TransitionPN getTransitionFromSyncCall(TransitionPN transition) throws ErrorOccur {
		if (!cbEvent.syncCall_preparation.equals(transition.getEvent().getEventType())) new ErrorOccur("in check sync","");
		cbMessage callMessage=transition.getEvent().getCbMessage().getPartnerMessage();
		for (TransitionPN nowT : transitions){
			if (nowT.getEvent()==callMessage.getReceiveEvent())
				return nowT;
		}
		new ErrorOccur("in check cync","");
		return null;
	}
	
	/**
	 * Breadth-first walk along getPost; v1 counts as reachable from itself.
	 */
	public boolean isReachable(Node v1,Node v2){
		Set<Node> reachable=new HashSet<Node>();
		reachable.add(v1);
		LinkedList<Node> notchecked=new LinkedList<>();
		notchecked.offer(v1);
		while(!notchecked.isEmpty()){
			Node v3=notchecked.poll();
			reachable.addAll(v3.getPost());
			notchecked.addAll(v3.getPost());
		}
		return reachable.contains(v2);
	}
	
	/**
	 * Keeps only the joins reached from preTransition whose own fork set contains preTransition,
	 * and returns that join only if it is unique; otherwise it logs and returns null.
	 */
	public TransitionPN getFJ(TransitionPN preTransition){
		Set<Node> joins=getJoins(preTransition);
		Set<Node> irjoins=new HashSet<>(); 
		for (Node join : joins){
			Set<Node> forks=getForks(join);
			if (!forks.contains(preTransition))
				irjoins.add(join);
		}
		joins.removeAll(irjoins);
		if (joins.size()!=1){
			MessageLogger.InfoLog("");
			return null;
		}
		return (TransitionPN) joins.iterator().next();
	}
	
	/**
	 * true selects forks and false selects joins; a transition that is both ends up in either set.
	 */
	public Set<TransitionPN> getTForTJ(boolean PT){
		Set<TransitionPN> set = new HashSet<>();
		for (TransitionPN tr : getTransitions()) {
			if (PT&&tr.isFork())
				set.add(tr);
			if (!PT&&tr.isJoin())
				set.add(tr);
		}
		return set;
	}
	
	public Set<TransitionPN> getForks(){
		return getTForTJ(true);
	}
	
	/**
	 * Enumerates every path from t back to initP, and for each ordered pair of distinct paths
	 * reverses both into forward order and keeps the last node that forkNodes reports for them.
	 */
	public Set<Node> getForks(Node t){
		HashSet<Path> paths=new HashSet<>();
		LinkedList<Node> path=new LinkedList<>();
		_calcAllReversePaths(t, path, paths);
		Set<Node> forks=new HashSet<>();
		for (Path p1:paths){
			for (Path p2:paths){
				if (!p1.equals(p2)){
					Path p3=p1.reverse();
					Path p4=p2.reverse();
					List<Node> _forks=p3.forkNodes(p4);
					forks.add((TransitionPN) _forks.get(_forks.size()-1));
				}
			}
		}
		return forks;
	}
	
	public Set<TransitionPN> getJoins(){
		return getTForTJ(false);
	}
	
	/**
	 * Enumerates every path from t to endP and keeps the last common join node of each pair of
	 * paths.
	 */
	public Set<Node> getJoins(Node t){
		HashSet<Path> paths=new HashSet<>();
		LinkedList<Node> path=new LinkedList<>();
		_calcAllPaths(t, path, paths);
		Set<Node> joins=new HashSet<>();
		for (Path p1:paths){
			for (Path p2:paths){
				// Comparing element 1, the place right after t, means only pairs that leave t
				// through different places are counted.
				if (!p1.get(1).equals(p2.get(1))){
					List<Node> _joins=p1.joinNodes(p2);
					joins.add((TransitionPN) _joins.get(_joins.size()-1));
				}
			}
		}
		return joins;
	}
	
	/************** divide join and fork *******************/
	public void changeCMMG() throws ErrorOccur {
		calcAllPaths();
		_calcAllBridges();
		_cutBridges();
		divideForkAndJoin();
		oneToOne();
		insertDummyTransitionAfterReceiveReply();
	}
	/**
	 * mpn itself is analysed; if it has no bridges, it is finished and added as the only result.
	 */
	public static Set<MessagePetriNet> getCMMG(MessagePetriNet mpn) {
		Set<MessagePetriNet> set=new HashSet<MessagePetriNet>();
		mpn.calcAllPaths();
		mpn._calcAllBridges();
		_cutBridges(mpn, mpn.getBridges(), set);
		return set;
	}
	/**
	 * Iterates over a copy because addTransition grows transitions. Example: with 7 transitions
	 * and 9 places, the new nodes are named "7_inserted" and "9_inserted". The original transition
	 * keeps its inputs and gets one output place, and the new transition takes over all of its
	 * outputs.
	 */
	private void divideForkAndJoin() {
		Set<TransitionPN> iteratorT=new HashSet<TransitionPN>(transitions);
		for (TransitionPN transition : iteratorT){
			if (transition.isFork()&&transition.isJoin()){
				TransitionPN newT=addTransition(""+transitions.size()+"_inserted");
				Place newP=addPlace(""+places.size()+"_inserted");
				for (Place place:transition.getNextPlaces()){
					removeArc(transition,place);
					addArc(newT,place);
				}
				addArc(transition,newP);
				addArc(newP,newT);
			}
		}
	}
	
	private void calcAllPaths() {
		paths=new HashSet<Path>();
		LinkedList<Node> path=new LinkedList<Node>();
		_calcAllPaths(initP,path,paths);
	}
	
	/**
	 * Depth-first search using one shared list: it records a copy whenever endP is reached and
	 * removes the last element on the way back, so the list is restored for the caller.
	 */
	private void _calcAllPaths(Node v,List<Node> path,Set<Path> paths) {
		path.add(v);
		if (v.equals(endP)) {
			Path p=new Path();
			p.addAll(path);
			paths.add(p);
		}
		Set<Node> next=v.getPost();
		for (Node v2 : next)
			_calcAllPaths(v2,path,paths);
		path.remove(path.size()-1);
	}
	
	/**
	 * Mirror of _calcAllPaths that follows getPre and records at initP, so each path runs from v
	 * back toward the start.
	 */
	private void _calcAllReversePaths(Node v,List<Node> path,Set<Path> paths) {
		path.add(v);
		if (v.equals(initP)) {
			Path p=new Path();
			p.addAll(path);
			paths.add(p);
		}
		Set<Node> next=v.getPre();
		for (Node v2 : next)
			_calcAllReversePaths(v2, path, paths);
		path.remove(path.size()-1);
	}
	
	/**
	 * For each ordered pair (path, handle), the i-th fork is paired with the i-th join counted
	 * from the end. For example, forks [f1,f2] and joins [j1,j2] give the regions f1..j2 and
	 * f2..j1. A third path that touches the inner parts of both yields a bridge for each of its
	 * segments that runs from a fork with the handle to a join with the path and shares exactly
	 * one node with each.
	 */
	private void _calcAllBridges() {
		BH=new HashMap<Integer,Bridge>();
		for (Path path : paths) {
			for (Path handle : paths) {
				List<Node> forks=path.forkNodes(handle);
				List<Node> joins=path.joinNodes(handle);
				for (int i=0;i<forks.size();i++) {
					Node fork=forks.get(i);
					Node join=joins.get(joins.size()-i-1);
					Path subpath=path.subPath(fork, join);
					subpath.removeFirstAndLast();
					Path subhandle=handle.subPath(fork, join);
					// subhandle2 keeps the fork and join ends and goes into the Bridge, while
					// subhandle is trimmed for the share tests.
					Path subhandle2=handle.subPath(fork, join);
					subhandle.removeFirstAndLast();
					for (Path bridge : paths) {
						if (subpath.shares(bridge)>0&&subhandle.shares(bridge)>0) {
							List<Node> forks2=subhandle.forkNodes(bridge);
							List<Node> joins2=subpath.joinNodes(bridge);
							for (Node v1 : forks2)
								for (Node v2 : joins2) {
									Path subbridge=bridge.subPath(v1, v2);
									if (subbridge!=null&&subpath.shares(subbridge)==1
											&&subhandle.shares(subbridge)==1) {
										Bridge b=new Bridge(path,subhandle2,subbridge);
										// Equal bridges found from other path pairs are stored
										// only once.
										if (!BH.values().contains(b))
											BH.put(BH.size(), b);
									}
								}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each bridge depends on every other bridge whose path, handle or bridge touches its interior;
	 * _findCut then chooses the cheapest set of bridges to cut, and every bridge in that set is
	 * cut.
	 */
	private void _cutBridges() {
		HashMap<Integer,Set<Integer>> depend=new HashMap<Integer,Set<Integer>>();
		for (Integer id : BH.keySet()) {
			HashSet<Integer> set=new HashSet<Integer>();
			depend.put(id, set);
			Bridge b=BH.get(id);
			Path bridge=new Path();
			bridge.addAll(b.getBridge().getList());
			// Length-2 bridges cost 1 and longer ones cost 3, so the search prefers short cuts,
			// which _cut handles by deleting one place.
			if (bridge.length()==2)
				b.setWeight(1);
			else
				b.setWeight(3);
			bridge.removeFirstAndLast();
			for (Integer id2 : BH.keySet())
				if (id!=id2) {
					Bridge b2=BH.get(id2);
					Path b2path=b2.getPath();
					Path b2handle=b2.getHandle();
					Path b2bridge=b2.getBridge();
					if (b2path.shares(bridge)>0||b2handle.shares(bridge)>0
							||b2bridge.shares(bridge)>0)
						set.add(id2);
				}
		}
		Set<Integer> cuts=new HashSet<Integer>();
		_findCut(depend,cuts);
		for (Integer c : CUT) {
			Bridge b=BH.get(c);
			_cut(b);
		}
	}
	
	/**
	 * Every bridge starts its own branch on a fresh copy, so each order of cuts yields a separate
	 * finished net in cmmgs.
	 */
	private static void _cutBridges(MessagePetriNet mpn,Collection<Bridge> bridges,Set<MessagePetriNet> cmmgs) {
		if (bridges.isEmpty()) {
			mpn.divideForkAndJoin();
			mpn.oneToOne();
			mpn.insertDummyTransitionAfterReceiveReply();
			cmmgs.add(mpn);
		}
		for (Bridge phb : bridges) {
			MessagePetriNet mpnnew=new MessagePetriNet(mpn);
			mpnnew._cut(phb);
			mpnnew.calcAllPaths();
			mpnnew._calcAllBridges();
			_cutBridges(mpnnew, mpnnew.getBridges(),cmmgs);
		}

	}
	
	/**
	 * State shared across _findCut recursion: the lowest total weight so far and the cut set that
	 * reached it.
	 */
	double best=Double.MAX_VALUE;
	Set<Integer> CUT;
	
	/**
	 * Exhaustive search: a bridge counts as covered when it is cut or depends on a cut bridge.
	 * Example: bridges 0 (weight 1) and 1 (weight 3) with depend(0)={1} and depend(1)={} give cut
	 * {0} with weight 1, while {1} must add 0 and reaches weight 4, so {0} wins. With equal
	 * weights, the strict < keeps the first set found.
	 */
	private void _findCut(HashMap<Integer,Set<Integer>> depend,Set<Integer> cuts) {
		Set<Integer> bids=new HashSet<Integer>(depend.keySet());
		for (Integer c : cuts) {
			bids.remove(c);
			bids.removeAll(depend.get(c));
		}
		if (bids.isEmpty()) {
			double w=0;
			for (Integer c : cuts) {
				Bridge b=BH.get(c);
				w+=b.getWeight();
			}
			if (w<best) {
				CUT=new HashSet<Integer>(cuts);
				best=w;
			}
			return;
		}
		for (Integer b : bids) {
			cuts.add(b);
			_findCut(depend,cuts);
			cuts.remove(b);
		}
	}
	
	/**
	 * Endpoints are resolved by name in this net because in getCMMG the bridge comes from the net
	 * that was copied. The node list runs transition, place, ..., place, transition.
	 */
	private void _cut(Bridge b) {
		if (b.getBridge().length()<2) {
			MessageLogger.InfoLog("CSCB: Warning: too short bridge!");
			return;
		}
		List<Node> nodelist=b.getBridge().getList();
		Place startPlace=getPlace(((Place)nodelist.get(1)).getName());
		Place endPlace=getPlace(((Place)nodelist.get(nodelist.size()-2)).getName());
		TransitionPN startTransition=getTransition(((TransitionPN)nodelist.get(0)).getName());
		TransitionPN endTransition=getTransition(((TransitionPN)nodelist.get(nodelist.size()-1)).getName()); 
		// A length-2 bridge is removed outright, and its end transition becomes guarded by its
		// start transition.
		if (b.getBridge().length()==2) {
			removePlace(startPlace);
			Guard nowGuard=getGuard(endTransition);
			if (nowGuard==null)
				nowGuard=addGuard(endTransition);
			nowGuard.addDefendingTransitions(startTransition);
		}
		else {
			// A longer bridge is detached from its ends and rehung between the transition after
			// initP and the transition before endP, and its first consumer gets a guard on the old
			// start transition.
			removeArc(startTransition,startPlace);
			removeArc(endPlace,endTransition);
			addArc(initP.getNextT(),startPlace);
			addArc(endPlace,endP.getPreT());
			Guard nowGuard=getGuard(startPlace.getNextT());
			if (nowGuard==null)
				nowGuard=addGuard(startPlace.getNextT());
			nowGuard.addDefendingTransitions(startTransition);
		}

	}
	
	public void oneToOne(){ // one fork one join
		oneToOneFork();
		oneToOneJoin();
	}
	
	public void oneToOneFork() {
		Set<TransitionPN> forks = getForks();
		Map<TransitionPN, TransitionPN> onetoone = new HashMap<TransitionPN, TransitionPN>();
		Map<TransitionPN, TransitionPN> parent = new HashMap<TransitionPN, TransitionPN>();
		while (!forks.isEmpty()) {
			TransitionPN t = forks.iterator().next();
			Set<Node> joins=getJoins(t); // join
			/* get all paths starting at t */
			HashSet<Path> paths=new HashSet<>();
			LinkedList<Node> path=new LinkedList<>();
			_calcAllPaths(t, path, paths);
			Set<Node> irjoins=new HashSet<>(); 
			/* get join-fork pair */
			for (Node join : joins){
				Set<Node> tmp_forks=getForks(join);
				if (!tmp_forks.contains(t))
					irjoins.add(join);
			}
			joins.removeAll(irjoins);
			
			if (joins.size() == 1) {
				forks.remove(t);
				continue;
			} else {
				HashMap<Place,TransitionPN> corres=new HashMap<Place,TransitionPN>();
				for (Path p1:paths){
					// Element 1 of a path that starts at t is the output place it leaves t
					// through.
					Place place=(Place) p1.getList().get(1);
					Node transition=p1.findFirst(joins); 
					corres.put(place, (TransitionPN) transition);
				}
				
				Relation<Node> relation = new Relation<>();
				for (Node v1 : joins)
					for (Node v2 : joins) {
						if (!v1.equals(v2)&&isReachable(v1,v2) )
							relation.add(v2, v1); 
					}
				relation.transitiveReduction(); 
					while (!relation.getPairs().isEmpty()) {
						Set<Node> mins = relation.getMin();
						TransitionPN currentJoinT = (TransitionPN) mins.iterator().next();
						Set<Pair<Node>> set = relation.getPairsFrom(currentJoinT);
						Pair<Node> pair2 = set.iterator().next();
						// parent records each join's predecessor in the order; onetoone maps each
						// join to the transition that now acts as its fork.
						parent.put((TransitionPN) pair2.getNext(), (TransitionPN) pair2.getPre());
						TransitionPN parentOfCurrentJoinT = parent.get(currentJoinT);
						TransitionPN currentT = null;
						if (parentOfCurrentJoinT == null) {
							currentT = t;
							onetoone.put(currentJoinT, currentT);  
						} else {
							currentT = onetoone.get(currentJoinT);
						}
						Place p1 = addPlace("" + places.size() + "_inserted");
						TransitionPN t2 = addTransition("" + transitions.size() + "_inserted");
						addArc(currentT, p1);
						addArc(p1, t2);
						onetoone.put((TransitionPN)pair2.getNext(), t2);
						TransitionPN t3=(TransitionPN)pair2.getNext();
						for (Place p3 : corres.keySet()){
							TransitionPN t4=corres.get(p3);
							if (t3.equals(t4)){
								addArc(t2, p3);
								removeArc(t, p3);
							}
						}
						// Removing the handled pair is what moves the loop forward until the
						// relation is empty.
						relation.remove(pair2.getPre(), pair2.getNext());
					}
				forks.remove(t);
			}
		}
	}

	/**
	 * Mirror of oneToOneFork on reverse paths: a join matched with more than one fork gets a chain
	 * of new transitions and places in front of it. Input places that belong to the later fork are
	 * moved from t onto that chain.
	 */
	public void oneToOneJoin() {
		Set<TransitionPN> joins = getJoins();
		Map<TransitionPN, TransitionPN> onetoone = new HashMap<TransitionPN, TransitionPN>();
		Map<TransitionPN, TransitionPN> parent = new HashMap<TransitionPN, TransitionPN>();
		while (!joins.isEmpty()) {
			TransitionPN t = joins.iterator().next();
			Set<Node> forks = getForks(t);
			/* get all reverse paths starting at t */
			HashSet<Path> paths=new HashSet<>();
			LinkedList<Node> path=new LinkedList<>();
			_calcAllReversePaths(t, path, paths);
			Set<Node> irforks=new HashSet<>(); 
			/* get join-fork pair */
			for (Node fork : forks){
				Set<Node> tmp_joins=getJoins(fork);
				if (!tmp_joins.contains(t))
					irforks.add(fork);
			}
			forks.removeAll(irforks);
			
			if (forks.size() == 1) {
				joins.remove(t);
				continue;
			} else {
				HashMap<Place,TransitionPN> corres=new HashMap<Place,TransitionPN>();
				for (Path p1:paths){
					// Element 1 of a reverse path that starts at t is the input place it enters t
					// through.
					Place place=(Place) p1.getList().get(1);
					Node transition=p1.findFirst(forks); 
					corres.put(place, (TransitionPN) transition);
				}
					Relation<Node> relation = new Relation<>();
					for (Node v1 : forks)
						for (Node v2 : forks) {
							if (!v1.equals(v2) &&isReachable(v1,v2) )
								relation.add(v1, v2); 
						}
					relation.transitiveReduction(); 
						while (!relation.getPairs().isEmpty()) {
							Set<Node> mins = relation.getMin();
							TransitionPN currentForkT = (TransitionPN) mins.iterator().next();
							Set<Pair<Node>> set = relation.getPairsFrom(currentForkT);
							Pair<Node> pair2 = set.iterator().next();
							parent.put((TransitionPN) pair2.getNext(), (TransitionPN) pair2.getPre());
							TransitionPN parentOfCurrentForkT = parent.get(currentForkT);
							TransitionPN currentT = null;
							if (parentOfCurrentForkT == null) {
								currentT = t;
								onetoone.put(currentForkT, currentT);  
							} else {
								currentT = onetoone.get(currentForkT);
							}
							Place p1 = addPlace("" + places.size() + "_inserted");
							TransitionPN t2 = addTransition("" + transitions.size() + "_inserted");
							addArc(p1, currentT);
							addArc(t2, p1);
							onetoone.put((TransitionPN)pair2.getNext(), t2);
							TransitionPN t3=(TransitionPN)pair2.getNext();
							for (Place p3 : corres.keySet()){
								TransitionPN t4=corres.get(p3);
								if (t3.equals(t4)){
									addArc(p3,t2);
									removeArc(p3,t);
								}
							}
							relation.remove(pair2.getPre(), pair2.getNext());
						}
					joins.remove(t);
			}
		}
	}

	/**
	 * getForks returns a new set, so adding transitions inside the loop is allowed. For an async
	 * receive of a reply with more than one output arc, all outputs move behind a new place and
	 * transition, leaving the receive with one output.
	 */
	private void insertDummyTransitionAfterReceiveReply(){
		for (TransitionPN t : getForks()) 
			if (t.getEvent()!=null&&t.getEvent().getCbMessage()!=null
					&&t.getEvent().getCbMessage().isReply()&&t.getEvent().getEventType().equals(cbEvent.asyncCall_receive)
					&&t.getOut().size()>1) {
				TransitionPN newT=addTransition(""+transitions.size()+"_inserted");
				Place newP=addPlace(""+places.size()+"_inserted");
				Set<Place> outp=t.getNextPlaces();
				for (Place p : outp) {
					removeArc(t,p);
					addArc(newT,p);
				}
				addArc(t,newP);
				addArc(newP,newT);
			}
	} 
	
	/**
	 * Wraps the nodes and edges in a Graphviz digraph block.
	 */
	public String toDOT(){
		String str="";
		str+="digraph G {\n";
		str+=createGraphCode();
		str+="}";
		return str;
	}
	
	/**
	 * Ids are assigned in iteration order as place_N and trans_N. A guard's defending transitions
	 * appear in brackets on a second label line. Edges come only from each place's in and out
	 * arcs, so each arc that is attached to its place is written once.
	 */
	public String createGraphCode(){
		Map<Place,String> placeMap=new HashMap<Place,String>();
		Map<TransitionPN,String> transMap=new HashMap<TransitionPN,String>();
		int p_counter=0;
		int t_counter=0;
		String tab="  ";
		String place_statement="";
		String transition_statement="";
		String fork_statement="";
		
		for (Place nowP:places){
			String id=placeMap.get(nowP);
			if(id==null){
				id="place_"+p_counter++;
				placeMap.put(nowP, id);
			}
			place_statement+=tab+id+" [label=\""+nowP.getName()+"\"]\n";
		}
		for (TransitionPN nowT:transitions){
			String id=transMap.get(nowT);
			if (id==null){
				id="trans_"+t_counter++;
				transMap.put(nowT, id);
			}
			transition_statement+=tab+id+" [shape = box, label=\""+nowT.getEventName();
			Guard guard=nowT.getGuard();
			if (guard!=null){
				transition_statement+="\n[ ";
				for (TransitionPN t: guard.getDefendingTransitions())
					transition_statement+=t.getEventName()+" "; 
				transition_statement+="]";
			}
			transition_statement+="\"]\n";
		}
		for (Place nowP:places){
			for (Arc arc:nowP.getIn()){
				fork_statement+=tab+transMap.get(arc.getTransition())+" -> "+placeMap.get(nowP)+"\n";
			}
			for (Arc arc:nowP.getOut()){
				fork_statement+=tab+placeMap.get(nowP)+" -> "+transMap.get(arc.getTransition())+"\n";
			}
		}
		return place_statement + transition_statement + fork_statement ;
	}
}
