/*
 * Keeps the running activator in a static field. start sets it after the superclass starts, and
 * stop clears it before the superclass stops, so getDefault returns null outside that span.
 */
package connect;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator, started by the platform.
 */
public class DiagramPlugin extends Plugin {
	// Bundle-SymbolicName of META-INF/MANIFEST.MF
	private static final String PLUGIN_ID = "connect";
	private static DiagramPlugin plugin;

	public DiagramPlugin() {
		super();
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DiagramPlugin getDefault() {
		return plugin;
	}

	public static String getPluginId() {
		return PLUGIN_ID;
	}
}
