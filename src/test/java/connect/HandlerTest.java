package connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.xtools.modeler.ui.UMLModeler;

import host.HostLauncher;

import java.io.File;
import java.util.Map;

import norreNia.SMForConformance;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Activity;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.ReceiveOperationEvent;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Trigger;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The commands as the host runs them, on the sample model.
 */
public class HandlerTest {
	private static final String[] CLASSES = {"Shop", "Headquarter", "Inventory", "Shipping"};

	@BeforeClass
	public static void startPlugin() throws Exception {
		HostLauncher.start();
	}

	private static Package select() {
		Resource model = HostLauncher.open(new File(System.getProperty("basedir", ".."), "stubs/models/Shop.uml").getPath());
		Package pkg = (Package) model.getContents().get(0);
		UMLModeler.getUMLUIHelper().getSelectedElements().clear();
		UMLModeler.getUMLUIHelper().getSelectedElements().add(pkg);
		return pkg;
	}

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

	// a second run reads the machines of the first, effects included
	@Test
	public void synthesizeTwice() throws Exception {
		Package pkg = select();
		HostLauncher.execute("connect.synthesize");
		HostLauncher.execute("connect.synthesize");
		for (String name : CLASSES)
			assertEquals(name, 2, machines(pkg, name));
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
				assertTrue(t.getName(), t.getName().matches("T\\d+: .*"));
				for (Trigger trigger : t.getTriggers())
					if (trigger.getEvent() instanceof ReceiveOperationEvent)
						bound++;
				if (t.getEffect() != null)
					effect = (OpaqueBehavior) t.getEffect();
			}
		}
		assertTrue(bound > 0);
		assertNotNull(effect);
		assertTrue(effect.getBodies().get(0).startsWith("send "));
		Activity activity = (Activity) pkg.getPackagedElement("ShopCollaboration_ShopInteraction_messageRelation");
		assertEquals(6, activity.getNodes().size());
		assertEquals(6, activity.getEdges().size());
		assertEquals(1, UMLModeler.getUMLDiagramHelper().getDiagrams(activity).size());
	}

	// job 10, without the dialog
	@Test
	public void realizabilityOfEachDiagram() throws Exception {
		Map<String, String> result = new Connect(select()).read().checkRealizability();
		assertEquals("The choreography is strongly realizable.", result.get("ShopCollaboration_ShopInteraction"));
	}

	// job 7: the report covers the classes and their machines
	@Test
	public void conformanceReport() throws Exception {
		Connect connect = new Connect(select(), true);
		connect.createStateMachine(false);
		String report = connect.getConformanceReport(SMForConformance.check_way.both, false);
		for (String name : CLASSES)
			assertTrue(report, report.contains(name + ":"));
	}
}
