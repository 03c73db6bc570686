/*
 * Builds a fork followed by nested joins. t1 forks into four places. t2 joins p2 and p3 into p6,
 * and t3 joins p4 and p5 into p7. t4 joins p6 and p7 into the end place p8. The net is exported
 * before and after oneToOne.
 */
package mPN.test;

import brateTor.cd.CommunicationDiagram;

import cscb.CSCB;

import mPN.MessagePetriNet;
import mPN.Place;
import mPN.TransitionPN;

public class MPN3 {
	
	public static void main(String[] args) {
		MessagePetriNet mpn = new MessagePetriNet((CommunicationDiagram)null);
		//Places
		Place p1 = mpn.addPlace("p1");
		Place p2 = mpn.addPlace("p2");
		Place p3 = mpn.addPlace("p3");
		Place p4 = mpn.addPlace("p4");
		Place p5 = mpn.addPlace("p5");
		Place p6 = mpn.addPlace("p6");
		Place p7 = mpn.addPlace("p7");
		Place p8 = mpn.addPlace("p8");
		//Transitions
		TransitionPN t1 = mpn.addTransition("t1");
		TransitionPN t2 = mpn.addTransition("t2");
		TransitionPN t3 = mpn.addTransition("t3");
		TransitionPN t4 = mpn.addTransition("t4");
		//Arcs
		mpn.addArc(p1,t1);
		mpn.addArc(t1,p2);
		mpn.addArc(t1,p3);
		mpn.addArc(t1,p4);
		mpn.addArc(t1,p5);
		
		mpn.addArc(p2,t2);
		mpn.addArc(p3,t2);
		mpn.addArc(p4,t3);
		mpn.addArc(p5,t3);
		
		mpn.addArc(t2,p6);
		mpn.addArc(t3,p7);
		
		// t4 can fire only after both t2 and t3 have fired.
		mpn.addArc(p6,t4);
		mpn.addArc(p7,t4);
		
		mpn.addArc(t4,p8);
	
		
		mpn.setInitP(p1);	
		mpn.setEndP(p8);
		
		CSCB.export("MPN", "MMGofMPN3.gv", mpn.toDOT());
		mpn.oneToOne();
		CSCB.export("MPN", "OneToOneMMGofMPN3.gv", mpn.toDOT());
		
	}
}
