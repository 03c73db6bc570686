/*
 * Like MPN1 but without t2 to t5. p2 and p3 join directly at t6. p4 joins t6's output at t7, and
 * p5 joins t7's output at t8. Both nets are exported before and after oneToOne.
 */
package mPN.test;

import brateTor.cd.CommunicationDiagram;

import cscb.CSCB;

import mPN.MessagePetriNet;
import mPN.Place;
import mPN.TransitionPN;

public class MPN2 {
	public static void main(String[] args) {
		MessagePetriNet mpn = new MessagePetriNet((CommunicationDiagram)null);
		//Places
		Place p1 = mpn.addPlace("p1");
		Place p2 = mpn.addPlace("p2");
		Place p3 = mpn.addPlace("p3");
		Place p4 = mpn.addPlace("p4");
		Place p5 = mpn.addPlace("p5");
		Place p10 = mpn.addPlace("p10");
		Place p11 = mpn.addPlace("p11");
		Place p12 = mpn.addPlace("p12");
		//Transitions
		TransitionPN t1 = mpn.addTransition("t1");
		TransitionPN t6 = mpn.addTransition("t6");
		TransitionPN t7 = mpn.addTransition("t7");
		TransitionPN t8 = mpn.addTransition("t8");
		//Arcs
		mpn.addArc(p1,t1);
		mpn.addArc(t1,p2);
		mpn.addArc(t1,p3);
		mpn.addArc(t1,p4);
		mpn.addArc(t1,p5);
		
		// Here the fork's places feed the joins directly, with no single-input transition in
		// between.
		mpn.addArc(p2,t6);
		mpn.addArc(p3,t6);
		mpn.addArc(p4,t7);
		mpn.addArc(p5,t8);
		
		mpn.addArc(t6,p10);
		mpn.addArc(p10,t7);
		
		mpn.addArc(t7,p11);
		mpn.addArc(p11,t8);
		
		mpn.addArc(t8,p12);
		
		mpn.setInitP(p1);	
		mpn.setEndP(p12);
		
		CSCB.export("MPN", "MMGofMPN2.gv", mpn.toDOT());
		mpn.oneToOne();
		CSCB.export("MPN", "OneToOneMMGofMPN2.gv", mpn.toDOT());
		
	}
}
