/*
 * Checks state machines against the shop communication diagram through SMForConformance, and
 * checks how a Word joins its events. Each test builds its own ShopDiagram, so no model state
 * passes from one test to the next. Machines synthesized in two modes are judged by language and
 * by relations. A hand-built machine in the wrong order is judged under each way of checking.
 */
package norreNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import brateTor.ShopDiagram;
import brateTor.cbAttribute;
import brateTor.cbClass;
import brateTor.cbEvent;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.cbType;
import brateTor.grammer.Statement;
import brateTor.sm.StateSort;
import brateTor.sm.cbNode;
import brateTor.sm.cbRegion;
import brateTor.sm.cbStateMachine;
import brateTor.sm.cbTransition;

import mPN.TransitionPN;

import org.junit.Test;

public class ConformanceTest {
	// job 7: a synthesized machine conforms strictly, by relations and by language; a machine made
	// by projection orders the parallel sends M4 and M5, so by relations it conforms weakly
	@Test
	public void synthesizedMachineConformsStrictly() throws Exception {
		// Both synthesis modes run on a diagram extended in the same way, and each mode string is
		// passed unchanged to createSMfromCD.
		for (String mode : new String[] {"Synthesize by CSCB using transitive closure of relation", "Synthesize by projection using transitive closure of relation"}) {
			ShopDiagram shop = new ShopDiagram();
			// Service2 sends M6 once it has sent both M4 and M5
			shop.uml.addMessage(shop.uml.getClass("Service1"), "M6", "message", cbMessageSort.asyncCall);
			shop.cd.addLine("Service2", "Service1", "M6");
			// These two relations make M6 wait for M4 and M5, which keep no order between
			// themselves, so a machine made by projection may send them one after the other.
			shop.cd.addRelation("M4", "M6");
			shop.cd.addRelation("M5", "M6");
			shop.uml.createSMfromCD(mode);
			for (String name : new String[] {"Service2", "Service3"}) {
				cbClass c = shop.uml.getClass(name);
				// The first machine the class gives after synthesis is the one checked.
				SMForConformance check = new SMForConformance(shop.cd, c, c.getStateMachines().iterator().next());
				// By the test's own comment, true judges by language and false by relations. By
				// language, both modes and both classes conform strictly.
				assertEquals(mode + name, SMForConformance.check_result.strictly, check.getConformanceResult(SMForConformance.check_way.both, true));
				// Only Service2 sends the parallel M4 and M5, so only Service2 under projection
				// drops to weak conformance by relations.
				if (mode.contains("CSCB") || name.equals("Service3"))
					assertEquals(mode + name, SMForConformance.check_result.strictly, check.getConformanceResult(SMForConformance.check_way.both, false));
				else
					assertEquals(mode + name, SMForConformance.check_result.week_not_strictly, check.getConformanceResult(SMForConformance.check_way.both, false));
			}
		}
	}

	// Service3 replies to M2 before it receives M2
	@Test
	public void machineAgainstTheDiagramDoesNotConform() throws Exception {
		ShopDiagram shop = new ShopDiagram();
		shop.cd.createEventRelation();
		cbClass c = shop.uml.getClass("Service3");
		cbMessage call = shop.uml.getMessage("M2");
		cbMessage reply = shop.uml.getMessage("M3");
		cbStateMachine sm = new cbStateMachine(c, shop.uml);
		cbRegion top = new cbRegion(sm);
		sm.addRegion(top);
		sm.setRegionTop(top);
		cbNode s0 = sm.addNode(StateSort.initialPseudoState, top);
		cbNode s1 = sm.addNode(StateSort.simpleState, top);
		cbNode s2 = sm.addNode(StateSort.finalState, top);
		// The first transition sends the reply M3 and the second receives the call M2, which
		// reverses the diagram's order.
		TransitionPN send = new TransitionPN(reply.getSendEvent());
		sm.getBehavior(send).addStatement(Statement.Reply(call, null));
		sm.addTransition(s0, s1, send);
		cbTransition receive = sm.addTransition(s1, s2);
		// The received call binds a parameter named service2 of type Headquarter.
		receive.setMessageEvent(call.getReceiveEvent(), new cbAttribute("service2", new cbType("Headquarter")));
		SMForConformance check = new SMForConformance(shop.cd, c, sm);
		// The wrong order fails every way of checking: the both and week ways report not_week, and
		// the strictly way reports not_strictly.
		assertEquals(SMForConformance.check_result.not_week, check.getConformanceResult(SMForConformance.check_way.both, false));
		assertEquals(SMForConformance.check_result.not_week, check.getConformanceResult(SMForConformance.check_way.week, true));
		assertEquals(SMForConformance.check_result.not_strictly, check.getConformanceResult(SMForConformance.check_way.strictly, true));
	}

	// a word of one event, then an array, keeps every event
	@Test
	public void wordOfEventAndArray() throws Exception {
		ShopDiagram shop = new ShopDiagram();
		cbEvent[] events = {shop.uml.getMessage("M1").getSendEvent(), shop.uml.getMessage("M1").getReceiveEvent(), shop.uml.getMessage("M2").getSendEvent()};
		// The count 3 is the single event plus the two in the array. The expected array keeps the
		// order: send M1, receive M1, send M2.
		Word word = new Word(events[0], new cbEvent[] {events[1], events[2]}, 3);
		assertArrayEquals(events, word.getEventArray());
	}
}
