/*
 * Runs a menu command over the packages selected in the UML modeler, inside one recorded command
 * on the modeler's editing domain. Flags taken from the command id choose the path for each
 * package. With "conformance", the package is read into a UML model, synthesized in MODE_CSCB_MAX
 * and written back. Otherwise Connect builds the state machines itself, they are attached to
 * classes, and message relation diagrams are drawn. The flags are static fields that execute sets
 * before the command runs and that the private helpers read.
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

public class CSCBHandler extends AbstractHandler {
	
	private static final String Projection = "projection";
	private static final String All = "all";
	private static final String Conformance = "conformance";
	private static final String Language = "language";
	
	private static final String Week = "";
	private static final String Strictly = "";	
	private static final String Both = "";
	
	/**
	 * These flags are static, so every instance of this handler shares them; execute reassigns all
	 * four on each run, so no value carries over from an earlier command.
	 */
	private static boolean bool_all = false;
	private static boolean bool_projection = false;
	private static boolean conformance = false;
	private static boolean conformance_language = false;
	
	/**
	 * constructor
	 */
	public CSCBHandler() {
		super();
	}

	/**
	 * CSCB.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// flag of check
		bool_all = eventIdHaveStr(event, All);
		// Each flag is a plain substring test on the command id, so one id can turn on several
		// flags at once.
		bool_projection = eventIdHaveStr(event, Projection);
		conformance = eventIdHaveStr(event, Conformance);	
		conformance_language = eventIdHaveStr(event, Language);
		
		// All model edits run inside a RecordingCommand on the domain's command stack, so the
		// changes of one run, over every selected package, form a single recorded unit.
		TransactionalEditingDomain ted = UMLModeler.getEditingDomain();
		ted.getCommandStack().execute(
				new RecordingCommand(ted, DiagramPluginResources.diagramOperationTitle) {

					/*
					 * (non-Javadoc)
					 * @see org.eclipse.emf.transaction.RecordingCommand#doExecute()
					 */
					protected void doExecute() {
						// The selection may hold elements of any kind; only Package instances are
						// processed and the rest are skipped.
						List<EObject> elements = UMLModeler.getUMLUIHelper().getSelectedElements();
						Iterator<EObject> iter = elements.iterator();
						while (iter.hasNext()) {
							Object object = iter.next();
							// package
							if (object instanceof Package) {
								// conformance
								if (conformance) {
									// The conformance path takes precedence, so bool_all and
									// bool_projection have no effect on it.
									conformanceStateMachine((Package)object);
								}
								// normal
								else {
									createStateMachine((Package) object);
								}
							}
						}
					}
				});
		
		return null;
	}
	
	// judge eventId
	private static boolean eventIdHaveStr(ExecutionEvent event, String text) {
		// The test is case-sensitive and matches anywhere in the id; for example, an id containing
		// "conformance" sets conformance to true.
		return event.getCommand().getId().contains(text);
	}

	/**
	 * create StateMachines.
	 * @param _package selected package
	 */
	private static void createStateMachine(Package _package) {
		// The steps run in this order on the same Connect: build the state machines, attach them
		// to classes, draw the message relations, then log completion.
		Connect new_connect = new Connect(_package, bool_all);
		//create
		new_connect.createStateMachine(bool_projection);
		//set
		AddStateMachineToClass.addCreatedStateMachines(new_connect);
		// The constructor does all the drawing; the object is not kept.
		new MessageRelationCreate(new_connect);
		MessageLogger.InfoLog("complete create StateMachines");
	}
	
	/**
	 * execute conformance state machine tool
	 * @param _package selected package
	 */
	private static void conformanceStateMachine(Package _package) {
		Connect new_connect = new Connect(_package);
		try {
			// write runs only if read and synthesis both finish without throwing. An ErrorOccur
			// shows its own dialog and any other exception is printed, so nothing escapes into the
			// command stack.
			UML uml = new_connect.read();
			uml.createSMfromCD(StateMachineSynthesizer.MODE_CSCB_MAX);
			new_connect.write();
		} catch (ErrorOccur e) {
			e.showMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
