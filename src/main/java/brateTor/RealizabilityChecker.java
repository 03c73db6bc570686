/*
 * Decides whether a communication diagram is strongly, weakly or not realizable and returns one of
 * UML's result strings. check builds two event orders from the diagram with
 * StateMachineSynthesizer, restricts both to each class's events, and derives a per-class variant
 * that adds edges for synchronous calls. It first requires that the closure of the communal
 * relation plus the per-class minimal orders equals the maximal order, then compares the per-class
 * relations by inclusion. setDebugMode and setDir must be called before check to have it write
 * every intermediate relation as a Graphviz file. main runs the check on five small sample
 * diagrams.
 */
package brateTor;

import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

import cscb.CSCB;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class  RealizabilityChecker {
	private UML uml;
	private CommunicationDiagram cd;
	/**
	 * When true, check writes each relation through CSCB.export into dir, which starts empty and
	 * is passed on as given.
	 */
	private boolean debug_mode = false;
	private String dir = "";
	
	public RealizabilityChecker(UML uml, CommunicationDiagram cd) {
		this.uml = uml;
		this.cd = cd;
	}
	public String check() {		
		// Each class of the diagram gets one entry in all three maps in the first loop, and the
		// export and condition loops read them back by the same class.
		Map<cbClass, Relation<cbEvent>> rcmin_map = new HashMap<cbClass, Relation<cbEvent>>();
		Map<cbClass, Relation<cbEvent>> rcmax_map = new HashMap<cbClass, Relation<cbEvent>>();
		Map<cbClass, Relation<cbEvent>> rc_map = new HashMap<cbClass, Relation<cbEvent>>();
		
		// Rplus and Rminus are built by the same call and differ only in the mode
		// passed.
		Relation<cbEvent> Rplus = StateMachineSynthesizer.constructRightarrow(cd, StateMachineSynthesizer.MODE_CSCB_MAX);
		Relation<cbEvent> Rminus = StateMachineSynthesizer.constructRightarrow(cd, StateMachineSynthesizer.MODE_CSCB_MIN);
		Relation<cbEvent> Rcomm = cd.getCommunalRelation();
		// Copies, so adding the per-class pairs below leaves the diagram's own communal relation
		// unchanged.
		Relation<cbEvent> Rmin = Rcomm.copy();
		Relation<cbEvent> Rmax = Rcomm.copy();
		
		// Calculate R
		for (cbClass c : cd.getClasses()) {
			//reduction
			Relation<cbEvent> Rcmin = Rminus.subRelationOn(cd.getClassEvents(c));
			// Keeps only the pairs whose two ends are both events of class c; Rcmax below is
			// restricted the same way.
			rcmin_map.put(c, Rcmin);
			//transitive closure
			Relation<cbEvent> Rcmax = Rplus.subRelationOn(cd.getClassEvents(c));
			rcmax_map.put(c, Rcmax);

			// Union old Rmin-Rcmin, Rmax-Rcmax
			Rmin.addAll(Rcmin);
			Rmax.addAll(Rcmax);
			
			// variant R
			Relation<cbEvent> Rc = Rcmax.copy(); 
			HashSet<Pair<cbEvent>> set = new HashSet<Pair<cbEvent>>();
			for (Pair<cbEvent> pair : Rc.getPairs()) {
				String type = pair.getPre().getEventType();
				if (type != null && type.equals(cbEvent.syncCall_preparation)) {
					cbEvent ev1 = pair.getPre().getCbMessage().getPartnerMessage().getReceiveEvent();
					cbEvent ev2 = pair.getNext();
					// Skipped so no self-loop (x,x) is added when the partner's receive event is
					// the target itself.
					if (ev1.equals(ev2))
						continue;
					Pair<cbEvent> np = new Pair<cbEvent>(ev1,ev2); 
					set.add(np);
				}
			}
			for (Pair<cbEvent> pair : set) {
				Rc.add(pair.getPre(), pair.getNext());
			}		
			rc_map.put(c, Rc);
		}
		
		// File names combine the relation, the class name for per-class relations, and the diagram
		// name.
		if (debug_mode) {
			CSCB.export(dir, "Rcomm_"+cd.getName()+".gv", Rcomm.toDOT());
			CSCB.export(dir, "Rplus_"+cd.getName()+".gv", Rplus.toDOT());
			CSCB.export(dir, "Rminus_"+cd.getName()+".gv", Rminus.toDOT());
			CSCB.export(dir, "Rmin_"+cd.getName()+".gv", Rmin.toDOT());
			CSCB.export(dir, "Rmax_"+cd.getName()+".gv", Rmax.toDOT());
			for (cbClass c : cd.getClasses()) {
				CSCB.export(dir, "Rcmin_"+c.getName()+"_"+cd.getName()+".gv", rcmin_map.get(c).toDOT());
				CSCB.export(dir, "Rcmax_"+c.getName()+"_"+cd.getName()+".gv", rcmax_map.get(c).toDOT());
				CSCB.export(dir, "Rc_"+c.getName()+"_"+cd.getName()+".gv", rc_map.get(c).toDOT());
			}
		}
		
		// The closure runs on a copy so Rmin keeps its own pairs; if the closure differs from
		// Rplus, the per-class conditions are never checked.
		Relation<cbEvent> Rmin_tmp = Rmin.copy();
		Rmin_tmp.transitiveClosure();
		if (!Rplus.equals(Rmin_tmp)) {
			return UML.ViolateAssumption;
		}
		
		// Check the conditions for realizability
		boolean strong = true;
		boolean weak = true;
		for (cbClass c : cd.getClasses()) {
			Relation<cbEvent> Rc = rc_map.get(c);
			Relation<cbEvent> Rcmin = rcmin_map.get(c);
			Relation<cbEvent> Rcmax = rcmax_map.get(c);
			if (!Rcmax.includes(Rc))
				strong = false;
			if (!Rc.includes(Rcmin)) {
				strong = false;
				weak = false;
			}
		}
		if (strong)
			return UML.StronglyRealizable;
		else if (weak) 
			return UML.WeaklyRealizable;
		return UML.NotRealizable;
	}
	
	public void setDebugMode(boolean mode) {
		debug_mode = mode;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}
	/**
	 * Builds three service classes and messages m1 to m4, pairs sync call m3 with reply m4, and
	 * for each sample diagram writes debug files to a subfolder of the working directory named
	 * after the diagram, then prints the result.
	 */
	public static void main(String[] args) throws ErrorOccur {
		UML uml = new UML();
		String typeS = "service";
		String typeM = "message";
		String nameS1 = "Service1";
		String nameS2 = "Service2";
		String nameS3 = "Service3";
		String nameM1 = "m1";
		String nameM2 = "m2";
		String nameM3 = "m3";
		String nameM4 = "m4";

		uml.addType(typeS);
		cbClass c1 = uml.addClass(nameS1, typeS);
		cbClass c2 = uml.addClass(nameS2, typeS);
		cbClass c3 = uml.addClass(nameS3, typeS);
		uml.addMessage(c3, nameM1, typeM, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM2, typeM, cbMessageSort.asyncCall);
		cbMessage m3 = uml.addMessage(c2, nameM3, typeM, cbMessageSort.syncCall);
		cbMessage m4 = uml.addMessage(c1, nameM4, typeM, cbMessageSort.reply);
		m3.setPartnerMessage(m4);
		CommunicationDiagram cd = new CommunicationDiagram(uml, "cd1");
		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		cd.addLine(nameS1, nameS2, nameM2);
		cd.addLine(nameS2, nameS3, nameM1);
		// Passes m2 then m1; cd2 below passes the same two messages in the opposite order.
		cd.addRelation(nameM2, nameM1);
		RealizabilityChecker checker = new RealizabilityChecker(uml, cd);
		checker.setDebugMode(true);
		checker.setDir(System.getProperty("user.dir")+System.getProperty("file.separator")+"cd1");
		System.out.println(checker.check());
		
		CommunicationDiagram cd2 = new CommunicationDiagram(uml, "cd2");
		cd2.addClass(nameS1, nameS1);
		cd2.addClass(nameS2, nameS2);
		cd2.addClass(nameS3, nameS3);
		cd2.addConnection(nameS1, nameS2);
		cd2.addConnection(nameS2, nameS3);
		cd2.addLine(nameS1, nameS2, nameM2);
		cd2.addLine(nameS2, nameS3, nameM1);
		cd2.addRelation(nameM1, nameM2);
		checker = new RealizabilityChecker(uml, cd2);
		checker.setDebugMode(true);
		checker.setDir(System.getProperty("user.dir")+System.getProperty("file.separator")+"cd2");
		System.out.println(checker.check());
		
		CommunicationDiagram cd3 = new CommunicationDiagram(uml, "cd3");
		cd3.addClass(nameS1, nameS1);
		cd3.addClass(nameS2, nameS2);
		cd3.addClass(nameS3, nameS3);
		cd3.addConnection(nameS1, nameS2);
		cd3.addConnection(nameS2, nameS3);
		// Uses sync call m3, so its pairs go through the partner-message rule in check.
		cd3.addLine(nameS1, nameS2, nameM3);
		cd3.addLine(nameS2, nameS3, nameM1);
		cd3.addRelation(nameM1, nameM3);
		checker = new RealizabilityChecker(uml, cd3);
		checker.setDebugMode(true);
		checker.setDir(System.getProperty("user.dir")+System.getProperty("file.separator")+"cd3");
		System.out.println(checker.check());	
		
		CommunicationDiagram cd4 = new CommunicationDiagram(uml, "cd4");
		cd4.addClass(nameS1, nameS1);
		cd4.addClass(nameS2, nameS2);
		cd4.addClass(nameS3, nameS3);
		cd4.addConnection(nameS1, nameS2);
		// Here S1 is connected to both other classes, and reply m4 is sent from S2 to S1.
		cd4.addConnection(nameS1, nameS3);
		cd4.addLine(nameS1, nameS2, nameM3);
		cd4.addLine(nameS1, nameS3, nameM1);
		cd4.addLine(nameS2, nameS1, nameM4);
		cd4.addRelation(nameM3, nameM1);
		cd4.addRelation(nameM3, nameM4);
		checker = new RealizabilityChecker(uml, cd4);
		checker.setDebugMode(true);
		checker.setDir(System.getProperty("user.dir")+System.getProperty("file.separator")+"cd4");
		System.out.println(checker.check());	
		
		// A fresh model in which all four messages are asynchronous, so no partner messages are
		// set for cd5.
		uml = new UML();
		uml.addType(typeS);
		c1 = uml.addClass(nameS1, typeS);
		c2 = uml.addClass(nameS2, typeS);
		c3 = uml.addClass(nameS3, typeS);
		uml.addMessage(c3, nameM1, typeM, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM2, typeM, cbMessageSort.asyncCall);
		uml.addMessage(c1, nameM3, typeM, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM4, typeM, cbMessageSort.asyncCall);
		CommunicationDiagram cd5 = new CommunicationDiagram(uml, "cd5");
		cd5.addClass(nameS1, nameS1);
		cd5.addClass(nameS2, nameS2);
		cd5.addClass(nameS3, nameS3);
		cd5.addConnection(nameS1, nameS2);
		cd5.addConnection(nameS2, nameS3);
		cd5.addLine(nameS2, nameS3, nameM1);
		cd5.addLine(nameS1, nameS2, nameM2);
		cd5.addLine(nameS2, nameS1, nameM3);
		cd5.addLine(nameS1, nameS2, nameM4);
		cd5.addRelation(nameM1, nameM2);
		cd5.addRelation(nameM1, nameM3);
		cd5.addRelation(nameM3, nameM4);
		checker = new RealizabilityChecker(uml, cd5);
		checker.setDebugMode(true);
		checker.setDir(System.getProperty("user.dir")+System.getProperty("file.separator")+"cd5");
		System.out.println(checker.check());	
		

}
	
}
