/*
 * Stand-in for the host's (IBM Rational Software Architect) diagram helper. Diagrams are GMF
 * diagrams kept in an annotation of their owner, so they are saved with the model. No editor is
 * opened: the host's renderer is not rebuilt.
 */
package com.ibm.xtools.uml.ui.diagram;

import com.ibm.xtools.umlnotation.UMLDiagramKind;
import com.ibm.xtools.umlnotation.impl.UMLDiagramImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.gmf.runtime.notation.Diagram;

public class IUMLDiagramHelper {
	public static final String DIAGRAMS = "uml2.diagrams";

	public Diagram createDiagram(EObject owner, UMLDiagramKind kind, EObject element) {
		Diagram dgm = new UMLDiagramImpl();
		dgm.setType(kind.getType());
		dgm.setElement(element);
		EModelElement modelElement = (EModelElement) owner;
		EAnnotation annotation = modelElement.getEAnnotation(DIAGRAMS);
		if (annotation == null) {
			annotation = EcoreFactory.eINSTANCE.createEAnnotation();
			annotation.setSource(DIAGRAMS);
			modelElement.getEAnnotations().add(annotation);
		}
		annotation.getContents().add(dgm);
		return dgm;
	}

	public List<Diagram> getDiagrams(EObject element) {
		List<Diagram> dgms = new ArrayList<Diagram>();
		EAnnotation annotation = ((EModelElement) element).getEAnnotation(DIAGRAMS);
		if (annotation != null)
			for (EObject object : annotation.getContents())
				if (object instanceof Diagram)
					dgms.add((Diagram) object);
		return dgms;
	}

	public void openDiagramEditor(Diagram dgm) {
	}
}
