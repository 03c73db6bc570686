/*
 * Stand-in for the host's (IBM Rational Software Architect) UML diagram: a plain GMF diagram.
 */
package com.ibm.xtools.umlnotation.impl;

import org.eclipse.gmf.runtime.notation.impl.DiagramImpl;

public class UMLDiagramImpl extends DiagramImpl {
}
