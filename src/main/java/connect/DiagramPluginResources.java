package connect;

/**
 * Texts of the plug-in.
 */
public class DiagramPluginResources {
	// label of the commands on the host's undo stack
	public static String diagramOperationTitle = "CSCB Tools";
}
