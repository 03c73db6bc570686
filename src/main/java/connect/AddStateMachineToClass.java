/*
 * For each UML class of the connection, finds the brateTor class of the same name and rebuilds
 * each of its state machines as a UML StateMachine behaviour. Regions become regions, and nodes
 * become pseudostates, final states or states, with composite states recursing into their nested
 * regions. Transitions then get effects, triggers and guards, and each machine also gets a
 * statechart diagram and the class's attributes. Transitions are collected per class in a
 * ConnectSupport, and the Connect sets their trigger, effect and guard dependencies only after
 * every class is built. The static connect and number fields are shared by all helpers during one
 * run.
 */
package connect;

import brateTor.cbAttribute;
import brateTor.cbClass;
import brateTor.cbEvent;
import brateTor.cbMessage;
import brateTor.sm.Container;
import brateTor.sm.StateSort;
import brateTor.sm.cbNode;
import brateTor.sm.cbRegion;
import brateTor.sm.cbStateMachine;
import brateTor.sm.cbTransition;

import com.ibm.xtools.modeler.ui.UMLModeler;
import com.ibm.xtools.uml.ui.diagram.IUMLDiagramHelper;
import com.ibm.xtools.umlnotation.UMLDiagramKind;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Constraint;
import org.eclipse.uml2.uml.Event;
import org.eclipse.uml2.uml.FinalState;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.OpaqueExpression;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Pseudostate;
import org.eclipse.uml2.uml.ReceiveOperationEvent;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.State;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Trigger;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.Vertex;


/**
 * Builds Eclipse UML2 state machines on each model class from the matching brateTor ones. All state
 * is static, so runs must not overlap.
 */
public class AddStateMachineToClass
{
	/**
	 * Transition counter, reset at the start of each run and shared by all classes, so transition
	 * names run T0:, T1:, … across the whole run.
	 */
	private static int number;
	/**
	 * Pattern for a non-empty run of ASCII letters and digits.
	 */
	public static String ObjectName = "[A-Za-z0-9]+";
	
	/**
	 * Set only by addCreatedStateMachines. getStaticOperation, getSMEvent and createGuard read it
	 * for package-wide searches, so calling addCreatedStateMachine directly relies on an earlier
	 * run having set it.
	 */
	private static Connect connect;
	
	public static void addCreatedStateMachines(Connect connection)
	{
		connect = connection;
		
		number = 0;
		Set<ConnectSupport> suports = new HashSet<ConnectSupport>();
		
		for (org.eclipse.uml2.uml.Class _class : connection.getClassess())
			suports.add(addCreatedStateMachine(connection, _class));
		
		// Dependencies are set only after every class's machines are built, so every transition of
		// the run exists when the Connect processes them.
		for (ConnectSupport support : suports)
			for (Transition transition : support.getTransitions())
			{
				connection.setTrigDependency(transition, support);
				connection.setEffectDependency(transition, support);
				connection.setGuardDependency(transition, support);
			}
	}
	
	/**
	 * Returns a ConnectSupport even when no brateTor class matches, in which case it holds no
	 * transitions. Each brateTor machine gets its own behaviour, indexed 0, 1, … in iteration
	 * order.
	 */
	public static ConnectSupport addCreatedStateMachine(Connect connection, org.eclipse.uml2.uml.Class _class)
	{
		ConnectSupport suport = new ConnectSupport(_class);
		
		cbClass cb_class = getCbClass(connection, _class);
		if (cb_class == null)
			return suport;
		
		int index = 0;
		for (cbStateMachine cbsm : cb_class.getStateMachines())
		{
			StateMachine eclipse_statemachine = createStateMachine(_class, index++);
		
			try
			{
				
				for (cbRegion r : cbsm.getRegionTop())
					setRegion(eclipse_statemachine, r, cb_class, suport, _class, cbsm);
					
				createStateMachineDiagram(eclipse_statemachine, cbsm.getName());
				
				
				// Attributes are added inside the per-machine loop. A class without machines gets
				// none, and repeats on later machines are skipped by addAttr.
				for (cbAttribute attr : cb_class.getAttributes())
					addAttr(_class, attr);
			}
			catch (ErrorOccur e)
			{
				// The error is shown and the loop goes on with the next machine. The partly built
				// behaviour stays on the class, and that machine's diagram and attributes are
				// skipped.
				e.showMessage();
			}
		}
		

		return suport;
	}
	
	/**
	 * Tries the exact class name, then the name with its first letter lowercased, e.g. "Shop" then
	 * "shop". The second try needs a non-empty name.
	 */
	private static cbClass getCbClass(Connect connection, org.eclipse.uml2.uml.Class _class)
	{
		String class_name = _class.getName();
		cbClass cb_class = connection.getUML().getClass(class_name);

		if (cb_class == null)
			cb_class = connection.getUML().getClass(class_name.substring(0, 1).toLowerCase() + class_name.substring(1));
		
		return cb_class;
	}
	private static StateMachine createStateMachine(org.eclipse.uml2.uml.Class _class, int index)
	{
		// A behaviour already under this name is destroyed first, so rerunning replaces it instead
		// of adding a second. The first machine of a class is named after it, the next ones add
		// their index, e.g. StateMachine_Shop-1.
		String name = "StateMachine_" + _class.getName() + (index == 0 ? "" : "-" + index);
		Behavior beh = _class.getOwnedBehavior(name);

		if (beh != null)
			beh.destroy();

		StateMachine state_machine = UMLFactory.eINSTANCE.createStateMachine();
		
		beh = _class.createOwnedBehavior(name, state_machine.eClass());
		
		return (beh instanceof StateMachine ? (StateMachine)beh : state_machine);
		
	}

	
	/**
	 * The owner is either a StateMachine or a State. A region of the same name already on the
	 * owner is destroyed and recreated, so reruns do not accumulate regions.
	 */
	private static Region setRegion(Object object, cbRegion resion, cbClass nowClass, ConnectSupport suport, org.eclipse.uml2.uml.Class object_class, cbStateMachine cbsm) throws ErrorOccur
	{
		Region nowR = null;
		
		if (object instanceof StateMachine)
		{
			nowR = ((StateMachine) object).getRegion(resion.getName());
			
			if (nowR != null)
				nowR.destroy();
				
			nowR = ((StateMachine) object).createRegion(resion.getName());
		}
		else if (object instanceof State)
		{
			nowR = ((State) object).getRegion(resion.getName());
			
			if (nowR != null)
				nowR.destroy();
			
			nowR = ((State) object).createRegion(resion.getName());
		}
		else
			new ErrorOccur("\ufffd\u0308\ufffd\u030d\uc42c", object + "\ufffd\ufffd\ufffd`\ufffdF\ufffdb\ufffdN\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdB\ufffdv\ufffd\ufffd\ufffdI\ufffd\u0203G\ufffd\ufffd\ufffd[\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd\ufffdB");
			
		Set<cbNode> Vs = new HashSet<cbNode>();
				
		// Containers with getTypeRS true supply the nodes that lie in this region. Those with
		// false are read in setV as regions owned by a composite node.
		for (Container cont : cbsm.getCont())
			if (cont.getRegion() == resion && cont.getTypeRS())
				Vs.add(cont.getV());

		Set<Vertex> subvertices = new HashSet<Vertex>();
		
		for (cbNode nowV : Vs)
			subvertices.add(setV(nowR, nowV, nowClass, suport, object_class, cbsm));				
		
		// Only transitions with both ends among this region's nodes are created here. A transition
		// whose ends lie in different regions is made in none of them.
		for (cbTransition T : cbsm.getTransitions())
			if (Vs.contains(T.getTgt()) && Vs.contains(T.getSrc()))
				setTransition(nowR, subvertices, T, nowClass, suport, object_class);
		
		return nowR;
	}
	
	private static Vertex setV(Region region, cbNode nowV, cbClass nowClass, ConnectSupport suport, org.eclipse.uml2.uml.Class object_class, cbStateMachine cbsm) throws ErrorOccur
	{
		// Initial, fork and join nodes all take this branch and become Pseudostate subvertices.
		if (nowV.getSort() == StateSort.initialPseudoState || nowV.getSort() == StateSort.forkPseudoState ||
			nowV.getSort() == StateSort.joinPseudoState)
		{
			Pseudostate state = UMLFactory.eINSTANCE.createPseudostate();
			Vertex vertex = region.createSubvertex(nowV.getName(), state.eClass());
			
			return vertex;
		}
		else if (nowV.getSort() == StateSort.finalState)
		{
			FinalState state = UMLFactory.eINSTANCE.createFinalState();
			Vertex vertex = region.createSubvertex(nowV.getName(), state.eClass());
			
			return vertex;
		}
		else if (nowV.getSort() == StateSort.simpleState || nowV.getSort() == StateSort.compositeState)
		{
			State state = UMLFactory.eINSTANCE.createState();
			state.setName(nowV.getName());

			Vertex vertex = region.createSubvertex(nowV.getName(), state.eClass());
			
			// A composite state gets its nested regions by recursing through setRegion on the new
			// state. The recursion shares the same ConnectSupport and transition counter.
			if (nowV.getSort() == StateSort.compositeState)
				for (Container cont : cbsm.getCont())
					if (cont.getV() == nowV && cont.getTypeRS() == false)
						setRegion((State) vertex, cont.getRegion(), nowClass, suport, object_class, cbsm);
				
			return vertex;
		}
		else
		{
			new ErrorOccur("create SM", "V\ufffd\u0312\u01c9\ufffd\ufffd\u024e\ufffd\ufffds\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd\ufffdB");
			
			return null;
		}
	}

	private static void setTransition(Region region, Set<Vertex> subvertices, cbTransition T, cbClass nowClass, ConnectSupport suport, org.eclipse.uml2.uml.Class object_class) throws ErrorOccur
	{
		// The name starts as e.g. "T3: ", and createTrigger appends each trigger name plus a
		// space, giving e.g. "T3: evA evB ".
		Transition transition = region.createTransition("T" + (number++) + ": ");
		
		// Source and target are picked from the vertices created for this region by comparing
		// names. When several compare equal, the last one iterated wins.
		for (Vertex vertex : subvertices)
		{
			if (vertex.getName() == T.getSrc().getName())
				transition.setSource(vertex);
			if (vertex.getName() == T.getTgt().getName())
				transition.setTarget(vertex);
		}
		
		
		if (T.getEff() != null && T.getEff().getStatementContent() != null)
			createEffect(transition, T);
		
		// Called even when there is no effect or guard. A transition without brateTor triggers
		// gets none.
		createTrigger(transition, T, object_class);

		if (T.getGrd() != null && T.getGrd().getStatementContent() != null)
			createGuard(transition, T);
		
		// Recorded so the dependency pass in addCreatedStateMachines can reach it.
		suport.addTransition(transition);
	}
	
	private static void createEffect(Transition transition, cbTransition T) throws ErrorOccur
	{
		// The regex matches a literal backslash followed by n, so "a();\nb();" written with a real
		// backslash becomes "a();b();". The cleaned text is both the behaviour's name and its UAL
		// body.
		String effect_value = T.getEff().getStatementContent().replaceAll("\\\\n", "");
	
		OpaqueBehavior OB = UMLFactory.eINSTANCE.createOpaqueBehavior();
		
		Behavior effect = transition.createEffect(effect_value, OB.eClass());
		OpaqueBehavior ope_effect = (OpaqueBehavior) effect;
		
		setBody(ope_effect, effect_value, "UAL");
	}
	
	/**
	 * Languages and bodies are parallel lists. An existing body for the language, matched
	 * case-insensitively, is replaced. Otherwise both lists get one entry each so their positions
	 * stay aligned.
	 */
	private static void setBody(OpaqueBehavior behavior, String value, String language)
	{
		int index = getBodyIndex(behavior, language);
		
		if (index == -1)
		{
			behavior.getLanguages().add(language);
			behavior.getBodies().add(value);
		}
		else
			behavior.getBodies().set(index, value);
	}
	
	/**
	 * Counts the languages before the first case-insensitive match, e.g. ["Java", "ual"] searched
	 * for "UAL" gives 1. Returns -1 when none matches, including for an empty list.
	 */
	private static int getBodyIndex(OpaqueBehavior behavior, String language)
	{
		int index = 0;
		boolean isFound = false;

		for (Iterator<String> it = behavior.getLanguages().iterator(); it.hasNext() && !isFound; )
		{
			String lang = it.next();

			if (lang.equalsIgnoreCase(language))
				isFound = true;
			else
				index++;
		}

		if (!isFound)
			index = -1;

		return index;
	}

	private static void createTrigger(Transition transition, cbTransition T, org.eclipse.uml2.uml.Class object_class) throws ErrorOccur
	{
		for(cbEvent ev : T.getTriggers())
		{
			Trigger trig = transition.createTrigger(ev.getName());
			transition.setName(transition.getName() + trig.getName() + " ");
	
			cbMessage m = ev.getCbMessage();
			
			if(m != null)
			{
				// When no operation is found, the whole method returns, so later events of this
				// transition get no trigger. Their names are not appended either.
				Operation ope = getStaticOperation(object_class, m.getName());
				
				if (ope == null)
					return;
			
				// May be null when no matching receive-operation event exists; the trigger is then
				// left with a null event.
				Event event = getSMEvent(ope, T);	
				trig.setEvent(event);
			}
		}
	}

	/**
	 * Searches the class's own operations first, then the operations of every class owned directly
	 * by connect's package. Returns the first exact name match, or null, also when the class or
	 * the name is null.
	 */
	private static Operation getStaticOperation(org.eclipse.uml2.uml.Class object_class, String operation_name) throws ErrorOccur
	{
		if (object_class != null && operation_name != null)
		{
			for (Operation operation : object_class.getOperations())
				if (operation_name.equals(operation.getName()))
					return operation;

			for (Object object : connect.getPackage().getOwnedElements())
				if (object instanceof org.eclipse.uml2.uml.Class)
					for (Operation operation : ((org.eclipse.uml2.uml.Class) object).getOperations())
						if (operation.getName().equals(operation_name))
							return operation;
		}

		return null;
	}
	
	/**
	 * Scans the whole package without stopping, so the last ReceiveOperationEvent for the
	 * operation wins. Returns null when there is none.
	 */
	private static Event getSMEvent(Operation ope, cbTransition T)
	{
		Event event = null;
		
		for (Object object : connect.getPackage().getOwnedElements())
			if ((object instanceof ReceiveOperationEvent) && ((ReceiveOperationEvent) object).getOperation() == ope)
				event = (Event)object;
					
		return event;
	}
	
	private static void addAttr(org.eclipse.uml2.uml.Class _class, cbAttribute attr)
	{
		// Any existing attribute whose name ends with the brateTor name blocks the addition, e.g.
		// an existing "maxCount" blocks "Count".
		for (Property property : _class.getOwnedAttributes())
			if (property.getName().endsWith(attr.getName()))
				return;
		
		// the model's type of that name, made in the package when missing
		Type type = _class.getNearestPackage().getOwnedType(attr.getType().getName());
		if (type == null)
			type = _class.getNearestPackage().createOwnedPrimitiveType(attr.getType().getName());

		_class.createOwnedAttribute(attr.getName(), type);
	}
	
	private static void createStateMachineDiagram(StateMachine state_machine, String name)
	{
		// The diagram is named after the brateTor machine, unlike the behaviour, which is named after
		// the class.
		String StateMachineName = "StateMachine_" + name;
		
		IUMLDiagramHelper helper = UMLModeler.getUMLDiagramHelper();
		Diagram dgm = helper.createDiagram(state_machine, UMLDiagramKind.STATECHART_LITERAL, state_machine);
		
		dgm.setName(StateMachineName);
	}
	
	private static void createGuard(Transition transition, cbTransition T)
	{
		Operation ope = null;
		
		// Example: a guard "order_send == true;" yields "order".
		String str_set = getMessageNameInGuard(T.getGrd().getStatementContent());
		
		// Takes the last operation in the package whose name ends with the stripped text. An empty
		// text matches every operation, so the last operation found is used.
		for (Object object : connect.getPackage().getOwnedElements())
			if (object instanceof org.eclipse.uml2.uml.Class)
				for (Operation operation : ((org.eclipse.uml2.uml.Class) object).getOperations())
					if (operation.getName().endsWith(str_set))
						ope = operation;
		
		if (ope == null)
			return;

		// An existing guard is reused; otherwise a new one named "guard" is created.
		Constraint constrain = transition.getGuard();
	               
		if (constrain == null)
		       constrain = transition.createGuard("guard");

		// The specification must be an OpaqueExpression or null; any other kind fails the cast.
		OpaqueExpression exp = (OpaqueExpression) constrain.getSpecification();
		
		if (exp == null)
			exp = UMLFactory.eINSTANCE.createOpaqueExpression();
	
		// Appends rather than replaces, so a reused expression collects another UAL language and
		// body pair on each call.
		exp.getLanguages().add("UAL");
		exp.getBodies().add(T.getGrd().getStatementContent());
		constrain.setSpecification(exp);
	}
	
	/**
	 * Strips the "_send == true" and "_receive == true" markers and semicolons, then trims
	 * surrounding space.
	 */
	private static String getMessageNameInGuard(String m_name)
	{
		return m_name.replace("_send == true", "")
		             .replace("_receive == true", "")
		             .replace(";", "")
		             .trim();
	}
}
