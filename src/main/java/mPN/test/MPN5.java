/*
 * Builds a larger net with nested forks and joins. t1 forks to p2 and p3, and t2 and t3 fork
 * again. t9, t11 and t12 join branches, with t12 gathering three places into p17. A second net is
 * created from mpn before changeCMMG alters mpn. Each net that MessagePetriNet.getCMMG returns for
 * that second net is exported to its own file.
 */
package mPN.test;

import brateTor.cd.CommunicationDiagram;

import cscb.CSCB;

import java.util.Set;

import mPN.MessagePetriNet;
import mPN.Place;
import mPN.TransitionPN;

public class MPN5 {
	
	public static void main(String[] args) {
		//COMPLEX MMG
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
		Place p13 = mpn.addPlace("p13");
		Place p14 = mpn.addPlace("p14");
		Place p15 = mpn.addPlace("p15");
		Place p16 = mpn.addPlace("p16");
		Place p17 = mpn.addPlace("p17");
		//Transitions
		TransitionPN t1 = mpn.addTransition("t1");
		TransitionPN t2 = mpn.addTransition("t2");
		TransitionPN t3 = mpn.addTransition("t3");
		TransitionPN t4 = mpn.addTransition("t4");
		TransitionPN t5 = mpn.addTransition("t5");
		TransitionPN t6 = mpn.addTransition("t6");
		TransitionPN t7 = mpn.addTransition("t7");
		TransitionPN t8 = mpn.addTransition("t8");
		TransitionPN t9 = mpn.addTransition("t9");
		TransitionPN t10 = mpn.addTransition("t10");
		TransitionPN t11 = mpn.addTransition("t11");
		TransitionPN t12 = mpn.addTransition("t12");
		//Arcs
		mpn.addArc(p1,t1);
		mpn.addArc(t1,p2);
		mpn.addArc(t1,p3);
		
		mpn.addArc(p2,t2);
		mpn.addArc(p3,t3);
		
		mpn.addArc(t2,p4);
		mpn.addArc(t2,p5);
		mpn.addArc(t2,p6);
		mpn.addArc(t3,p7);
		mpn.addArc(t3,p8);
		
		// Single-input steps: each place here feeds one transition, and each transition feeds one
		// place.
		mpn.addArc(p4,t8);
		mpn.addArc(p5,t4);
		mpn.addArc(p6,t5);
		mpn.addArc(p7,t6);
		mpn.addArc(p8,t7);
		
		mpn.addArc(t8,p11);
		mpn.addArc(t4,p12);
		mpn.addArc(t5,p9);
		mpn.addArc(t6,p10);
		mpn.addArc(t7,p14);
		
		// t9 joins p9 and p10; its output passes through t10 and then joins p14 at t11.
		mpn.addArc(p9,t9);
		mpn.addArc(p10,t9);
		mpn.addArc(t9,p13);
		
		mpn.addArc(p13,t10);
		mpn.addArc(t10,p15);
		mpn.addArc(p14,t11);
		mpn.addArc(p15,t11);
		mpn.addArc(t11,p16);
		
		// t12 joins three branches into the end place p17.
		mpn.addArc(p11,t12);
		mpn.addArc(p12,t12);
		mpn.addArc(p16,t12);
		
		mpn.addArc(t12,p17);
		
		mpn.setInitP(p1);	
		mpn.setEndP(p17);
		
		// mpn2 is created from mpn here, before changeCMMG runs on mpn.
		MessagePetriNet mpn2 = new MessagePetriNet(mpn);
		
		CSCB.export("MPN", "MMGofMPN5.gv", mpn.toDOT());
		// An exception from changeCMMG is printed and the run continues, so the second export
		// still happens.
		try {
			mpn.changeCMMG();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		CSCB.export("MPN", "CMMGofMPN5.gv", mpn.toDOT());
		
		Set<MessagePetriNet> cmmgs = MessagePetriNet.getCMMG(mpn2);
		// count numbers the output files CMMGofMPN50.gv, CMMGofMPN51.gv and so on, in the set's
		// iteration order.
		int count = 0;
		for(MessagePetriNet cmmg: cmmgs){
			CSCB.export("MPN", "CMMGofMPN5"+count+".gv", cmmg.toDOT());
			++count;
		}
	}
}
