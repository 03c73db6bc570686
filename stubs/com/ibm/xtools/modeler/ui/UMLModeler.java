/*
 * Stand-in for the host's (IBM Rational Software Architect) modeler: its editing domain, the
 * selected elements and the diagram helper. The host (here the launcher) sets the selection.
 */
package com.ibm.xtools.modeler.ui;

import com.ibm.xtools.uml.ui.diagram.IUMLDiagramHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class UMLModeler {
	private static TransactionalEditingDomain domain = new TransactionalEditingDomain();
	private static IUMLDiagramHelper diagramHelper = new IUMLDiagramHelper();
	private static UMLUIHelper uiHelper = new UMLUIHelper();

	public static class UMLUIHelper {
		private List<EObject> selected = new ArrayList<EObject>();

		public List<EObject> getSelectedElements() {
			return selected;
		}
	}

	public static TransactionalEditingDomain getEditingDomain() {
		return domain;
	}

	public static UMLUIHelper getUMLUIHelper() {
		return uiHelper;
	}

	public static IUMLDiagramHelper getUMLDiagramHelper() {
		return diagramHelper;
	}
}
