/*
 * Models a web order in which Customer orders from Vendor, and Vendor deals with Shipping,
 * Invoicing and Scheduling before replying. All messages are asynchronous, and the model goes to
 * CSCB.cd2sm, writing into CSCB12.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

// CSCB12 web ordering
public class CSCB12
{
	public static void main(String args[])
		throws ErrorOccur
	{
		UML uml = new UML();
		
		String typeMessage = "Messsage";

		String nameS1 = "Customer";
		String nameS2 = "Vendor";
		String nameS3 = "Shipping";
		String nameS4 = "Invoicing";
		String nameS5 = "Scheduling";
		
		String nameM1 = "order";
		String nameM2 = "orderReply";

		String nameM3 = "shipReq";
		String nameM4 = "shipInfo";

		String nameM5 = "productInfo";
		String nameM6 = "shipType";
		String nameM7 = "invoice";
		
		String nameM8 = "productSchedule";
		String nameM9 = "shipSchedule";
		
		
		uml.addType(nameS1);
		uml.addType(nameS2);
		uml.addType(nameS3);
		uml.addType(nameS4);
		uml.addType(nameS5);
		uml.addType(typeMessage);

		cbClass c1 = uml.addClass(nameS1, nameS1);
		cbClass c2 = uml.addClass(nameS2, nameS2);
		cbClass c3 = uml.addClass(nameS3, nameS3);
		cbClass c4 = uml.addClass(nameS4, nameS4);
		cbClass c5 = uml.addClass(nameS5, nameS5);

		// Each message is declared on the class that receives it, as its line below shows, e.g.
		// order on Vendor and orderReply on Customer.
		uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c1, nameM2, typeMessage, cbMessageSort.asyncCall);

		uml.addMessage(c3, nameM3, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM4, typeMessage, cbMessageSort.asyncCall);
		
		uml.addMessage(c4, nameM5, typeMessage, cbMessageSort.asyncCall);
		
		uml.addMessage(c4, nameM6, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM7, typeMessage, cbMessageSort.asyncCall);
		
		uml.addMessage(c5, nameM8, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c5, nameM9, typeMessage, cbMessageSort.asyncCall);
		
		CommunicationDiagram cd = new CommunicationDiagram(uml,"cd1");
		
		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		cd.addClass(nameS4, nameS4);
		cd.addClass(nameS5, nameS5);
		
		// Vendor is the hub: every other service connects only to it.
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		cd.addConnection(nameS2, nameS4);
		cd.addConnection(nameS2, nameS5);
		
		cd.addLine(nameS1, nameS2, nameM1);
		cd.addLine(nameS2, nameS1, nameM2);

		cd.addLine(nameS2, nameS3, nameM3);
		cd.addLine(nameS3, nameS2, nameM4);

		cd.addLine(nameS2, nameS4, nameM5);
		cd.addLine(nameS2, nameS4, nameM6);
		cd.addLine(nameS4, nameS2, nameM7);
		
		cd.addLine(nameS2, nameS5, nameM8);
		cd.addLine(nameS2, nameS5, nameM9);
		
		// order starts every branch, and shipReq, productInfo and productSchedule follow it.
		// shipInfo follows shipReq, and shipType follows shipInfo. invoice waits for both
		// productInfo and shipType.
		cd.addRelation(nameM1, nameM3); // M1 < M3
		cd.addRelation(nameM3, nameM4); // M3 < M4

		cd.addRelation(nameM1, nameM5); // M1 < M5
		cd.addRelation(nameM4, nameM6); // M4 < M6
		cd.addRelation(nameM5, nameM7); // M5 < M7
		cd.addRelation(nameM6, nameM7); // M6 < M7
		
		cd.addRelation(nameM1, nameM8); // M1 < M8
		cd.addRelation(nameM4, nameM9); // M4 < M9
		
		// orderReply comes last, after shipInfo, invoice and shipSchedule. productSchedule has no
		// successor, so orderReply is not ordered relative to it.
		cd.addRelation(nameM4, nameM2); // M4 < M2
		cd.addRelation(nameM7, nameM2); // M7 < M2
		cd.addRelation(nameM9, nameM2); // M9 < M2

		CSCB.cd2sm(uml, "CSCB12");
	}
}
