/*
 * Builds a net with a fork inside a branch. t1 forks into three places, and t2 forks again into p5
 * and p6. t7 joins the t3 and t4 branches, and t8 joins three places into p12. Three DOT files are
 * written: the original, the net after oneToOneFork, and the net after oneToOneJoin.
 */
package mPN.test;

import brateTor.cd.CommunicationDiagram;

import cscb.CSCB;

import mPN.MessagePetriNet;
import mPN.Place;
import mPN.TransitionPN;

public class MPN4 {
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
		Place p9 = mpn.addPlace("p9");
		Place p10 = mpn.addPlace("p10");
		Place p11 = mpn.addPlace("p11");
		Place p12 = mpn.addPlace("p12");
		//Transitions
		TransitionPN t1 = mpn.addTransition("t1");
		TransitionPN t2 = mpn.addTransition("t2");
		TransitionPN t3 = mpn.addTransition("t3");
		TransitionPN t4 = mpn.addTransition("t4");
		TransitionPN t5 = mpn.addTransition("t5");
		TransitionPN t6 = mpn.addTransition("t6");
		TransitionPN t7 = mpn.addTransition("t7");
		TransitionPN t8 = mpn.addTransition("t8");
		//Arcs
		mpn.addArc(p1,t1);
		mpn.addArc(t1,p2);
		mpn.addArc(t1,p3);
		mpn.addArc(t1,p4);
		
		mpn.addArc(p2,t2);
		mpn.addArc(p3,t3);
		mpn.addArc(p4,t4);
		
		// t2 is a second fork, nested inside the first.
		mpn.addArc(t2,p5);
		mpn.addArc(t2,p6);
		mpn.addArc(t3,p7);
		mpn.addArc(t4,p8);
		
		mpn.addArc(p5,t5);
		mpn.addArc(p6,t6);
		mpn.addArc(p7,t7);
		mpn.addArc(p8,t7);
		
		mpn.addArc(t5,p9);
		mpn.addArc(t6,p10);
		mpn.addArc(t7,p11);
		
		// A three-way join: t8 needs tokens in p9, p10 and p11.
		mpn.addArc(p9,t8);
		mpn.addArc(p10,t8);
		mpn.addArc(p11,t8);
		
		mpn.addArc(t8,p12);

		
		mpn.setInitP(p1);	
		mpn.setEndP(p12);
		
		CSCB.export("MPN", "MMGofMPN4.gv", mpn.toDOT());
		// The two steps run in this order on the same mpn, so the last export reflects both.
		mpn.oneToOneFork();
		CSCB.export("MPN", "ForkMMGofMPN4.gv", mpn.toDOT());
		mpn.oneToOneJoin();	
		CSCB.export("MPN", "OneToOneMMGofMPN4.gv", mpn.toDOT());
	}
}
