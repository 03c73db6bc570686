/*
 * Checks realizability for each selected package and reports the result of each communication
 * diagram in an information dialog. The work runs inside a RecordingCommand. The event is stored
 * in the _event field so the anonymous command can reach the active workbench window. When a check
 * fails, checkRealizability shows or prints the error and returns null, and that package gets no
 * report.
 */
package connect;

import brateTor.UML;

import com.ibm.xtools.modeler.ui.UMLModeler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.uml2.uml.Package;

public class RealizabilityHandler extends AbstractHandler {
	
	/**
	 * constructor
	 */
	public RealizabilityHandler() {
        super();
	}
	
	/**
	 * Set at the start of execute, before the command stack runs doExecute, which reads it.
	 */
	ExecutionEvent _event;

	public Object execute(ExecutionEvent event) throws ExecutionException {
		TransactionalEditingDomain ted = UMLModeler.getEditingDomain();
		_event = event;
    	ted.getCommandStack().execute(
                new RecordingCommand(ted, DiagramPluginResources.diagramOperationTitle) {
                	
    		
                    protected void doExecute() {
                    	List<EObject> elements = UMLModeler.getUMLUIHelper().getSelectedElements();
                        Iterator<EObject> iter = elements.iterator();
                        while(iter.hasNext()) {
                        	//get Package
                        	Object object = iter.next();
                        	if(object instanceof Package) {
                        		Map<String, String> result = checkRealizability((Package)object);
                        		// A null result means the check already reported its failure, so
                        		// no report dialog is shown.
                        		if (result == null)
                        			continue;
                        		// The report has one line per map entry, in the form "name:
                        		// value", in the map's key iteration order; for example, two
                        		// entries give two lines.
                        		String report = "";
                        		for (String cdname : result.keySet()) {
                        			report += cdname + ": " + result.get(cdname) + "\n"; 
                        		}
                        		try {
                        			// The checked lookup throws ExecutionException when there is
                        			// no active window; it is caught and printed, and that
                        			// package's report is not shown.
                        			IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(_event);
                        			MessageDialog.openInformation(window.getShell(),
                        		"CSCB Tools: Realizability Checker", report);
                        		} catch (ExecutionException e) {
                        			e.printStackTrace();
                        		}
                        	}
                        }
                    }
                });
                return null;
    }
    
    /**
     * check realizability of the communication diagrams
     * @param _package selected package
     */
    private static Map<String, String> checkRealizability(Package _package) {
    	// The result maps diagram names to text; null is returned whenever read or the check
    	// throws.
    	Connect new_connect = new Connect(_package);
    	try {
			UML uml = new_connect.read();
			Map<String, String> result = uml.checkRealizability();
			return result;
		} catch (ErrorOccur e) {
			e.showMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
}
