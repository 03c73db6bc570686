/*
 * Stand-in for the host program (IBM Rational Software Architect) that loads this plug-in: it
 * opens a UML2 model, starts the plug-in's activator as OSGi would, selects the model's package,
 * runs the handler that plugin.xml registers for a command id, and saves the model.
 * Usage: HostLauncher <model.uml> <command id> <saved model>
 */
package host;

import com.ibm.xtools.modeler.ui.UMLModeler;

import connect.DiagramPlugin;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.ISources;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HostLauncher {
	private static Shell shell;

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: HostLauncher <model.uml> <command id> <saved model>");
			System.exit(2);
		}
		Resource model = open(args[0]);
		start();
		UMLModeler.getUMLUIHelper().getSelectedElements().clear();
		UMLModeler.getUMLUIHelper().getSelectedElements().add((Package) model.getContents().get(0));
		execute(args[1]);
		model.setURI(URI.createFileURI(args[2]));
		model.save(null);
		System.exit(0);
	}

	public static Resource open(String path) {
		ResourceSet set = new ResourceSetImpl();
		set.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
		set.getPackageRegistry().put(NotationPackage.eNS_URI, NotationPackage.eINSTANCE);
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, UMLResource.Factory.INSTANCE);
		EPackage.Registry.INSTANCE.put(NotationPackage.eNS_URI, NotationPackage.eINSTANCE);
		return set.getResource(URI.createFileURI(path), true);
	}

	// the activator, started with a bundle named as in META-INF/MANIFEST.MF
	public static void start() throws Exception {
		// Every bundle method except getSymbolicName answers null, unlike an OSGi framework's
		// bundle. A method with a primitive result would throw a NullPointerException on unboxing.
		final Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, a) -> method.getName().equals("getSymbolicName") ? DiagramPlugin.getPluginId() : null);
		// The context answers only getBundle; every other method gives null, unlike a framework
		// context.
		BundleContext context = (BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(), new Class<?>[] { BundleContext.class },
				(proxy, method, a) -> method.getName().equals("getBundle") ? bundle : null);
		new DiagramPlugin().start(context);
	}

	// runs the handler that plugin.xml gives the command id
	public static Object execute(String commandId) throws Exception {
		String handler = null;
		try (InputStream in = HostLauncher.class.getResourceAsStream("/plugin.xml")) {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("handler");
			for (int i = 0; i < list.getLength(); i++)
				if (((Element) list.item(i)).getAttribute("commandId").equals(commandId))
					handler = ((Element) list.item(i)).getAttribute("class");
		}
		if (handler == null)
			throw new IllegalArgumentException("no handler for " + commandId);
		EvaluationContext context = new EvaluationContext(null, UMLModeler.getUMLUIHelper().getSelectedElements());
		context.addVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME, window());
		ExecutionEvent event = new ExecutionEvent(new CommandManager().getCommand(commandId), new HashMap<>(), null, context);
		return ((AbstractHandler) Class.forName(handler).getDeclaredConstructor().newInstance()).execute(event);
	}

	// the active workbench window; its shell is made when first asked for
	private static IWorkbenchWindow window() {
		// Only getShell and toString answer. Every other workbench window method gives null,
		// unlike an Eclipse workbench window.
		return (IWorkbenchWindow) Proxy.newProxyInstance(IWorkbenchWindow.class.getClassLoader(), new Class<?>[] { IWorkbenchWindow.class },
				(proxy, method, a) -> {
					if (method.getName().equals("getShell")) {
						if (shell == null)
							shell = new Shell(Display.getDefault());
						return shell;
					}
					return method.getName().equals("toString") ? "workbench window" : null;
				});
	}
}
