/*
 * Sets up a chain S1 to S2 to S3 with four asynchronous messages in a diamond-shaped partial order
 * and passes it to CSCB.cd2sm, writing into CSCB10.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

// partial order test case
public class CSCB10 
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
		String nameM2 = "M2";
		String nameM3 = "M3";
		String nameM4 = "M4";
		
		
		uml.addType(nameS1);
		uml.addType(nameS2);
		uml.addType(nameS3);
		uml.addType(typeMessage);

		// Only S2 and S3, the receivers on which M1 to M4 are declared, get model classes; S1 has
		// a type and a diagram node and only sends.
		cbClass c2 = uml.addClass(nameS2, nameS2);
		cbClass c3 = uml.addClass(nameS3, nameS3);

		uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM2, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c3, nameM3, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c3, nameM4, typeMessage, cbMessageSort.asyncCall);	

		CommunicationDiagram cd = new CommunicationDiagram(uml,"cd1");
		
		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		
		cd.addLine(nameS1, nameS2, nameM1);
		cd.addLine(nameS1, nameS2, nameM2);

		cd.addLine(nameS2, nameS3, nameM3);
		cd.addLine(nameS2, nameS3, nameM4);
		
		// M1 precedes both M2 and M3, and both precede M4, while M2 and M3 have no order between
		// them, so they may occur either way round.
		cd.addRelation(nameM1, nameM2); // M1 < M2
		
		cd.addRelation(nameM1, nameM3); // M1 < M3

		cd.addRelation(nameM2, nameM4); // M2 < M4
		
		cd.addRelation(nameM3, nameM4); // M3 < M4
		
		CSCB.cd2sm(uml, "CSCB10");
	}
}
