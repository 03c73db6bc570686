/*
 * Runs the plug-in's commands through HostLauncher against the Shop.uml sample model, then
 * inspects the UML elements they leave in the package. Each test first calls select, which opens
 * the model and makes its root package the only selected element, so the command acts on that
 * package. Some tests skip the command layer and drive Connect and AddStateMachineToClass
 * directly. They read a model back into a brateTor UML, write one out, synthesize machines, or
 * check realizability and conformance.
 */
package connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.xtools.modeler.ui.UMLModeler;

import host.HostLauncher;

import brateTor.UML;
import brateTor.cbAttribute;
import brateTor.cbClass;
import brateTor.sm.StateSort;
import brateTor.sm.cbNode;
import brateTor.sm.cbRegion;
import brateTor.sm.cbStateMachine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Map;

import norreNia.SMForConformance;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Activity;
import org.eclipse.uml2.uml.Collaboration;
import org.eclipse.uml2.uml.Interaction;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.ReceiveOperationEvent;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.Trigger;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.Vertex;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The commands as the host runs them, on the sample model.
 */
public class HandlerTest {
	/**
	 * Class names in the sample model; several tests expect each of them to get machines.
	 */
	private static final String[] CLASSES = {"Shop", "Headquarter", "Inventory", "Shipping"};

	/**
	 * Runs once before any test in the class, so every test shares one started host.
	 */
	@BeforeClass
	public static void startPlugin() throws Exception {
		HostLauncher.start();
	}

	/**
	 * The base directory comes from the basedir property and defaults to "..". Clearing the
	 * selection before adding the package keeps elements selected by an earlier test from reaching
	 * the command.
	 */
	private static Package select() {
		Resource model = HostLauncher.open(new File(System.getProperty("basedir", ".."), "stubs/models/Shop.uml").getPath());
		Package pkg = (Package) model.getContents().get(0);
		UMLModeler.getUMLUIHelper().getSelectedElements().clear();
		UMLModeler.getUMLUIHelper().getSelectedElements().add(pkg);
		return pkg;
	}

	/**
	 * Counting also asserts that each machine has transitions in its first region and exactly one
	 * diagram. A count of 1 therefore means one drawn, non-empty machine, not merely one owned
	 * behavior.
	 */
	private static int machines(Package pkg, String class_name) {
		int count = 0;
		for (Object beh : ((org.eclipse.uml2.uml.Class) pkg.getPackagedElement(class_name)).getOwnedBehaviors())
			if (beh instanceof StateMachine) {
				StateMachine sm = (StateMachine) beh;
				assertFalse(sm.getRegions().get(0).getTransitions().isEmpty());
				assertEquals(1, UMLModeler.getUMLDiagramHelper().getDiagrams(sm).size());
				count++;
			}
		return count;
	}

	// job 8
	@Test
	public void synthesizeWritesMachines() throws Exception {
		Package pkg = select();
		HostLauncher.execute("connect.synthesize.flat.trad");
		for (String name : CLASSES)
			assertEquals(name, 1, machines(pkg, name));
	}

	// a second run reads the machines of the first, effects and final states included
	@Test
	public void synthesizeTwice() throws Exception {
		// The first run's machines must come back through Connect.read with a final state. A
		// second run must add to them rather than replace them, giving two per class.
		Package pkg = select();
		HostLauncher.execute("connect.synthesize");
		boolean final_read = false;
		for (cbStateMachine sm : new Connect(pkg).read().getClass("Shop").getStateMachines())
			for (cbNode node : sm.getNodes())
				final_read |= node.getSort() == StateSort.finalState;
		assertTrue(final_read);
		HostLauncher.execute("connect.synthesize");
		for (String name : CLASSES)
			assertEquals(name, 2, machines(pkg, name));
	}

	// effects read from a machine that sends to and calls classes its class holds no attribute for
	@Test
	public void readEffectsToOtherClasses() throws Exception {
		Package pkg = select();
		// A machine built by hand on Shop, whose effects reach Inventory and Shipping only through
		// the names in the effect bodies.
		StateMachine sm = (StateMachine) ((org.eclipse.uml2.uml.Class) pkg.getPackagedElement("Shop")).createOwnedBehavior("Ordering", UMLPackage.Literals.STATE_MACHINE);
		Region region = sm.createRegion("top");
		Vertex s1 = region.createSubvertex("s1", UMLPackage.Literals.STATE);
		Vertex s2 = region.createSubvertex("s2", UMLPackage.Literals.STATE);
		// Each body serves as the transition name, the effect name and the effect's only body
		// text, so both transitions run from s1 to s2.
		for (String body : new String[] {"send check to inventory", "shipping.ship()"}) {
			Transition t = region.createTransition(body);
			t.setSource(s1);
			t.setTarget(s2);
			((OpaqueBehavior) t.createEffect(body, UMLPackage.Literals.OPAQUE_BEHAVIOR)).getBodies().add(body);
		}
		// Reading must derive attributes named inventory and shipping from the effect bodies,
		// since Shop holds no attribute for either class.
		cbClass shop = new Connect(pkg).read().getClass("Shop");
		assertNotNull(shop.getAttribute("inventory"));
		assertNotNull(shop.getAttribute("shipping"));
	}

	// a class that the model lacks is written into the package
	@Test
	public void writeNewClass() throws Exception {
		Package pkg = select();
		Connect connect = new Connect(pkg);
		// The class added to the read UML exists only in memory until write creates it in the
		// package with its typed attribute.
		UML uml = connect.read();
		uml.addType("Audit");
		uml.addClass("Audit", "Audit").addAttribute(new cbAttribute("shop", uml.getType("Shop")));
		connect.write();
		assertNotNull(((org.eclipse.uml2.uml.Class) pkg.getPackagedElement("Audit")).getOwnedAttribute("shop", null));
	}

	// job 9
	@Test
	public void cscbAddsMachinesAndActivity() throws Exception {
		Package pkg = select();
		HostLauncher.execute("connect.cscb.all");
		int bound = 0;
		OpaqueBehavior effect = null;
		for (String name : CLASSES) {
			assertEquals(name, 1, machines(pkg, name));
			StateMachine sm = (StateMachine) ((org.eclipse.uml2.uml.Class) pkg.getPackagedElement(name)).getOwnedBehavior("StateMachine_" + name);
			for (Transition t : sm.getRegions().get(0).getTransitions()) {
				// Every synthesized transition name must start with T, digits and a colon, for
				// example "T12: send M4 to service1".
				assertTrue(t.getName(), t.getName().matches("T\\d+: .*"));
				for (Trigger trigger : t.getTriggers())
					if (trigger.getEvent() instanceof ReceiveOperationEvent)
						bound++;
				// Only the last non-null effect met is kept, and only its first body is checked
				// for a leading "send ".
				if (t.getEffect() != null)
					effect = (OpaqueBehavior) t.getEffect();
			}
		}
		assertTrue(bound > 0);
		assertNotNull(effect);
		assertTrue(effect.getBodies().get(0).startsWith("send "));
		// The activity's name joins the collaboration name, the interaction name and
		// messageRelation with underscores.
		Activity activity = (Activity) pkg.getPackagedElement("ShopCollaboration_ShopInteraction_messageRelation");
		assertEquals(6, activity.getNodes().size());
		assertEquals(6, activity.getEdges().size());
		assertEquals(1, UMLModeler.getUMLDiagramHelper().getDiagrams(activity).size());
	}

	// two diagrams, each giving every class a machine
	@Test
	public void everyDiagramAndMachine() throws Exception {
		Package pkg = select();
		// A copy of the collaboration under a new name gives the command a second diagram, so each
		// class must end with two machines.
		Collaboration second = (Collaboration) EcoreUtil.copy(pkg.getPackagedElement("ShopCollaboration"));
		second.setName("SecondCollaboration");
		pkg.getPackagedElements().add(second);
		HostLauncher.execute("connect.cscb.all");
		for (String name : CLASSES)
			assertEquals(name, 2, machines(pkg, name));
	}

	// a self-transition keeps its target, and a class unknown to the synthesis gets nothing
	@Test
	public void machinesOntoClasses() throws Exception {
		Package pkg = select();
		Connect connect = new Connect(pkg, true);
		connect.createStateMachine(false);
		cbStateMachine loop = new cbStateMachine(connect.getUML().getClass("Shop"), connect.getUML());
		cbRegion top = new cbRegion(loop);
		loop.addRegion(top);
		loop.setRegionTop(top);
		cbNode waiting = loop.addNode("waiting", StateSort.simpleState, top);
		loop.addTransition(loop.addNode("init", StateSort.initialPseudoState, top), waiting);
		loop.addTransition(waiting, waiting);
		connect.getUML().getClass("Shop").addStateMachine(loop);
		AddStateMachineToClass.addCreatedStateMachines(connect);
		boolean self = false;
		for (Object beh : ((org.eclipse.uml2.uml.Class) pkg.getPackagedElement("Shop")).getOwnedBehaviors())
			for (Transition t : ((StateMachine) beh).getRegions().get(0).getTransitions())
				self |= t.getSource() != null && t.getSource() == t.getTarget();
		assertTrue(self);
		// Audit is created straight in the package and is unknown to the synthesis, so the machine
		// made for it must have no transitions.
		assertTrue(AddStateMachineToClass.addCreatedStateMachine(connect, pkg.createOwnedClass("Audit", false)).getTransitions().isEmpty());
	}

	// the role of a class in a later collaboration
	@Test
	public void roleInLaterCollaboration() throws Exception {
		Package pkg = select();
		org.eclipse.uml2.uml.Class audit = pkg.createOwnedClass("Audit", false);
		((Collaboration) pkg.createPackagedElement("AuditCollaboration", UMLPackage.Literals.COLLABORATION)).createOwnedAttribute("audit", audit);
		// The name expected is the collaboration attribute's name, "audit", which happens to be
		// the class name in lower case.
		assertEquals("audit", new Connect(pkg).getCommunicationClassName(audit));
	}

	// a model that cannot be read ends the command without a report
	@Test
	public void realizabilityOfUnreadableModel() throws Exception {
		Package pkg = select();
		Interaction interaction = (Interaction) ((Collaboration) pkg.getPackagedElement("ShopCollaboration")).getOwnedBehaviors().get(0);
		// Removing what the first lifeline represents leaves a model that read cannot complete.
		interaction.getLifelines().get(0).setRepresents(null);
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buffer));
		try {
			HostLauncher.execute("connect.realizability");
		} finally {
			System.setErr(err);
		}
		assertFalse(buffer.toString(), buffer.toString().contains("keySet"));
	}

	// job 10, without the dialog
	@Test
	public void realizabilityOfEachDiagram() throws Exception {
		// Results are keyed by diagram name, and this key is the collaboration name and the
		// interaction name joined by an underscore.
		Map<String, String> result = new Connect(select()).read().checkRealizability();
		assertEquals("The choreography is strongly realizable.", result.get("ShopCollaboration_ShopInteraction"));
	}

	// job 7: the report covers the classes and their machines
	@Test
	public void conformanceReport() throws Exception {
		Connect connect = new Connect(select(), true);
		connect.createStateMachine(false);
		// The report must mention each class name followed by a colon.
		String report = connect.getConformanceReport(SMForConformance.check_way.both, false);
		for (String name : CLASSES)
			assertTrue(report, report.contains(name + ":"));
	}
}
