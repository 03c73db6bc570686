/*
 * Models a shop request relayed through headquarters to inventory. Service1 sends Request to
 * Service2, which makes a synchronous inventory call to Service3. Service2 gets the reply and
 * sends Answer back to Service1, and the model then goes to CSCB.cd2sm for CSCB2.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

public class CSCB2
{
	public static void main(String args[])
		throws ErrorOccur
	{
		UML uml = new UML();
		
		String typeShop = "Shop Service";
		String typeHeadQ = "Headquarter Service ";
		String typeInventory = "Inventory Manage Service";
		
		String typeMessage = "Request Messsage";

		String nameS1 = "Service1";
		String nameS2 = "Service2";
		String nameS3 = "Service3";

		String nameM1 = "Request";
		String nameM2 = "Request Inventory";
		String nameM3 = "Reply to Request Inventory";
		String nameM4 = "Answer";
		

		
		uml.addType(typeShop);
		uml.addType(typeHeadQ);
		uml.addType(typeInventory);
		uml.addType(typeMessage);

		// Class names and type names differ here; the second argument of uml.addClass is one of
		// the types registered above.
		cbClass c1 = uml.addClass(nameS1, typeShop);
		cbClass c2 = uml.addClass(nameS2, typeHeadQ);
		cbClass c3 = uml.addClass(nameS3, typeInventory);


		uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.asyncCall);

		// The call is declared on Service3 and its reply on Service2, the receivers of their
		// lines; setPartnerMessage pairs them.
		cbMessage syncCall = uml.addMessage(c3, nameM2, typeMessage, cbMessageSort.syncCall);
		cbMessage reply = uml.addMessage(c2, nameM3, typeMessage, cbMessageSort.reply);
		
		syncCall.setPartnerMessage(reply);

		uml.addMessage(c1, nameM4, typeMessage, cbMessageSort.asyncCall);		
		

		CommunicationDiagram cd = new CommunicationDiagram(uml,"cd1");
		
		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		
		cd.addLine(nameS1, nameS2, nameM1);
		cd.addLine(nameS2, nameS3, nameM2);
		cd.addLine(nameS3, nameS2, nameM3);
		cd.addLine(nameS2, nameS1, nameM4);

		// The three relations chain all four messages into one total order: Request, Request
		// Inventory, its reply, then Answer. Only this single sequence is allowed.
		cd.addRelation(nameM1, nameM2); // M1 < M2
		cd.addRelation(nameM2, nameM3); // M2 < M3
		cd.addRelation(nameM3, nameM4); // M3 < M4
	
		CSCB.cd2sm(uml, "CSCB2");
	}	
}
