package brateTor;

import brateTor.cd.CommunicationDiagram;

/**
 * The shop example for the tests: the classes are named apart from their types. Service1 sends
 * M1 to Service2, which calls Service3 synchronously (M2, reply M3); after the reply Service2
 * sends M4 to Service1 and M5 to Service4 in parallel.
 */
public class ShopDiagram {
	public UML uml = new UML();
	public CommunicationDiagram cd;

	public ShopDiagram() throws Exception {
		String[] types = {"Shop", "Headquarter", "Inventory", "Shipping"};
		cbClass[] c = new cbClass[4];
		uml.addType("message");
		for (int i = 0; i < 4; i++) {
			uml.addType(types[i]);
			c[i] = uml.addClass("Service" + (i + 1), types[i]);
		}
		uml.addMessage(c[1], "M1", "message", cbMessageSort.asyncCall);
		cbMessage call = uml.addMessage(c[2], "M2", "message", cbMessageSort.syncCall);
		cbMessage reply = uml.addMessage(c[1], "M3", "message", cbMessageSort.reply);
		call.setPartnerMessage(reply);
		uml.addMessage(c[0], "M4", "message", cbMessageSort.asyncCall);
		uml.addMessage(c[3], "M5", "message", cbMessageSort.asyncCall);
		cd = new CommunicationDiagram(uml, "cd1");
		for (int i = 1; i <= 4; i++)
			cd.addClass("Service" + i, "Service" + i);
		cd.addConnection("Service1", "Service2");
		cd.addConnection("Service2", "Service3");
		cd.addConnection("Service2", "Service4");
		cd.addLine("Service1", "Service2", "M1");
		cd.addLine("Service2", "Service3", "M2");
		cd.addLine("Service3", "Service2", "M3");
		cd.addLine("Service2", "Service1", "M4");
		cd.addLine("Service2", "Service4", "M5");
		cd.addRelation("M1", "M2");
		cd.addRelation("M2", "M3");
		cd.addRelation("M3", "M4");
		cd.addRelation("M3", "M5");
	}

	/** The DOT of each machine synthesized for the class. */
	public String synthesize(String mode, String class_name) throws Exception {
		cd.createEventRelation();
		StateMachineSynthesizer S = new StateMachineSynthesizer(uml, cd);
		S.synthesize(mode);
		String dot = "";
		for (brateTor.sm.cbStateMachine sm : S.getStateMachine(uml.getClass(class_name)))
			dot += sm.toDOT();
		return dot;
	}
}
