/*
 * Builds two synchronous calls across S1, S2 and S3, each paired with its reply, and runs them
 * through CSCB.cd2sm into CSCB11.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

public class CSCB11
{
	public static void main(String args[])
		throws ErrorOccur
	{
		UML uml = new UML();
		
		String typeMessage = "Messsage";

		String nameS1 = "S1";
		String nameS2 = "S2";
		String nameS3 = "S3";
		
		String nameM1 = "M1";
		String nameM2 = "r_M1";
		String nameM3 = "M2";
		String nameM4 = "r_M2";
		
		
		uml.addType(nameS1);
		uml.addType(nameS2);
		uml.addType(nameS3);
		uml.addType(typeMessage);

		cbClass c1 = uml.addClass(nameS1, nameS1);
		cbClass c2 = uml.addClass(nameS2, nameS2);
		cbClass c3 = uml.addClass(nameS3, nameS3);

		// M1 goes from S2 to S3 and r_M1 returns it; setPartnerMessage links call and reply. Each
		// message is declared on the class that receives it.
		cbMessage sync1  = uml.addMessage(c3, nameM1, typeMessage, cbMessageSort.syncCall);
		cbMessage reply1 = uml.addMessage(c2, nameM2, typeMessage, cbMessageSort.reply);
		
		sync1.setPartnerMessage(reply1);
		
		// M2 goes from S1 to S2 and is answered by r_M2.
		cbMessage sync2  = uml.addMessage(c2, nameM3, typeMessage, cbMessageSort.syncCall);
		cbMessage reply2 = uml.addMessage(c1, nameM4, typeMessage, cbMessageSort.reply);
		
		sync2.setPartnerMessage(reply2);
		
		CommunicationDiagram cd = new CommunicationDiagram(uml,"cd1");
		
		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		
		cd.addLine(nameS2, nameS3, nameM1); // ---->
		cd.addLine(nameS3, nameS2, nameM2); // <----
		
		cd.addLine(nameS1, nameS2, nameM3); // ---->
		cd.addLine(nameS2, nameS1, nameM4); // <----
		
		// M1 precedes r_M1 and M2, and M2 precedes r_M2. r_M1 has no order relative to M2 or to
		// r_M2.
		cd.addRelation(nameM1, nameM2); // M1 < M2
		cd.addRelation(nameM1, nameM3); // M1 < M3

		cd.addRelation(nameM3, nameM4); // M3 < M4
		
		CSCB.cd2sm(uml, "CSCB11");
	}
}
