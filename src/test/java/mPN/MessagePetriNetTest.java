/*
 * Tests the message Petri net code in two ways. One test runs five example programs and checks
 * that every file they write into the MPN folder parses as DOT. The other builds a small cyclic
 * net by hand and checks the successor walk and place deletion.
 */
package mPN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import brateTor.DotCheck;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class MessagePetriNetTest {
	// job 5: the nets before and after each transformation
	@Test
	public void netsBeforeAndAfter() throws Exception {
		mPN.test.MPN1.main(new String[0]);
		mPN.test.MPN2.main(new String[0]);
		mPN.test.MPN3.main(new String[0]);
		mPN.test.MPN4.main(new String[0]);
		mPN.test.MPN5.main(new String[0]);
		File dir = new File("MPN");
		// This check runs before listFiles, so a missing folder fails here rather than as a null
		// array in the loop.
		assertTrue(new File(dir, "OneToOneMMGofMPN1.gv").isFile());
		for (File file : dir.listFiles())
			DotCheck.assertDot(file.getName(), new String(Files.readAllBytes(file.toPath())));
	}

	// p0 -> t1 -> p1 -> t2 -> p2 -> t3 -> p1: walks over the cycle end, and a deleted place takes
	// its arcs along
	@Test(timeout = 10000)
	public void cycleOfTransitions() throws Exception {
		// The timeout turns an endless walk round the p1, t2, p2, t3 cycle into a failure. The net
		// is built without a communication diagram.
		MessagePetriNet net = new MessagePetriNet((brateTor.cd.CommunicationDiagram) null);
		Place p0 = net.addPlace("p0"), p1 = net.addPlace("p1"), p2 = net.addPlace("p2");
		TransitionPN t1 = net.addTransition("t1"), t2 = net.addTransition("t2"), t3 = net.addTransition("t3");
		net.addArc(p0, t1);
		net.addArc(t1, p1);
		net.addArc(p1, t2);
		net.addArc(t2, p2);
		net.addArc(p2, t3);
		net.addArc(t3, p1);
		// From t1 the walk reaches t2 and then t3. t3 leads back through p1 to t2, which is
		// already counted, so the size is 2.
		assertEquals(2, t1.getAllNextTransitions(false, false).size());
		assertTrue(t1.getNextFJTransitions(true).isEmpty());
		// Both arcs t2 to p2 and p2 to t3 must go with p2.
		p2.deleteSelf(net);
		for (Arc arc : net.getArcs())
			assertTrue(arc.getPlace() != p2);
	}
}
