/*
 * Converts between an EMF UML2 package and the brateTor UML object model, and drives state machine
 * synthesis and conformance checks on the result. read() walks the package's classes,
 * collaborations (each Interaction as a CommunicationDiagram), send/receive operation events and
 * class state machines into a fresh UML. write() pushes that model's classes, attributes and state
 * machines back into the package and opens a statechart diagram for each new machine. The second
 * pair of constructors builds one CommunicationDiagram from chosen collaborations, after which
 * createStateMachine synthesizes machines and getConformanceReport checks them. All paths share
 * uml, dict_class (type name and lifeline name pairs used to translate names) and the selected
 * class names.
 */
package connect;

import brateTor.StateMachineSynthesizer;
import brateTor.cbAttribute;
import brateTor.cbBehavior;
import brateTor.cbClass;
import brateTor.cbEvent;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.cbType;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;
import brateTor.grammer.Statement;
import brateTor.sm.StateSort;
import brateTor.sm.cbNode;
import brateTor.sm.cbRegion;
import brateTor.sm.cbStateMachine;
import brateTor.sm.cbTransition;

import com.ibm.xtools.modeler.ui.UMLModeler;
import com.ibm.xtools.uml.ui.diagram.IUMLDiagramHelper;
import com.ibm.xtools.umlnotation.UMLDiagramKind;

import norreNia.SMForConformance;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Collaboration;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.Constraint;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.Event;
import org.eclipse.uml2.uml.FinalState;
import org.eclipse.uml2.uml.Interaction;
import org.eclipse.uml2.uml.Lifeline;
import org.eclipse.uml2.uml.Message;
import org.eclipse.uml2.uml.MessageOccurrenceSpecification;
import org.eclipse.uml2.uml.MessageSort;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.OpaqueExpression;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.PackageableElement;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Pseudostate;
import org.eclipse.uml2.uml.PseudostateKind;
import org.eclipse.uml2.uml.ReceiveOperationEvent;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.SendOperationEvent;
import org.eclipse.uml2.uml.State;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Trigger;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.Vertex;

/**
 * One instance serves either the read/write path (first constructor) or the synthesis/conformance
 * path (collaboration-driven constructors); each path fills a different subset of the fields
 * below.
 */
public class Connect {
	/**
	 * Every lookup and every write scans this package's directly owned or packaged elements;
	 * nested packages are never visited.
	 */
	private org.eclipse.uml2.uml.Package _package ;
	/**
	 * Replaced by read() or by Start(); write() and the synthesis methods all act on whichever UML
	 * was built last.
	 */
	private UML uml;
	/**
	 * Prefix put in front of every reply message name, so that a reply and its synchronous call
	 * are stored under different keys; static, so all instances and equalReply share it.
	 */
	public static String reply_head ="";
	// 存放class、life名字对照の集合
	private Set<String[]> dict_class;
	/**
	 * Static counter used to label written transitions; write_statemachine resets it per class, so
	 * labels restart at "0: " for each class but keep counting across that class's machines.
	 */
	static private int number=0;
	
	/**
	 * Only sets the package and dictionary; uml stays null until read() is called.
	 */
	public Connect(org.eclipse.uml2.uml.Package _package){
		this._package =_package;
		dict_class = new HashSet<>();
	}
//	read a EMF UML model, then change to new UML
	public UML read() throws ErrorOccur{
		uml= new UML();
		// The three message sort names are registered as types before any class type is added.
		uml.addType(cbMessageSort.asyncCall.toString());
		uml.addType(cbMessageSort.syncCall.toString());
		uml.addType(cbMessageSort.reply.toString());
				
		read_class();
		read_communiation_diagram();
		read_event() ;
		read_class_statemachine();
		
		return uml;
	}

//	・"_package" is the Model package
//	・In this step, we read classes and attributes, then save them into the structure of "cbClass" and "cbAttribute"	
	private void read_class(){
		// Only top-level packaged elements are examined; classes inside nested packages are
		// ignored.
		for (PackageableElement impl :  _package.getPackagedElements()) {
//			if the element in Model is class, then do something 
			if (impl instanceof org.eclipse.uml2.uml.Class) {			
				org.eclipse.uml2.uml.Class c = (org.eclipse.uml2.uml.Class) impl;
				String name = c.getName();
				uml.addType(name);
				cbClass cbC = uml.addClass(name,name);
				
				// Attributes without a type are skipped; the type is looked up by name and created
				// only when absent, so two attributes typed Integer share the cbType made for the
				// first.
				for (Property p:c.getOwnedAttributes()){
					Type t = p.getType();
					if (t==null)
						continue;
					cbType cbtype = uml.getType(t.getName());
					if (cbtype==null){
						cbtype = uml.addType(t.getName());
					}
					String pname = p.getName();
					cbC.addAttribute(new cbAttribute(pname,cbtype));
				}
			}		
		}
	}

//	・"_package" is the Model package
//	・Every Collaboration in it holds communication info	
	private void read_communiation_diagram() throws ErrorOccur{
		// Each owned Interaction of each Collaboration becomes a separate CommunicationDiagram
		// named collaboration plus "_" plus interaction, so collaboration "Order" with interaction
		// "Flow" yields "Order_Flow".
		for (PackageableElement impl :  _package.getPackagedElements()) {
//			if the element in Model is communiation, then do something 
			if (impl instanceof Collaboration) {
				Collaboration col = (Collaboration) impl;
//				next the behavior of communication we will do next
				for (Behavior beh :col.getOwnedBehaviors())
					if (beh instanceof Interaction){
						Interaction II =(Interaction) beh;
						// one communication diagram per interaction
						CommunicationDiagram nowCD = new CommunicationDiagram(uml,col.getName().trim()
								+"_"+II.getName().trim());
//						If this element in "II" is a lifeline, do something
						for (Lifeline life_object:II.getLifelines()) {
//							保存名字以及代码の対応
							String[] className_relation = new String[] { life_object.getRepresents().getType().getName(), life_object.getName() };
							dict_class.add(className_relation);
							// get life name and type name
							nowCD.addClass(life_object.getName(), 
									life_object.getRepresents().getType().getName().trim());
						}
//						If this element in "II" is a connect, do something
						for (Connector conn:II.getOwnedConnectors())
						{
							// The connection is recorded between the role names of the connector's
							// first two ends.
							String[]  ends =getConnectionEnds(conn.getEnds());
							nowCD.addConnection(ends[0], ends[1]);
						}
						// Names of synchronous calls, kept so each can be paired with its reply
						// once every message of the interaction has been added.
						Set<String> sM = new HashSet<String>();
//						If this element in "II" is a message, do something
						for (Message message:II.getMessages())
						{
							String name = message.getName().trim();
							// By default the message belongs to the class of the lifeline that
							// receives it.
							cbClass owner = nowCD.
									getLifeline(getSRclass(message,false)).getCbclass();
							// non-async messages: remember sync ones, reply ones belong to their sender
							if (message.getMessageSort() != MessageSort.ASYNCH_CALL_LITERAL)
							{
								if (message.getMessageSort() == MessageSort.SYNCH_CALL_LITERAL)
									sM.add(name);
								else if (message.getMessageSort() == MessageSort.REPLY_LITERAL)
								{
									owner = nowCD.
											getLifeline(getSRclass(message, true)).getCbclass();
									name = reply_head+name;
								}
							}							
							// get type of message and add this message into the Message set of "nowCD"
							String type_name = "void";
							// The return type comes from the signature only when it is an
							// Operation with a type; otherwise the message type stays "void".
							NamedElement signature = message.getSignature();
							if (signature instanceof Operation)
							{
								Operation op=(Operation)signature;
								Type type = op.getType();
								if (type != null)
									type_name = type.getName();
							}
							// Event names are derived by suffix, so message "pay" gets events
							// "pay_send" and "pay_receive".
							nowCD.addMessage(owner, name, type_name, 
									getMessageSort(message.getMessageSort()), name+"_send", name+"_receive");
							
							// The line runs from the sending lifeline to the receiving lifeline
							// under the message name, which carries the reply prefix for replies.
							nowCD.addLine(getSRclass(message, true),getSRclass(message,false),name);
						}
						// if the message is a sync message, then in CD, two message (request and reply)  are considered 
						for (String message_name: sM)
						{
							// The reply is found under the prefixed name it was added with in the
							// loop above.
							cbMessage sync_message = nowCD.getMessage(message_name);
							cbMessage reply = nowCD.getMessage(reply_head+message_name);
							sync_message.setPartnerMessage(reply);
						}
						
						// A second pass over the messages, so that a comment may name a message
						// that appears later in the list.
						for (Message message : II.getMessages())
						{
							String name = message.getName().trim();
							if (message.getMessageSort() == MessageSort.REPLY_LITERAL){
								name =reply_head+ name;
								
							}
							// comments on a message list its preceding messages
							for (Comment coment:message.getOwnedComments()){								
								String body =coment.getBody();
								
								Pattern p = Pattern.compile(""); 
			            		Matcher m = p.matcher(body);
			            		body = m.replaceAll("");
			            		// The comment text is split on commas and each trimmed piece is
			            		// treated as the name of a preceding message.
			            		String[] array =body.split(",");
			            		for (String s : array) {
			            			if (s!= null){
			            				String pre_name = s.trim().replace("", "");
			            				// Once prefixed here, name stays prefixed for the
			            				// remaining pieces and comments of this message.
			            				if(pre_name.endsWith(name))
			            					name = reply_head+ name;
			            				// Records an ordering edge from the preceding message to
			            				// this one.
			            				nowCD.addRelation(pre_name,name );
			            			}
			            		}
							}
						}
//						for sync and reply call: set reply next node of sync
						for (String message_name: sM)
							nowCD.addRelation(message_name,reply_head+message_name);
//						add the communication into model
						nowCD.createEventRelation();
					}
			}
		}
	}
	
//	read the send and reveive event in EMF model
//	send event are the send activate of a message, and the content in its body is  a operation 
//	as well as receive event ，
//	first find out th event , then it's message
	private void read_event() {
		// Links events to messages by operation name: only events whose operation name equals a
		// message name read from a diagram are used, and the event's own name is stored so
		// transition triggers can later be resolved through getEventByRSAName.
		for (PackageableElement impl :  _package.getPackagedElements()){
			if (impl instanceof SendOperationEvent)
			{
				SendOperationEvent ev = (SendOperationEvent) impl;
				Operation op = ev.getOperation();
				// Events without an operation are skipped.
				if (op==null)
					continue;
				cbMessage m = uml.getMessage(op.getName());
				if (m!= null)
					m.getSendEvent().setNameOnRSA(ev.getName());
				// Skips the receive test, since a send event needs no further handling.
				continue;
			}
			if (impl instanceof ReceiveOperationEvent)
			{
				ReceiveOperationEvent ev = (ReceiveOperationEvent) impl;
				Operation op = ev.getOperation();
				if (op==null)
					continue;
				cbMessage m = uml.getMessage(op.getName());
				if (m!=null)
					m.getReceiveEvent().setNameOnRSA(ev.getName());
			}
		}
	}
	
//	SM are relate to class 
	private void read_class_statemachine() {
		// A second pass over the classes; uml.getClass finds each one because read_class has
		// already added it.
		for (PackageableElement impl :  _package.getPackagedElements()) {
			if (impl instanceof org.eclipse.uml2.uml.Class) {			
				org.eclipse.uml2.uml.Class c = (org.eclipse.uml2.uml.Class) impl;
				String name = c.getName();
				cbClass cbC = uml.getClass(name);
				for (Behavior beh : c.getOwnedBehaviors()){
					if (beh instanceof StateMachine){
						StateMachine sm = (StateMachine) beh;
						String sm_name = sm.getName();
						// Each StateMachine behavior becomes a cbStateMachine attached to its
						// class and, after its content is read, registered in uml under the class
						// name.
						cbStateMachine cbsm =new cbStateMachine(cbC,uml);
						cbC.addStateMachine(cbsm);
						cbsm.setName(sm_name);
						// All regions and nodes are read before any transition, because
						// transitions find their source and target nodes by name.
						for (Region r:sm.getRegions()){
							read_class_statemachine_regionandnode(r,cbsm,null);
						}
						for (Region r:sm.getRegions()){
							read_class_statemachine_transition(r,cbsm);
						}	
						uml.addStateMachine(name, cbsm);
					}
				}
			}
		}	
	}
	
	/**
	 * Builds the region tree recursively: a null upper marks a top-level region, which is added to
	 * the machine and set as its top; otherwise the region is attached under the composite node
	 * upper.
	 */
	private void read_class_statemachine_regionandnode(Region r,cbStateMachine cbsm,cbNode upper){
		cbRegion cbr = null;
		if (upper == null){
			cbr = new cbRegion(r.getName(), cbsm);
			cbsm.addRegion(cbr);
			cbsm.setRegionTop(cbr);
		}else{
			cbr = cbsm.addRegion(r.getName(), upper);
		}
		
		// FinalState is a subtype of State in UML2, hence the exclusion in the first test; of the
		// pseudostates only initial ones are kept, so choice, junction and other kinds are
		// dropped.
		for (Vertex v:r.getSubvertices()){
			if (v instanceof State && !(v instanceof FinalState)){
				State s = (State) v;
				if (s.isComposite()){
					cbNode cs = cbsm.addNode(s.getName(), StateSort.compositeState, cbr);
					for (Region subr:s.getRegions()){
						read_class_statemachine_regionandnode(subr,cbsm,cs);
					}
				}else{
					cbsm.addNode(s.getName(), StateSort.simpleState, cbr);
				}
			}else if (v instanceof FinalState){
				FinalState fs = (FinalState) v;
				cbsm.addNode(fs.getName(), StateSort.finalState, cbr);
			}else if (v instanceof Pseudostate){
				PseudostateKind kind = ((Pseudostate)v).getKind();
				if (kind == PseudostateKind.INITIAL_LITERAL)
					cbsm.addNode(v.getName(), StateSort.initialPseudoState, cbr);
			}
		}
	}

	
	/**
	 * Patterns applied to each effect statement: "send <word> to", "<word>.<word>(", "reply to",
	 * and any "=" anywhere.
	 */
	Pattern asynccall = Pattern.compile( "^send \\w* to" );
	Pattern synccall = Pattern.compile( "^\\w+\\.\\w+\\(" );
	Pattern reply = Pattern.compile( "^reply to" );
	Pattern assign = Pattern.compile( "=" );

	/**
	 * Reads this region's transitions, then recurses into the regions of its composite states;
	 * source and target nodes are looked up by name only, across the whole machine.
	 */
	private void read_class_statemachine_transition(Region r,cbStateMachine cbsm){
		cbClass cbc= cbsm.getCbClass();
		for (Transition tr: r.getTransitions()){
			Vertex source = tr.getSource();
			Vertex target = tr.getTarget();
			cbNode s = cbsm.getNode(source.getName());
			cbNode t = cbsm.getNode(target.getName());
			// The transition is added before its effect and triggers are read, so both are set on
			// it.
			cbTransition cbtr = cbsm.addTransition(s, t);
			
//			add Effect
			Behavior beh = tr.getEffect();
			if (beh!=null && beh instanceof OpaqueBehavior){
				for (String _body:((OpaqueBehavior) beh).getBodies()){
					// Each body is split on semicolons, so "send pay to shop;done = true" gives
					// two statements checked separately.
					String[] bodies = _body.trim().split(";");
					for (int i = 0;i<bodies.length;i++){
						String body = bodies[i];
//						send A to B
						Matcher m = asynccall.matcher(body);
						// The four tests are independent, so one statement can match more than
						// one; each match builds a new one-statement cbBehavior and passes it to
						// setEff.
						if (m.find()){
							// For "send pay to shop" the second word, "pay", is the message name.
							String[] array = body.split(" ");
							cbMessage op = uml.getMessage(array[1]);
							cbClass owner = uml.getOwner(op);
							// The target attribute is the first attribute of this class typed by
							// the message owner, or a new one named after the owner in lower case,
							// so owner "Shop" gives attribute "shop"; when the owner is null it
							// stays null.
							cbAttribute atr = null;
							if (owner!= null){
								Set<cbAttribute> set =  cbc.getAttribute(owner);
								if (set.isEmpty()){
									atr = new cbAttribute(owner.getName().toLowerCase(), new cbType(owner.getName()));
								}else{
									atr = set.iterator().next();
								}
								cbc.addAttribute(atr);
							}
							Statement st = Statement.AsyncCallOp(atr, op, null);
							cbBehavior cbeh = new cbBehavior(null);
							cbeh.addStatement(st);
							cbtr.setEff(cbeh);
						}
//						synchronous call
						m = synccall.matcher(body);
						if (m.find()){
							// For "shop.pay()" the part after the dot is "pay()", and removing
							// "()" leaves the message name "pay".
							String[] array = body.split("\\.");
							String operation = array[1];
							operation = operation.replace("()", "").trim();
							cbMessage op = uml.getMessage(operation);
							cbClass owner = uml.getOwner(op);
							cbAttribute atr = null;
							if (owner!= null){
								Set<cbAttribute> set =  cbc.getAttribute(owner);
								if (set.isEmpty()){
									atr = new cbAttribute(owner.getName().toLowerCase(), new cbType(owner.getName()));
								}else{
									atr = set.iterator().next();
								}
								cbc.addAttribute(atr);
							}
							Statement st = Statement.SyncCallOp(atr, op, null);
							cbBehavior cbeh = new cbBehavior(null);
							cbeh.addStatement(st);
							cbtr.setEff(cbeh);
						}
//						reply to A
						m = reply.matcher(body);
						if (m.find()){
							// For "reply to pay" the third word is the synchronous call name; the
							// statement uses its partner, which is the reply message paired during
							// diagram reading.
							String[] array = body.split(" ");
							String operation = array[2];
							operation = operation.trim();
							cbMessage op = uml.getMessage(operation);
							cbMessage rep  =op.getPartnerMessage();		
							Statement st = Statement.Reply(rep, null);
							cbBehavior cbeh = new cbBehavior(null);
							cbeh.addStatement(st);
							cbtr.setEff(cbeh);
						}
//						m = ...
						m = assign.matcher(body);
						if (m.find()){
							// For "paid = true" the attribute is "paid", created with the boolean
							// type when the class has no attribute of that name.
							String[] array = body.split("=");
							String atrname = array[0].trim();
							cbAttribute atr = cbc.getAttribute(atrname);
							if (atr == null){
								atr = new cbAttribute(atrname, UML.bool);
								cbc.addAttribute(atr);
							}
							Statement st = Statement.EventOccured(atr);
							cbBehavior cbeh = new cbBehavior(null);
							cbeh.addStatement(st);
							cbtr.setEff(cbeh);
						}
					}
				}
			}
//			guard is not read
//			add trig
			for (Trigger trig:tr.getTriggers()){
				// Trigger events are matched by the names stored in read_event; events with no
				// match are skipped.
				Event ev = trig.getEvent();
				if (ev!=null){
					String ev_name = ev.getName();
					cbEvent cbev = uml.getEventByRSAName(ev_name);
					if (cbev!=null){
						cbtr.addTrig(cbev);
					}
				}
			}
		}
		// Recursion covers transitions owned by regions of composite states at any depth.
		for (Vertex v:r.getSubvertices()){
			if (v instanceof State){
				State s = (State) v;
				if (s.isComposite()){
					for (Region subr:s.getRegions()){
						read_class_statemachine_transition(subr,cbsm);
					}
				}
			}
		}
	}

	
	
	
	//Write
	public void write(){
		write_class();
		write_communication_diagram();
		write_statemachine();
	}
	
	/**
	 * Two passes: the first creates every missing class so the second can find each one by name
	 * when adding attributes.
	 */
	private void write_class(){
		
//			 create class
//		for class
		for (cbClass cbc: uml.getClasses()){
			org.eclipse.uml2.uml.Class c = getClass(cbc.getName());
			if (c == null){
				c = UMLFactory.eINSTANCE.createClass();
				c.setName(cbc.getName());
				_package.getPackagedElements().add(c);
			}
		}
//		for attribute
		for (cbClass cbc: uml.getClasses()){
			org.eclipse.uml2.uml.Class c = getClass(cbc.getName());
			for (cbAttribute cbatr:cbc.getAttributes()){
				// An attribute is added only when the class has no property of that name; its type
				// is searched in the package and then in imported packages, and a primitive type
				// of that name is created in the package as a last step.
				Property atr = getAttribute(cbatr.getName(), c);
				if (atr == null){
					Type type = getType(cbatr.getType().getName());
					if (type == null){
						type = _package.createOwnedPrimitiveType(cbatr.getType().getName());
					}
					c.createOwnedAttribute(cbatr.getName(), type);
				}
			}
		}
	}
	
	private void write_communication_diagram(){
		
	}

	/**
	 * A diagram is created only when createStateMachine returns a new machine; it is named after
	 * that machine.
	 */
	private void write_statemachine(){
		for (cbClass cbc: uml.getClasses()){
			org.eclipse.uml2.uml.Class c = getClass(cbc.getName());
			number =0;
			for (cbStateMachine cbsm: cbc.getStateMachines()){
				StateMachine sm= createStateMachine(c, cbsm);
				if (sm != null){
					IUMLDiagramHelper helper = UMLModeler.getUMLDiagramHelper();
					Diagram dgm = helper.createDiagram(sm, UMLDiagramKind.STATECHART_LITERAL, sm);
					dgm.setName(sm.getName());
				}
			}
		}
	}
	
	/**
	 * Matches a class by the given name or by its partner in dict_class, so for an entry {"Shop",
	 * "s"} both "Shop" and "s" find class Shop; when no partner exists the second test compares
	 * with null and fails.
	 */
	private org.eclipse.uml2.uml.Class getClass(String class_name){
		for (Object object:_package.getPackagedElements()){
			if (object instanceof org.eclipse.uml2.uml.Class){
				org.eclipse.uml2.uml.Class classObject = (org.eclipse.uml2.uml.Class) object;
				if (classObject.getName().equals(class_name) 
						|| classObject.getName().equals(getClassName(class_name)))
					return classObject;
			}
		}
		return null;
	}
	
	/**
	 * Returns the other half of the first pair that contains the name, in either position, or
	 * null.
	 */
	private String getClassName(String name){
		for (String[] list: dict_class)
		{
			if (list[0].equals(name))
				return list[1];
			if (list[1].equals(name))
				return list[0];
		}
		return null;
	}
	
	/**
	 * Package-owned types are searched before those of imported packages; the first name match
	 * wins.
	 */
	private Type getType(String type_name){
		for (Type t:_package.getOwnedTypes()){
			if (t.getName().equals(type_name))
				return t;
		}
		for (org.eclipse.uml2.uml.Package p :_package.getImportedPackages()){
			for (Type t1:p.getOwnedTypes()){
				if (t1.getName().equals(type_name))
					return t1;
			}
		}
		return null;
	}
	
	private Property getAttribute(String atr_name,org.eclipse.uml2.uml.Class c){
		for (Property atr: c.getOwnedAttributes()){
			if (atr.getName().equals(atr_name))
				return atr;
		}
		return null;
	}
	
	/**
	 * Returns null when the class already owns a behavior with the cbsm's name; otherwise the new
	 * name starts at "StateMachine" plus the behavior count plus one and counts upward, so with
	 * two behaviors and "StateMachine3" taken it becomes "StateMachine4".
	 */
	private StateMachine createStateMachine(org.eclipse.uml2.uml.Class c,cbStateMachine cbsm){
		if (c.getOwnedBehavior(cbsm.getName())!= null)
			return null;
		EList<Behavior> behs = c.getOwnedBehaviors();
		String name = "StateMachine"+(behs.size()+1);
		int i = behs.size()+1;
		while (c.getOwnedBehavior(name)!=null)
			name = "StateMachine" + (++i);
		StateMachine state_machine = UMLFactory.eINSTANCE.createStateMachine();
		// The factory instance only supplies its eClass, so createOwnedBehavior builds and owns a
		// StateMachine.
		Behavior beh = c.createOwnedBehavior(name, state_machine.eClass());
		// All nodes are written before transitions, because transitions find their vertices by
		// name in the new machine.
		for (cbRegion cbr: cbsm.getRegionTop()){
			write_statemachine_nodes(cbr,(StateMachine)beh,null);
		}
		for (cbTransition cbt :cbsm.getTransitions()){
			// Each transition is placed in the region that holds its source node.
			write_statemachine_transition(cbt, cbsm.getRegion(cbt.getSrc()),(StateMachine)beh);
		}
		
		return (StateMachine)beh;
	}
	
	/**
	 * A null upper puts the region directly on the machine; otherwise it goes on that composite
	 * state, and composite nodes recurse with their created vertex as the new upper.
	 */
	private void write_statemachine_nodes(cbRegion cbr,StateMachine sm, State upper){
		Region r = null;
		if (upper == null)
			r = sm.createRegion(cbr.getName());
		else
			r= upper.createRegion(cbr.getName());
		for (cbNode cbn: cbr.getNodes()){
			if (cbn.getSort().equals(StateSort.compositeState)){
				State state = UMLFactory.eINSTANCE.createState();
				Vertex vertex = r.createSubvertex(cbn.getName(), state.eClass());
				for (cbRegion cbr2 :cbn.getRegions()){
					write_statemachine_nodes(cbr2, sm, (State) vertex);
				}
			}else if (cbn.getSort().equals(StateSort.finalState)){
				FinalState state = UMLFactory.eINSTANCE.createFinalState();
				r.createSubvertex(cbn.getName(), state.eClass());
			}else if (cbn.getSort().equals(StateSort.initialPseudoState)){
				Pseudostate state = UMLFactory.eINSTANCE.createPseudostate();
				state.setKind(PseudostateKind.INITIAL_LITERAL);
				r.createSubvertex(cbn.getName(), state.eClass());
			}else if (cbn.getSort().equals(StateSort.simpleState)){
				State state = UMLFactory.eINSTANCE.createState();
				r.createSubvertex(cbn.getName(), state.eClass());
			}
		}
	}
	
	/**
	 * The name starts as the counter plus ": " and createTrigger appends each trigger name and a
	 * space, so counter 3 with trigger "pay_receive" gives "3: pay_receive ".
	 */
	private void write_statemachine_transition(cbTransition cbt,cbRegion cbr,StateMachine sm){
		Region r = getRegion(cbr.getName(), sm);
		Transition t = r.createTransition("" + (number++) + ": ");
		t.setSource(getVertex(cbt.getSrc().getName(), sm));
		t.setTarget(getVertex(cbt.getTgt().getName(), sm));
		//effect
		if (cbt.getEff()!= null && cbt.getEff().getStatementContent() != null ){
			createEffect(t,cbt);
		}
		// trigger
		createTrigger(t,cbt);
		// guard
		if (cbt.getGrd()!= null && cbt.getGrd().getStatementContent() != null ){
			createGuard(t,cbt);
		}
	}
	
	/**
	 * Depth-first search by region name through nested composite states; the first match wins, and
	 * null means no region has that name.
	 */
	private Region getRegion(String name,StateMachine sm){
		for (Region r2 :sm.getRegions()){
			Region r = _getRegion(name,r2);
			if (r != null)
				return r;
		}
		return null;
	}
		
	private Region _getRegion(String name,Region r){
		if (r.getName().equals(name))
			return r;
		Region r3 =null;
		for (Vertex v: r.getSubvertices()){
			if (v instanceof State){
				if (((State)v).isComposite()){
					for (Region r2: ((State)v).getRegions()){
						r3 = _getRegion(name, r2);
						if (r3 != null)
							return r3;
					}
				}
			}
		}
		return r3;
	}
	
	/**
	 * Depth-first search by vertex name; a vertex is tested before the regions it contains, and
	 * null means none matched.
	 */
	private Vertex getVertex(String name,StateMachine sm){
		for (Region r : sm.getRegions()){
			Vertex v = _getVertex(name, r);
			if (v != null)
				return v;
		}
		return null;
	}
	
	private Vertex _getVertex(String name,Region r){
		Vertex v3 =null;
		for (Vertex v : r.getSubvertices()){
			if (v.getName().equals(name))
				return v;
			if (v instanceof State){
				if (((State)v).isComposite()){
					for (Region r2: ((State)v).getRegions()){
						v3 = _getVertex(name, r2);
						if (v3 != null)
							return v3;
					}
				}
			}
		}
		return v3;
	}
	
	/**
	 * The effect statement text serves both as the name of the new opaque behavior and as its
	 * single body.
	 */
	private void createEffect(Transition t,cbTransition cbt){
		String effect_value = cbt.getEff().getStatementContent().replaceAll("", "");
		OpaqueBehavior OB = UMLFactory.eINSTANCE.createOpaqueBehavior();
		Behavior effect = t.createEffect(effect_value, OB.eClass());
		OpaqueBehavior ope_effect = (OpaqueBehavior)effect;
		ope_effect.getBodies().add(effect_value);
		ope_effect.getLanguages().add("");
	}
	
	/**
	 * One trigger is created per event, named after it, and each name is also appended to the
	 * transition name.
	 */
	private void createTrigger(Transition t,cbTransition cbt){
		for (cbEvent ev:cbt.getTriggers()){
			Trigger trig = t.createTrigger(ev.getName());
			t.setName(t.getName()+trig.getName()+" ");
		}
		
	}
	
	/**
	 * The guard is written only when some class operation name ends with the message name taken
	 * from the guard text; when several match, the last one scanned is used.
	 */
	private void createGuard(Transition t,cbTransition cbt){
		String str_set =getMessageNameInGuard(cbt.getGrd().getStatementContent());
	
		
		Operation ope = null;
		for (Object object: _package.getOwnedElements()){
			if (object instanceof org.eclipse.uml2.uml.Class){
				for (Operation operation : ((org.eclipse.uml2.uml.Class)object).getOperations()){
					if (operation.getName().endsWith(str_set)){
						ope = operation;
					}
				}
			}
		}
		if (ope == null)
			return;
		
		// A guard named "guard" is created only if none exists, and an existing specification is
		// reused, with the guard text added as another body.
		Constraint constrain = t.getGuard();
		if (constrain == null)
			constrain = t.createGuard("guard");
		OpaqueExpression exp =(OpaqueExpression) constrain.getSpecification();
		if (exp == null){
			exp = UMLFactory.eINSTANCE.createOpaqueExpression();
		}
		exp.getLanguages().add("");
		exp.getBodies().add(cbt.getGrd().getStatementContent());
		constrain.setSpecification(exp);
	}
	
	/**
	 * Strips the event suffix and semicolon, so "pay_send == true;" becomes "pay".
	 */
	private static String getMessageNameInGuard(String m_name){
		return m_name.replace("_send == true", "")
				.replace("_receive == true", "").replace(";", "").trim();
	}
	

		/**
		 * Prompt text passed to SelectDialog when classes are chosen for synthesis.
		 */
		private static	String	messageCreateSM = "";
	
	/**
	 * Prompt text passed to SelectDialog when classes are chosen for conformance checking.
	 */
	private static String	messageNorreNia = "";

	/**
	 * For each base value the set holds the value itself plus one variant: with "_" appended when
	 * head is true, with "_" prepended otherwise.
	 */
	public static Set<String> set_reply_set(boolean head){
		String[] values = {"" ,"", ""};
		Set<String> replys = new HashSet<>();
		for (String value : values)
		{
			replys.add(value);
			if (head)
				replys.add(value+"_");
			else
				replys.add("_"+value);
		}
		return replys;
	}
	
	
	
	/**
	 * When true, every collaboration and class is selected without a dialog.
	 */
	private boolean all;
	/**
	 * Lower-cased class names chosen by setCreatedClass; null until that method has run.
	 */
	private Set<String>  class_names ;
	/**
	 * The last communication diagram built by createCDs; synthesis and conformance both read from
	 * it.
	 */
	private CommunicationDiagram cd;
	/**
	 * Set when no collaboration was chosen; createStateMachine then does nothing.
	 */
	private boolean cancel;
	private Set<String> CDname_list;
	
//	select which CDs should be used to creat sm
	public Connect (org.eclipse.uml2.uml.Package _package,boolean all){
		Start(all);
		this._package = _package;
		try{
			if (all){
				for (String CDname : getCDsname())
					CDname_list.add(CDname);
			}else{
				SelectDialog dialog = new SelectDialog(getCDsname(), "");
				CDname_list = dialog.getCheckd();
				dialog =null;
			}
			// An empty selection returns early, leaving cd null.
			if (CDname_list.size() ==0){
				cancel = true;
				return;
			}
			String CDname = null;
			// Each createCDs call replaces cd, so cd ends up holding the diagram of the last name
			// in the set's iteration order.
			for (String name : CDname_list){
				CDname = name;
				createCDs((Collaboration)_package.getPackagedElement(CDname));
			}
		}catch(ErrorOccur e){
			e.showMessage();
		}
	}
 
//	use the given collaboration as cd
	public Connect (Collaboration collaboration,boolean all){
		Start(all);
		this._package = (org.eclipse.uml2.uml.Package)collaboration.eContainer();
		try {
			createCDs(collaboration);
		} catch (ErrorOccur e) {
			e.showMessage();
		}
		
	}
	
//	flat: projection = true; CSCB = false
	public void createStateMachine(boolean flat){
		// Classes are chosen before the cancel check, so a dialog may appear even when no
		// collaboration was chosen.
		setCreatedClass(messageCreateSM);
		if (cancel)
			return;
		try{
			if (flat)
				uml.createSMfromCD(StateMachineSynthesizer.MODE_PROJECTION_MAX);
			else
				uml.createSMfromCD(StateMachineSynthesizer.MODE_CSCB_MAX);
		}catch(ErrorOccur e){
			e.showMessage();
		}
	}

	/**
	 * Delegates to the current UML, which must already hold the synthesized machines.
	 */
	public void checkRealizability(){
		uml.checkRealizability();
	}
	
	/**
	 * week and strictly map to the three check modes; when both are false the report is empty.
	 */
	public String getConformanceReport(boolean week,boolean strictly, boolean language){
		if (week && strictly)
			return getConformanceReport(SMForConformance.check_way.both, language);
		if (week && !strictly)
			return getConformanceReport(SMForConformance.check_way.week, language);
		if (!week && strictly)
			return getConformanceReport(SMForConformance.check_way.strictly, language);
		return "";
	}
	
	/**
	 * The report starts with a fixed header and extra text when language is true, then appends the
	 * SMForConformance report for each state machine of each chosen class in cd.
	 */
	public String getConformanceReport(SMForConformance.check_way way, boolean language){
		String report = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0601@";	
		if (language)
			report +="\ufffd\ufffd\ufffd\ufffd";
		else
			report +="";
		report += "";
		setCreatedClass(messageNorreNia);
		for (cbClass _class : getClassSet()){
			for (cbStateMachine sm : _class.getStateMachines())
				report += new SMForConformance(cd, _class, sm).getConformanceReport(way, language);
		}
		return report;
	}
	
	public CommunicationDiagram getCD(){
		return cd;
	}
	
	/**
	 * A class of cd is kept when its lower-cased name ends with any chosen name, so choosing
	 * "shop" keeps both "Shop" and "MyShop".
	 */
	private Set<cbClass> getClassSet(){
		Set<cbClass> class_set = new HashSet<>();
		for (cbClass _class: cd.getClasses()){
			for (String name:class_names){
				if (_class.getName().toLowerCase().endsWith(name)){
					class_set.add(_class);
				}
			}
		}
		return class_set;
	}
	public UML getUML(){
		return uml;
	}
	
	public org.eclipse.uml2.uml.Package getPackage(){
		return _package;
	}	
	
	public Set<String> getCDnameList(){
		return CDname_list;
	}

	/**
	 * Resets every per-run field; the package itself is set by the calling constructor.
	 */
	private void Start(boolean all){
		this.all = all;
		uml = new UML();
		dict_class = new HashSet<>();
		cancel = false;
		CDname_list = new HashSet<>();
	}
	
	/**
	 * Collects trimmed collaboration names, so duplicate names collapse into one entry.
	 */
	private String[] getCDsname() throws ErrorOccur{
		Set<String> CDnames = new HashSet<>();
		for (Object impl :  _package.getPackagedElements()) {
			if (impl instanceof Collaboration) {
				CDnames.add(((Collaboration) impl).getName().trim());
			}
		}
		if (CDnames.size() == 0)
			new ErrorOccur("", "");
		String[] array = new String[CDnames.size()];
		int i = 0;
		for (String name :CDnames)
			array[i++] = name;
		return array;
	}
	
	/**
	 * Each collaboration part's type is tested for being owned by the package, and then only the
	 * first Interaction is turned into cd.
	 */
	private void createCDs(Collaboration CI) throws ErrorOccur{
		for (Object _class: CI.getOwnedAttributes())
		{
			Property class_property = (Property)_class;
			if (!_package.getOwnedElements().contains(class_property.getType()))
				new ErrorOccur("", "");

		}
		for (Object object : CI.getOwnedBehaviors()){
			if (object instanceof Interaction){
				cd = new CommunicationDiagram(uml,CI.getName().trim()
						+"_"+((Interaction) object).getName().trim());				
				createCDcontent(cd ,(Interaction) object);
				break;
			}
		}
	}
	
	/**
	 * Same steps as the diagram reading in read(), but lifelines, connectors and messages are
	 * filtered by type, the message type is always "void", and a reply's owner comes from
	 * nowCD.getClass of the sender.
	 */
	private void createCDcontent(CommunicationDiagram nowCD,Interaction II) throws ErrorOccur
	{		
		for (Object object: II.getLifelines())
			if (object instanceof Lifeline)
			{
				Lifeline life_object = (Lifeline) object;
//				保存名字以及代码の対応
				String[] className_relation = new String[] { life_object.getRepresents().getType().getName(), life_object.getName() };
				dict_class.add(className_relation);
					// get life name and type name
				nowCD.addClass(life_object.getName(), 
						life_object.getRepresents().getType().getName().trim());
			}
		
		for (Object object:II.getOwnedConnectors())
			if (object instanceof Connector)
			{
				String[]  ends =getConnectionEnds(((Connector) object).getEnds());
				nowCD.addConnection(ends[0], ends[1]);
			}
		Set<String> sM = new HashSet<String>();
		for (Object object:II.getMessages())
			if (object instanceof Message)
			{
				Message message = (Message) object;
				String name = message.getName().trim();
				cbClass owner = nowCD.getLifeline(getSRclass(message,false)).getCbclass();
				// non-async messages: remember sync ones, reply ones belong to their sender
				if (message.getMessageSort() != MessageSort.ASYNCH_CALL_LITERAL)
				{
					if (message.getMessageSort() == MessageSort.SYNCH_CALL_LITERAL)
						sM.add(name);
					else if (message.getMessageSort() == MessageSort.REPLY_LITERAL)
					{
						owner = nowCD.getClass(getSRclass(message, true));
						name = reply_head+name;
					}
				}							
				// add this message into the Message set of "nowCD"
				String type_name = "void";

				nowCD.addMessage(owner, name, type_name, 
						getMessageSort(message.getMessageSort()), name+"_send", name+"_receive");
				
				nowCD.addLine(getSRclass(message, true),getSRclass(message,false),name);
			}
		// if the message is a sync message, then in CD, two message (request and reply)  are considered 
		for (String message_name: sM)
		{
			cbMessage sync_message = nowCD.getMessage(message_name);
			cbMessage reply = nowCD.getMessage(reply_head+message_name);
			sync_message.setPartnerMessage(reply);
		}
		
		for (Object object : II.getMessages())
			if (object instanceof Message)
			{
				String name = ((Message) object).getName().trim();
				if (((Message) object).getMessageSort() == MessageSort.REPLY_LITERAL){
					name =reply_head+ name;
					
				}
				// comments on a message list its preceding messages
				for (Object comentObject:((Message) object).getOwnedComments()){
					if (comentObject instanceof Comment){
						String body =((Comment) comentObject).getBody();
						
						Pattern p = Pattern.compile(""); 
	            		Matcher m = p.matcher(body);
	            		body = m.replaceAll("");
	            		String[] array =body.split(",");
	            		for (String s : array) {
	            			if (s!= null){
	            				String pre_name = s.trim().replace("", "");
	            				if(pre_name.endsWith(name))
	            					name = reply_head+ name;
	            				nowCD.addRelation(pre_name,name );
	            			}
	            		}
					}
				}
				
			}
//		for sync and reply call: set reply next node of sync
		for (String message_name: sM)
			nowCD.addRelation(message_name,reply_head+message_name);
		nowCD.createEventRelation();
	}
	
	/**
	 * Message sorts other than the three call kinds map to null.
	 */
	private cbMessageSort getMessageSort(MessageSort type){
		if (type == MessageSort.ASYNCH_CALL_LITERAL)
			return cbMessageSort.asyncCall;
		else if (type == MessageSort.SYNCH_CALL_LITERAL)
			return cbMessageSort.syncCall;
		else if (type == MessageSort.REPLY_LITERAL)
			return cbMessageSort.reply;
		else
			return null;
	}

	/**
	 * Returns the trimmed name of the first lifeline covered by the message's send or receive
	 * occurrence; when the event is not a MessageOccurrenceSpecification or covers no lifeline,
	 * null is returned.
	 */
	private String getSRclass(Message message,boolean send) throws ErrorOccur{
		Object event;
		String sr;
		if (send)
		{
			event = message.getSendEvent();
			sr = "";
		}
		else
		{
			event = message.getReceiveEvent();
			sr = "";
		}
		if (event instanceof MessageOccurrenceSpecification) 
		{
			EList<Lifeline> covereds =((MessageOccurrenceSpecification)event).getCovereds();
			if (covereds.size()!=1)
				new ErrorOccur("", sr+"");
			for (Object object : covereds){
				if (object  instanceof Lifeline)
					return  ((Lifeline) object).getName().trim();
				else
					new ErrorOccur("", sr+"");
			}
		}
		else
			new ErrorOccur("", sr+"");
		return null;
	}
	
	/**
	 * Returns the role names of the first and second ends in that order; a count other than two,
	 * or a non-ConnectorEnd, is logged.
	 */
	private String[] getConnectionEnds(EList<ConnectorEnd> ends){
		if (ends.size() != 2)
			MessageLogger.InfoLog("error in getConnectionEnds");
		if ((ends.get(0) instanceof ConnectorEnd) && (ends.get(1)) instanceof ConnectorEnd)
		{}
		else
			MessageLogger.InfoLog("error in getConnectionEnds");
		ConnectorEnd class1 = ends.get(0);
		ConnectorEnd class2 = ends.get(1);
		String[] array = new String[] {class1.getRole().getName().trim(),class2.getRole().getName().trim()};
		return array;
	}
	
	/**
	 * True when some chosen package class has a collaboration part whose name equals this class's
	 * name.
	 */
	public boolean checkClassCanCreate(cbClass nowClass){
		for (org.eclipse.uml2.uml.Class _class:getClassess())
			if (nowClass.getName().equals(getCommunicationClassName(_class)))
				return true;
		return false;
	}
	/**
	 * Names are trimmed and lower-cased; with all every class is chosen, otherwise the user ticks
	 * them in a dialog that shows report.
	 */
	private void setCreatedClass(String report){
		String[] array = new String[uml.getClasses().size()];
		int i = 0;
		for (cbClass nowClass: uml.getClasses())
			array[i++] = nowClass.getName().trim().toLowerCase();
		class_names = new HashSet<>();
		if (all){
			for (String class_name :array)
			{
				class_names.add(class_name);
			}
		}
		else{
			SelectDialog dialog = new SelectDialog(array, report);
			class_names = dialog.getCheckd();
		}
		
	}
	
	/**
	 * A class is included when its dict_class partner name is among the chosen names, so
	 * setCreatedClass must have run first.
	 */
	public Set<org.eclipse.uml2.uml.Class> getClassess(){
		Set<org.eclipse.uml2.uml.Class> _classess = new HashSet<org.eclipse.uml2.uml.Class>();
		for (Object object:_package.getPackagedElements()){
			if (object instanceof org.eclipse.uml2.uml.Class){
				org.eclipse.uml2.uml.Class classObject = (org.eclipse.uml2.uml.Class) object;
				if (class_names.contains(getClassName(classObject.getName())))
					_classess.add(classObject);
			}
		}
		return _classess;
	}
	
	/**
	 * Searches collaborations in owned-element order and returns the name of a part typed by this
	 * class from the first collaboration that has one; within it the last such part wins, and null
	 * means none.
	 */
	public String getCommunicationClassName(org.eclipse.uml2.uml.Class _class){
		for (Object object : _package.getOwnedElements()){
			if (object instanceof Collaboration)
			{
				String str = "";
				for (Property pro :((Collaboration)object).getOwnedAttributes()){
					if (pro.getType() == _class)
						str = pro.getName();
				}
				if (!str.isEmpty())
					return str;
			}
		}
		return null;
	}
	
	/**
	 * Destroys at most one client-less dependency per call and reports whether it did.
	 */
	private boolean formatAttribute(){
		for (Object object : _package.getOwnedElements())
			if (object instanceof Dependency){
				if (((Dependency)object).getClients().size() == 0)
				{
					((Dependency)object).destroy();
					return true;
				}
			}
		return false;
	}
	
	/**
	 * The message name is placed inside a regular expression, so any property whose name contains
	 * it matches, and characters such as "." keep their regex meaning.
	 */
	private Property getProperty(org.eclipse.uml2.uml.Class _class, String message_name){
		for (Property pro : _class.getAttributes())
			if (pro.getName().matches(".*"+message_name + ".*"))
				return pro;	
		return null;
	}
	
	public void setGuardDependency(Transition transition, ConnectSupport support){
//		guard
		if (transition.getGuard() == null)
			return ;
		// A guard named "pay_send == true" reduces to "pay_send" after removing "==" and "true",
		// and a property containing that text gets a dependency from the transition.
		Property pro = getProperty(support.getThisClass(), 
				transition.getGuard().getName().trim().replace("==", "")
								.replace("true", "").trim());
		if (pro != null)
			transition.createDependency(pro);
	}	
	
	public void setEffectDependency(Transition transition,ConnectSupport support){
//		effect
		if (transition.getEffect() == null)
			return ;
		// Effect name parts split on "; " that start with "send" link to an operation, and parts
		// ending in "_send=true" link to the property named by the part before "=true".
		for (String str  : transition.getEffect().getName().split("; ")){
			if (str.startsWith("send"))
			{
				Operation ope = getOperation(str);
				if (ope!=null)
					transition.getEffect().createDependency(ope);
			}
			else if (str.endsWith("_send=true"))
			{
				Property pro = getProperty(support.getThisClass(), str.replace("=true", "").trim());
				if (pro != null)
					transition.getEffect().createDependency(pro);
			}
		}
	}
	
	public void setTrigDependency(Transition transition,ConnectSupport support){
//		trig
		if (transition.getTriggers().size() == 0)
			return ;
		// The operation name is the transition name with "_receive" removed, searched in the
		// support's class.
		Operation ope = getOperation(support.getThisClass(), 
				transition.getName().replace("_receive", "").trim());
		if (ope!=null)
			transition.createDependency(ope);
		
	}
	
	private Operation getOperation(String value){
		// For "send pay to shop" the second word "pay" is the operation and the fourth word "shop"
		// names the class, resolved by getClass.
		return getOperation(getClass(value.split(" ")[3]), value.split(" ")[1]);
	}
	
	/**
	 * Exact name match only; the first matching operation is returned, or null.
	 */
	private Operation getOperation(org.eclipse.uml2.uml.Class _class, String message_name){
		for (Operation ope : _class.getOperations())
			if (ope.getName().equals(message_name))
				return ope;
		return null;
	}
	
	/**
	 * For each message whose name starts with reply_head, the prefix is removed and candidate
	 * names are built with every head and tail variant from set_reply_set; the first message whose
	 * candidates include reply_name is returned, or null.
	 */
	public static cbMessage equalReply(CommunicationDiagram nowCD,String reply_name){
		Set<String> reply_head_set = set_reply_set(true);
		Set<String> reply_end_set = set_reply_set(false);
		for (cbMessage message :nowCD.getMessages()){
			if (!message.getName().startsWith(reply_head))
				continue;
			Set<String> string_set = new HashSet<>();
			String m_name = message.getName();
			m_name = m_name.replace(reply_head, "");
			for (String str :reply_head_set)				
				string_set.add(str +m_name);
			for (String str :reply_end_set)				
				string_set.add(m_name+ str);
			if (string_set.contains(reply_name)){
				return message;
			}
		}
		return null;
	}
}
