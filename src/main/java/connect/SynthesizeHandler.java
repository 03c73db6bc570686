/*
 * For each selected package, reads the model through Connect, synthesizes state machines with one
 * of six StateMachineSynthesizer modes, and writes the model back. All of this runs in one
 * recorded command. The mode comes from static flags that execute derives from substrings of the
 * command id. "trad" takes precedence over "optimize", the default is the MIN mode, and "flat"
 * selects the PROJECTION variant over CSCB.
 */
package connect;

import brateTor.StateMachineSynthesizer;
import brateTor.UML;

import com.ibm.xtools.modeler.ui.UMLModeler;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.uml2.uml.Package;

/**
 * Class of using menu of CSCB.
 */
public class SynthesizeHandler extends AbstractHandler {
	
	//synthesis options taken from the command id
	private static boolean bool_flat = false;
	/**
	 * Like bool_flat, these are static and shared across instances; execute overwrites all three
	 * before each run.
	 */
	private static boolean bool_trad = false;
	private static boolean bool_opt = false;
	
	/**
	 * constructor
	 */
	public SynthesizeHandler() {
		super();
	}
	
	/**
	 * CSCB.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// flag of check
		bool_flat = eventIdHaveStr(event, "flat");
		// Example: an id containing "flat" and "optimize" but not "trad" gives bool_flat and
		// bool_opt, which leads to MODE_PROJECTION_OPT.
		bool_trad = eventIdHaveStr(event, "trad");
		bool_opt = eventIdHaveStr(event, "optimize");
		
		TransactionalEditingDomain ted = UMLModeler.getEditingDomain();
		
		ted.getCommandStack().execute(
				new RecordingCommand(ted, DiagramPluginResources.diagramOperationTitle) {

					/*
					 * (non-Javadoc)
					 * @see org.eclipse.emf.transaction.RecordingCommand#doExecute()
					 */
					protected void doExecute() {
						List<EObject> elements = UMLModeler.getUMLUIHelper().getSelectedElements();
						Iterator<EObject> iter = elements.iterator();
						while (iter.hasNext()) {
							Object object = iter.next();
							// package
							if (object instanceof Package) {
								// normal
								createStateMachine((Package) object);
							}
						}
					}
				});
		
		return null;
	}
	
	/**
	 * create StateMachines.
	 * @param _package selected package
	 */
	private static void createStateMachine(Package _package) {
		Connect new_connect = new Connect(_package);
		try {
			//initialize
			UML uml = new_connect.read();
			//create
			if(bool_trad) {
				// When both "trad" and "optimize" appear in the id, this branch wins, so a MAX
				// mode is used.
				if(bool_flat) uml.createSMfromCD(StateMachineSynthesizer.MODE_PROJECTION_MAX);
				else uml.createSMfromCD(StateMachineSynthesizer.MODE_CSCB_MAX);
			}
			// optimize
			else if(bool_opt) {
				if(bool_flat) uml.createSMfromCD(StateMachineSynthesizer.MODE_PROJECTION_OPT);
				else uml.createSMfromCD(StateMachineSynthesizer.MODE_CSCB_OPT);
			}
			// normal
			else {
				// With neither "trad" nor "optimize" in the id, a MIN mode is used.
				if(bool_flat) uml.createSMfromCD(StateMachineSynthesizer.MODE_PROJECTION_MIN);
				else uml.createSMfromCD(StateMachineSynthesizer.MODE_CSCB_MIN);
			}
			//write
			new_connect.write();
		} catch (ErrorOccur e) {
			// Synthesis errors are reported here and the model is not written back, since write
			// comes after the synthesis call.
			e.showMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// judge eventId
	private static boolean eventIdHaveStr(ExecutionEvent event, String text) {
		// Case-sensitive substring test on the command id, so an option word matches anywhere in
		// the id.
		return event.getCommand().getId().contains(text);
	}
	
}
