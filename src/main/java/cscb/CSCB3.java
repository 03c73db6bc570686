/*
 * Builds a UML model of three service classes and four messages, then hand-assembles a state
 * machine for the class named Service1 and prints it in DOT form. The machine is tied to both the
 * class and the UML instance. One transition's trigger comes from a message registered earlier.
 * Every node goes into a region, so each region exists before its nodes are added.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.sm.StateSort;
import brateTor.sm.cbNode;
import brateTor.sm.cbRegion;
import brateTor.sm.cbStateMachine;
import brateTor.sm.cbTransition;

public class CSCB3 {
	public static void main(String args[]){

		UML uml = new UML();
		
		// データ入力
		String typeShop = "Shop Service";
		String typeHeadQ ="Headquarter Service ";
		String typeInventory = "Inventory Manage Service";
		String typeMessage = "Request Messsage";

		String nameS1="Service1";
		String nameS2="Service2";
		String nameS3="Service3";

		String nameM1="Request";
		String nameM2="Request Inventory";
		String nameM3="Reply to Request Inventory";
		String nameM4="Answer";

		//*********** uml設計　追加 ***********//
		//型、クラス
		uml.addType(typeShop);
		uml.addType(typeHeadQ);
		uml.addType(typeInventory);

		uml.addType(typeMessage);
		cbClass c1 = uml.addClass(nameS1,typeShop);
		cbClass c2 = uml.addClass(nameS2,typeHeadQ);
		cbClass c3 = uml.addClass(nameS3,typeInventory);

		//メッセージ
		cbMessage m1 = uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.asyncCall);
		// m1 is kept for its receive event, which becomes a trigger below; m2 and m3 are kept only
		// to pair the synchronous call with its reply.
		cbMessage m2 = uml.addMessage(c3, nameM2, typeMessage, cbMessageSort.syncCall);
		cbMessage m3 = uml.addMessage(c2, nameM3, typeMessage, cbMessageSort.reply);
		uml.addMessage(c1, nameM4, typeMessage, cbMessageSort.asyncCall);
		m2.setPartnerMessage(m3);

		cbClass classS1 = uml.getClass(nameS1);
		// The machine is linked both ways, and the top region is added and marked as top before
		// any node is placed in it.
		cbStateMachine smS1 = new cbStateMachine(classS1,uml);
		classS1.addStateMachine(smS1);
		cbRegion top = new cbRegion(smS1);
		smS1.addRegion(top);
		smS1.setRegionTop(top);
		uml.addStateMachine(nameS1,smS1);

		cbNode i1 = smS1.addNode("initial", StateSort.initialPseudoState,top);
		cbNode s1 = smS1.addNode("state1",StateSort.simpleState,top);
		cbNode cs1 = smS1.addNode("state2",StateSort.compositeState,top);
		cbNode f1 = smS1.addNode("final1",StateSort.finalState,top);
		smS1.addTransition(i1, s1);
		smS1.addTransition(s1, cs1);
		smS1.addTransition(cs1, f1);

		// Both regions take the composite node cs1 as parent. Each holds its own chain: r1 runs
		// initial2, state6, state3, final2, and r2 runs initial3, state4, state5, final3.
		cbRegion r1 = smS1.addRegion("r1",cs1);
		cbRegion r2 = smS1.addRegion("r2",cs1);

		cbNode i2 = smS1.addNode("initial2", StateSort.initialPseudoState,r1);
		cbNode i3 = smS1.addNode("initial3", StateSort.initialPseudoState,r2);
		cbNode s2 = smS1.addNode("state6",StateSort.simpleState,r1);
		cbNode s3 = smS1.addNode("state3",StateSort.simpleState,r1);
		cbNode s4 = smS1.addNode("state4",StateSort.simpleState,r2);
		cbNode s5 = smS1.addNode("state5",StateSort.simpleState,r2);
		cbNode f2 = smS1.addNode("final2",StateSort.finalState,r1);
		cbNode f3 = smS1.addNode("final3",StateSort.finalState,r2);
		smS1.addTransition(i2, s2);
		// Only this transition is kept in a variable, so that the message trigger can be attached
		// to it.
		cbTransition t2 = smS1.addTransition(s2, s3);
		smS1.addTransition(s3, f2);
		smS1.addTransition(i3, s4);
		smS1.addTransition(s4, s5);
		smS1.addTransition(s5, f3);

		t2.addTrig(m1.getReceiveEvent());

		System.out.println(smS1.toDOT());
	}
}
