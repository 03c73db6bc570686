/*
 * Stand-in for EMF Transaction's recording command: a command whose work is doExecute.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.AbstractCommand;

public abstract class RecordingCommand extends AbstractCommand {
	public RecordingCommand(TransactionalEditingDomain domain, String label) {
		super(label);
	}

	protected abstract void doExecute();

	protected boolean prepare() {
		return true;
	}

	public void execute() {
		doExecute();
	}

	public void redo() {
		doExecute();
	}
}
