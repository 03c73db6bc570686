/*
 * Stand-in for the host's (IBM Rational Software Architect) kinds of UML diagram. Not the host's
 * code: only the kinds this plug-in asks for.
 */
package com.ibm.xtools.umlnotation;

public enum UMLDiagramKind {
	STATECHART_LITERAL("Statechart"), ACTIVITY_LITERAL("Activity");

	private final String type;

	private UMLDiagramKind(String type) {
		this.type = type;
	}

	// the GMF diagram type
	public String getType() {
		return type;
	}
}
