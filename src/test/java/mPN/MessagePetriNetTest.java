package mPN;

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
		assertTrue(new File(dir, "OneToOneMMGofMPN1.gv").isFile());
		for (File file : dir.listFiles())
			DotCheck.assertDot(file.getName(), new String(Files.readAllBytes(file.toPath())));
	}
}
