/*
 * Stand-in for EMF Transaction's editing domain, which runs only inside a running OSGi platform:
 * commands go through EMF's own command stack.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;

public class TransactionalEditingDomain {
	private CommandStack stack = new BasicCommandStack();

	public CommandStack getCommandStack() {
		return stack;
	}
}
