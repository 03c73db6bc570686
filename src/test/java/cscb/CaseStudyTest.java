/*
 * Runs the case-study entry points, which write DOT files under the working directory or print
 * them. DotCheck then checks the files' brackets, braces and quotes, and the tests look for
 * expected labels.
 */
package cscb;

import static org.junit.Assert.assertTrue;

import brateTor.DotCheck;
import brateTor.ShopDiagram;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class CaseStudyTest {
	/**
	 * JUnit creates a fresh instance for each test, so this holds the standard output in place
	 * before that test.
	 */
	private final PrintStream out = System.out;

	/**
	 * Also clears the algorithm and relation properties, so the projection settings of one test do
	 * not carry into the next.
	 */
	@After
	public void restore() {
		System.setOut(out);
		System.clearProperty("algorithm");
		System.clearProperty("relation");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	// job 1: every file of a case, as valid DOT
	@Test
	public void cd2smWritesEveryFileAsDot() throws Exception {
		ShopDiagram shop = new ShopDiagram();
		CSCB.cd2sm(shop.uml, "test_shop");
		File dir = new File(System.getProperty("user.dir"), "test_shop");
		for (String name : new String[] {"CommunicationDiagram.gv", "MessageRelation.gv", "EventRelation.gv", "ClassDiagram.gv",
				"StateMachine_Service2-0_cscb_max.gv"})
			DotCheck.assertDot(name, read(new File(dir, name)));
		// list returns null when the directory is missing, so this line throws instead of failing
		// the assertion.
		assertTrue(new File(dir, "RealizabilityChecker").list().length > 0);
		// classes named apart from their types
		assertTrue(read(new File(dir, "ClassDiagram.gv")).contains("Service3 : Inventory"));
	}

	// a projection by optimized relation merges markings that other transitions still enter
	@Test
	public void projectionWithOptimizedRelation() throws Exception {
		// These properties steer CSCB.main toward projection with the optimized relation, which
		// gives the flat_opt suffix in the file names.
		System.setProperty("algorithm", "Projection");
		System.setProperty("relation", "opt");
		CSCB.main(new String[0]);
		DotCheck.assertDot("class0", read(new File(System.getProperty("user.dir"), "CSCB1/StateMachine_class0-0_flat_opt.gv")));
		// class1 calls M0 on class0, which owns it
		assertTrue(read(new File(System.getProperty("user.dir"), "CSCB1/StateMachine_class1-0_flat_opt.gv")).contains("/ class0.M0()"));
	}

	// job 3
	@Test
	public void handBuiltMachineHasTwoRegions() throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// CSCB3 prints its DOT rather than writing a file, so standard output is captured.
		System.setOut(new PrintStream(buffer));
		CSCB3.main(new String[0]);
		String dot = buffer.toString();
		DotCheck.assertDot("CSCB3", dot);
		// Two occurrences of "style=dotted" split the text into three pieces, unless one of them
		// ends the text.
		assertTrue(dot.split("style=dotted").length == 3);
		assertTrue(dot.contains("Request_receive"));
	}
}
