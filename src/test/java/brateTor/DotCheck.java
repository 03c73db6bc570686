package brateTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What dot needs of the text the tools write: a digraph whose brackets, braces and quotes close.
 */
public class DotCheck {
	public static void assertDot(String name, String dot) {
		assertTrue(name, dot.startsWith("digraph"));
		assertEquals(name + " []", count(dot, '['), count(dot, ']'));
		assertEquals(name + " {}", count(dot, '{'), count(dot, '}'));
		assertEquals(name + " quotes", 0, count(dot.replace("\\\"", ""), '"') % 2);
	}

	private static int count(String s, char c) {
		return s.length() - s.replace(String.valueOf(c), "").length();
	}
}
