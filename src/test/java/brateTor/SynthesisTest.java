package brateTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import brateTor.grammer.Exp;
import brateTor.grammer.Statement;
import brateTor.sm.StateSort;
import brateTor.sm.cbNode;
import brateTor.sm.cbRegion;
import brateTor.sm.cbStateMachine;

import connect.ErrorOccur;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Set;

import org.junit.Test;

public class SynthesisTest {
	private static final String CSCB_MAX = "Synthesize by CSCB using transitive closure of relation";
	private static final String FLAT_MAX = "Synthesize by projection using transitive closure of relation";

	// a synchronous call is followed by what comes after its reply
	@Test
	public void syncCallContinuesAfterReply() throws Exception {
		String dot = new ShopDiagram().synthesize(CSCB_MAX, "Service2");
		assertTrue(dot, dot.contains(".M2()"));
		// Service2 holds no attribute typed Shop: the one made names the receiver
		assertTrue(dot, dot.contains("send M4 to service1"));
		assertTrue(dot, dot.contains("send M5 to"));
	}

	// after the reply's receipt the two sends run in parallel regions
	@Test
	public void forkAfterReceivedReply() throws Exception {
		String dot = new ShopDiagram().synthesize(CSCB_MAX, "Service2");
		assertEquals(dot, 3, dot.split("style=dotted").length);
	}

	// projection gives send, call and reply effects
	@Test
	public void projectionGivesEffects() throws Exception {
		ShopDiagram shop = new ShopDiagram();
		String dot = shop.synthesize(FLAT_MAX, "Service2");
		assertTrue(dot, dot.contains("/ Service3.M2()"));
		assertTrue(dot, dot.contains("/ send M5 to Service4"));
		assertTrue(new ShopDiagram().synthesize(FLAT_MAX, "Service3").contains("/ reply to M2"));
		// the sender keeps its attribute for the receiver, which is not given it
		assertNull(shop.uml.getClass("Service4").getAttribute("Service4"));
	}

	// an attribute with no type is listed and passed over by the lookup
	@Test
	public void untypedAttribute() throws Exception {
		cbType type = new cbType("Shop");
		cbClass c = new cbClass("Service1", type);
		c.addAttribute(new cbAttribute("x", null));
		c.addAttribute(new cbAttribute("shop", type));
		assertTrue(c.toDOT().contains("x\\l"));
		assertEquals(1, c.getAttribute(type).size());
	}

	// a connection to a lifeline the diagram lacks is reported
	@Test(expected = ErrorOccur.class)
	public void connectionToUnknownLifeline() throws Exception {
		new ShopDiagram().cd.addConnection("Service1", "Service9");
	}

	// a condition conjoined onto a comparison
	@Test
	public void conjunction() throws Exception {
		Exp exp = Statement.HasEventOccured(new cbAttribute("M1_send", UML.bool));
		exp.conjExp(Statement.HasEventOccured(new cbAttribute("M2_send", UML.bool)));
		assertEquals("(M1_send == true & M2_send == true)", exp.toString());
	}

	// an edge into a composite state with no initial node, and out of one with no final node
	@Test
	public void compositeWithoutInitialOrFinalNode() throws Exception {
		UML uml = new UML();
		cbStateMachine sm = new cbStateMachine(uml.addClass("Service1", "Shop"), uml);
		cbRegion top = new cbRegion(sm);
		sm.addRegion(top);
		sm.setRegionTop(top);
		cbNode init = sm.addNode("init", StateSort.initialPseudoState, top);
		cbNode composite = sm.addNode("busy", StateSort.compositeState, top);
		cbNode end = sm.addNode("end", StateSort.finalState, top);
		sm.addNode("working", StateSort.simpleState, sm.addRegion("r1", composite));
		sm.addTransition(init, composite);
		sm.addTransition(composite, end);
		String dot = sm.toDOT();
		DotCheck.assertDot("composite", dot);
		assertFalse(dot, dot.contains("null"));
	}

	// a class that takes no part in the diagram does not keep projection from ending
	@Test(timeout = 20000)
	public void projectionEndsWithClassOutsideDiagram() throws Exception {
		ShopDiagram shop = new ShopDiagram();
		shop.uml.addType("Audit");
		shop.uml.addClass("Service5", "Audit");
		shop.cd.createEventRelation();
		shop.uml.addCD("cd1", shop.cd);
		shop.uml.createSMfromCD(FLAT_MAX);
		assertFalse(shop.uml.getStateMachines("Service2").isEmpty());
		assertFalse(shop.uml.getStateMachines("Service4").isEmpty());
	}

	// job 2
	@Test
	public void synthesizerDemo() throws Exception {
		StateMachineSynthesizer.main(new String[0]);
	}

	// job 4
	@Test
	public void realizabilityOfFiveDiagrams() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			RealizabilityChecker.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buffer.toString().trim().split("\n");
		assertEquals(5, lines.length);
		assertEquals("The choreography is strongly realizable.", lines[0].trim());
		assertEquals("The choreography is weakly realizable.", lines[3].trim());
		for (int i = 1; i <= 5; i++)
			assertTrue(new File(System.getProperty("user.dir"), "cd" + i).isDirectory());
	}

	// job 6: a synchronous call without its reply
	@SuppressWarnings("unchecked")
	@Test
	public void checkCollectsFaults() throws Exception {
		ShopDiagram shop = new ShopDiagram();
		shop.uml.addMessage(shop.uml.getClass("Service3"), "M6", "message", cbMessageSort.syncCall);
		try {
			shop.uml.createSMfromCD(CSCB_MAX);
			fail("no ErrorOccur");
		} catch (ErrorOccur e) {
			java.lang.reflect.Field field = ErrorOccur.class.getDeclaredField("messages");
			field.setAccessible(true);
			Set<String> messages = (Set<String>) field.get(e);
			assertFalse(messages.isEmpty());
			assertTrue(messages.iterator().next().contains("M6"));
		}
	}
}
