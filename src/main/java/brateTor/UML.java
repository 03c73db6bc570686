/*
 * Holds a whole model in name-keyed maps of types, messages, communication diagrams and classes,
 * plus a set of the send and receive events of messages added through addMessage. The add methods
 * build each object and wire it into its owner class. Types are looked up by name, so a type must
 * be registered, or be one of the three built-ins, before a class or message refers to it;
 * otherwise its type is null. createSMfromCD runs check first, which gathers consistency errors in
 * the shared ErrorOccur and passes them to ErrorCheck, and then synthesizes state machines for
 * each diagram and attaches them to their classes.
 */
package brateTor;

import brateTor.cd.CommunicationDiagram;
import brateTor.sm.cbStateMachine;

import connect.ErrorOccur;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UML {
	/**
	 * The built-in types are static, so every UML object's T map holds these same instances under
	 * "Boolean", "Integer" and "String".
	 */
	public static final cbType bool = new cbType("Boolean");
	public static final cbType integer = new cbType("Integer");
	public static final cbType string = new cbType("String");
	
	public static final String StronglyRealizable="The choreography is strongly realizable.";
	public static final String WeaklyRealizable="The choreography is weakly realizable.";
	public static final String NotRealizable="The choreography is not realizable.";
	public static final String ViolateAssumption="The choreography does not satisfy the ... asumption.";
	
	/**
	 * Created once in the constructor and shared by every call to check; getError exposes it to
	 * callers.
	 */
	private ErrorOccur error_occur;
	
	// Type Name -> type
	Map<String,cbType> T = new HashMap<String,cbType>();

	// Message Name -> message
	Map<String,cbMessage> M = new HashMap<String,cbMessage>();

	// CD Name -> Communication Diagram
	Map<String,CommunicationDiagram> CD = new HashMap<String,CommunicationDiagram>();

	// Class Name -> class
	Map<String,cbClass> C = new HashMap<String,cbClass>();

	// Attribute Name -> attribute
	Map<String, cbAttribute> A = new HashMap<String,cbAttribute>();

	/**
	 * cbEvent equality is by name, so a later message with the same name adds no new events here,
	 * and the earlier message's events stay in the set.
	 */
	Set<cbEvent> events = new HashSet<cbEvent>();

	public UML(){
		// 基本データ型
		T.put("Boolean", bool);
		T.put("Integer", integer);
		T.put("String", string);
		error_occur=new ErrorOccur();
	}

	// Class Add function
	public cbClass addClass(String name, String type){
		// An unregistered type name makes T.get return null, so the class gets a null type; a
		// duplicate class name replaces the earlier class in C.
		cbClass c = new cbClass(name,T.get(type));
		C.put(name, c);
		return c;
	}

	// Class Get function(0/1)
	public cbClass getClass(String name){
		return C.get(name);
	}

	public Collection<cbClass> getClasses(){
		// This is the map's live view, so later addClass calls show through it, and removing from
		// it removes the class from the model.
		return C.values();
	}

	public Set<String> getCbClassNames(){
		return C.keySet();
	}

	// Type Add function
	public cbType addType(String name){
		cbType t = new cbType(name);
		T.put(name, t);
		return t;
	}

	// Type Get function(0/1)
	public cbType getType(String name){
		return T.get(name);
	}

	public Collection<cbType> getTypes(){
		return T.values();
	}

	// Communiation Diagram Add function
	public void addCD(String name, CommunicationDiagram cd){
		CD.put(name, cd);
	}

	// Communication Diagram Get function
	public CommunicationDiagram getCD(String name){
		return CD.get(name);
	}

	public Collection<CommunicationDiagram> getCDs() {
		return CD.values();
	}

	// Method Add function(0/2)
	public cbMessage addMessage(cbClass owner, String name, String type, cbMessageSort messageSort){
		// Uses the same null-type rule as addClass; a duplicate message name replaces the map
		// entry, but the earlier message stays in its owner's operations.
		cbMessage m = new cbMessage(name,T.get(type));
		m.setMessageSort(messageSort);
		M.put(name,m);
		owner.addOperation(m);
		// Both events are recorded so that getEventByRSAName can find them once their RSA name is
		// set.
		events.add(m.getReceiveEvent()); events.add(m.getSendEvent());
		return m;
	}
	
	// Method get function(0/1)
	public cbMessage getMessage(String name){
		return M.get(name);
	}
	public cbEvent getEventByRSAName(String name){
		// Linear scan that skips events without an RSA name; if several events share the name, the
		// first one met in hash order wins.
		for(cbEvent ev:events){
			if((ev.getNameOnRSA()!=null)&&(ev.getNameOnRSA().equals(name))) return ev;
		}
		return null;
	}

	// Method get function(1/1)
	public cbMessageSort getMessageSort(String name){
		cbMessage m = M.get(name);
		// Returns null both for an unknown name and for a message whose sort was never set.
		if(m==null) return null;
		else return m.getMessageSort();
	}

	// class composition
	public cbClass getOwner(cbMessage m){
		// Returns the first class whose operations contain m, in HashMap order, or null when no
		// class has it.
		for(cbClass c : C.values()){
			if(c.getOperations().contains(m)){
				return c;
			}
		}
		return null;
	}

	// Attribute Add function
	public cbAttribute addAttribute(cbClass owner, String name, cbType type){
		// The attribute is stored only in the owner class, so getOwner(cbAttribute) has to find it
		// by scanning every class.
		cbAttribute atr = new cbAttribute(name,type);
		owner.addAttribute(atr);
		return atr;
	}

	// Class composition
	public cbClass getOwner(cbAttribute atr){
		for(cbClass c : C.values()){
			if(c.getAttributes().contains(atr)){
				return c;
			}
		}
		return null;
	}

	// Class StateMachine
	public void addStateMachine(String class_name, cbStateMachine sm) {
		// class_name must name a registered class; otherwise getClass returns null and the next
		// line throws NullPointerException.
		cbClass cbc=getClass(class_name);
		cbc.addStateMachine(sm);
	}
	
	public Collection<cbStateMachine> getStateMachines(String class_name){
		cbClass cbc=getClass(class_name);
		return cbc.getStateMachines();
	}

		
	// communication diagram -> state machine
	public void createSMfromCD(String mode) throws ErrorOccur{
		// If check throws ErrorOccur, the method ends before any state machine is synthesized or
		// added.
		check();
		
		for( CommunicationDiagram nowCD : CD.values()) {
			// synthesize
			StateMachineSynthesizer S = new StateMachineSynthesizer(this, nowCD);
			S.synthesize(mode);
			// add the state machines to the UML
			for(cbClass c: C.values()) {
				// Every class is asked for the machines this diagram produced; each one goes
				// through cbClass.addStateMachine, which names it if it has no name.
				Set<cbStateMachine> set=S.getStateMachine(c);
				for(cbStateMachine sm:set) addStateMachine(c.getName(), sm);
			}
		}
	}

	public Map<String, String> checkRealizability() {
		Map<String,String> map=new HashMap<String,String>();
		
		for( CommunicationDiagram nowCD : CD.values()) {
			// Results are keyed by diagram name, so two diagrams with the same name leave only the
			// verdict written last.
			map.put(nowCD.getName(), new RealizabilityChecker(this, nowCD).check());			
		}
		
		return map;
	}
	
	public void check() throws ErrorOccur {
	
		// 呼び出し/応答の整合チェック
		for(cbMessage message : M.values()) {
			// A syncCall needs a reply partner that points back to it and has the sort reply. The
			// call's sender class must be the reply's receiver class, and the call's receiver
			// class must be the reply's sender class.
			if(message.getMessageSort()==cbMessageSort.syncCall) {
				cbMessage reply = message.getPartnerMessage();
				if(reply==null) {
					error_occur.addErrorMessage("\ufffd\ufffd\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW[" + message.getName() + "]\ufffd\u0242\u0355\u0513\ufffd\ufffd\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW\ufffd\ufffd\ufffd\u0752\u80b3\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffdB");
				} else {
					if(reply.getMessageSort()!=cbMessageSort.reply || reply.getPartnerMessage()!=message) {
						error_occur.addErrorMessage("\ufffd\ufffd\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW[" + message.getName() + "]\ufffd\u0195\u0513\ufffd\ufffd\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW["+ reply.getName() + "]\ufffd\u030a\u058cW\ufffd\u0255s\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0702\ufffd");
					} else if(message.getSendEvent().getOccurClass()!=reply.getReceiveEvent().getOccurClass()
							|| message.getReceiveEvent().getOccurClass()!=reply.getSendEvent().getOccurClass()) {
						error_occur.addErrorMessage("\ufffd\ufffd\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW[" + message.getName() + "]\ufffd\u0195\u0513\ufffd\ufffd\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW["+ reply.getName() + "]\ufffd\u0303R\ufffdl\ufffdN\ufffdV\ufffd\ufffd\ufffd\ufffd\ufffd\u0255s\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0702\ufffd");
					}
				}
			} else if(message.getMessageSort()==cbMessageSort.reply) {
				// A reply needs a partner, and that partner must be a syncCall; the back-link is
				// checked only from the call's side.
				if(message.getPartnerMessage()==null) {
					error_occur.addErrorMessage("\ufffd\u0513\ufffd\ufffd\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW[" + message.getName() + "]\ufffd\u0242\ufffd\ufffd\ufffd\ufffd\u0101A\ufffd\u0389\ufffd\ufffd\ufffd\ufffd\u94ef\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW\ufffd\ufffd\ufffd\ufffd\ufffd\u0742\ufffd\ufffd\u0702\ufffd\ufffd\ufffdB");
				} else if(message.getPartnerMessage().getMessageSort()!=cbMessageSort.syncCall) {
					error_occur.addErrorMessage("\ufffd\u0513\ufffd\ufffd\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW[" + message.getName() + "]\ufffd\u0242\ufffd\ufffd\ufffd\ufffd\u0101A\ufffd\u0389\ufffd\ufffd\ufffd\ufffd\u90c1\ufffdb\ufffdZ\ufffd[\ufffdW\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdb\ufffdZ\ufffd[\ufffdW\ufffd\u0142\u0342\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffdB");
				}
				
			}
		}
		// Diagram checks run after the message checks, so errors from both stages collect in
		// error_occur before ErrorCheck sees them.
		for ( CommunicationDiagram nowCD:CD.values()) {
			nowCD.check();
		}
		error_occur.ErrorCheck("UML check");
	}

	public String toDOT_class() {
		String str = "digraph G {\n";
		str += "  rankdir=LR\n";

		// Copying into a TreeMap sorts the classes by name, so the DOT text is in the same order
		// on every run despite HashMap ordering. Each class adds a line of the form "  Shop
		// [shape=record, ...]".
		TreeMap<String,cbClass> map = new TreeMap<String,cbClass>(C);
		for(String name : map.keySet()) {
			str += "  "+ map.get(name).getName() + " " + map.get(name).toDOT();
		}
		str += "}";
		return str;
	}

	public ErrorOccur getError() {
		return error_occur;
	}
}
