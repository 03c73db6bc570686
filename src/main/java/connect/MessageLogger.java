/*
 * Writes the given message to the plugin's Eclipse log as an INFO status under the plugin id.
 */
package connect;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MessageLogger
{
	public static void InfoLog(String message)
	{
		IStatus status = new Status(IStatus.INFO, DiagramPlugin.getPluginId(), message);
		DiagramPlugin.getDefault().getLog().log(status);
	}
}
