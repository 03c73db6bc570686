/*
 * Stand-in for GMF runtime's PackageUtil, which no registry serves.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

public class PackageUtil {
	/**
	 * The containment reference of the container class that can hold an element of the class;
	 * null when there is none.
	 */
	public static EReference findFeature(EClass container, EClass eClass) {
		for (EReference ref : container.getEAllContainments())
			if (ref.isChangeable() && !ref.isDerived() && ref.getEReferenceType().isSuperTypeOf(eClass))
				return ref;
		return null;
	}
}
