package connect;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.uml2.uml.Transition;

/**
 * A class of the model with the transitions written into its state machines, for setting their
 * dependencies once every class is done.
 */
public class ConnectSupport {
	private org.eclipse.uml2.uml.Class thisClass;
	private Set<Transition> transitions = new HashSet<Transition>();

	public ConnectSupport(org.eclipse.uml2.uml.Class _class) {
		this.thisClass = _class;
	}

	public org.eclipse.uml2.uml.Class getThisClass() {
		return thisClass;
	}

	public Set<Transition> getTransitions() {
		return transitions;
	}

	public void addTransition(Transition transition) {
		transitions.add(transition);
	}
}
