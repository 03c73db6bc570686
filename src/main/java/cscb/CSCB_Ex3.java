/*
 * Builds a small UML model and one communication diagram "cd1" over it, then hands the model to
 * CSCB.cd2sm. Four classes and six messages are registered first. The diagram then repeats the
 * classes, links C1 to C2 and C2 to C3 and C4, draws each message on a line, and orders the
 * messages with relations.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

public class CSCB_Ex3 {

	public static void main(String[] args) throws ErrorOccur {

		UML uml = new UML();

		// Every message uses this single type name, which is registered with addType alongside the
		// class names.
		String typeMessage = "Messsage";
		String nameS1 = "C1";
		String nameS2 = "C2";
		String nameS3 = "C3";
		String nameS4 = "C4";
		String nameM1 = "M1";
		String nameM2 = "M2";
		String nameM2_rep = "M2_rep";
		String nameM3 = "M3";
		String nameM4 = "M4";
		String nameM5 = "M5";
		

		uml.addType(nameS1);
		uml.addType(nameS2);
		uml.addType(nameS3);
		uml.addType(nameS4);
		uml.addType(typeMessage);


		cbClass c1 = uml.addClass(nameS1, nameS1);
		cbClass c2 = uml.addClass(nameS2, nameS2);
		cbClass c3 = uml.addClass(nameS3, nameS3);
		cbClass c4 = uml.addClass(nameS4, nameS4);

		// Each message is added to the class that receives it on its diagram line; for example, M1
		// goes to C2 and is drawn from C1 to C2.
		uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.asyncCall);
		cbMessage m2 = uml.addMessage(c3, nameM2, typeMessage, cbMessageSort.syncCall);
		cbMessage m2_rep = uml.addMessage(c2, nameM2_rep, typeMessage, cbMessageSort.reply);
		// Ties the synchronous call M2 to its reply M2_rep.
		m2.setPartnerMessage(m2_rep);
		uml.addMessage(c4, nameM3, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM4, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c1, nameM5, typeMessage, cbMessageSort.asyncCall);

		// ↑UMLの登録完了


		// 以下、cd1について
		CommunicationDiagram cd = new CommunicationDiagram(uml, "cd1");


		// 以下、クラスをcd1に加える。
		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		cd.addClass(nameS4, nameS4);

		// 以下、リンクをcd1に加える。
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		cd.addConnection(nameS2, nameS4);

		// 以下、メッセージをcd1に加える。
		cd.addLine(nameS1, nameS2, nameM1);
		cd.addLine(nameS2, nameS3, nameM2);
		cd.addLine(nameS3, nameS2, nameM2_rep);
		cd.addLine(nameS2, nameS4, nameM3);
		cd.addLine(nameS4, nameS2, nameM4);
		cd.addLine(nameS2, nameS1, nameM5);

		// 以下、cd1での番号付けを行う。
		cd.addRelation(nameM1, nameM2);
		// M1 precedes both M2 and M3, and M5 follows both M2_rep and M4, so the ordering splits
		// after M1 and meets again at M5.
		cd.addRelation(nameM1, nameM3);
		cd.addRelation(nameM2, nameM2_rep);
		cd.addRelation(nameM3, nameM4);
		cd.addRelation(nameM2_rep, nameM5);
		cd.addRelation(nameM4, nameM5);


		// 以下、cd1の状態機械図を自動変換
		CSCB.cd2sm(uml, "CSCB10");

	}

}
