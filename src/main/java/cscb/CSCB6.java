/*
 * Models four service classes and seven messages, with Service2 as the hub and an extra link from
 * Service3 to Service4. It places them on a communication diagram, orders the messages and passes
 * the model to CSCB.cd2sm labelled CSCB6. The steps run in a fixed sequence: types, classes,
 * messages, diagram classes, connections, lines, relations.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

public class CSCB6 {
	public static void main(String args[]) throws ErrorOccur{

		UML uml = new UML();

		// データ入力
		String typeShop = "Shop Service";
		String typeHeadQ ="Headquarter Service ";
		String typeInventory = "Inventory Manage Service";
		String typeShip = "Shipping Manage Service";
		String typeMessage = "Request Messsage";

		String nameS1="Service1";
		String nameS2="Service2";
		String nameS3="Service3";
		String nameS4="Service4";

		String nameM1="M1";
		String nameM2="M2";
		String nameM3="M3";
		String nameM4="M4";
		String nameM5="M5";
		String nameM6="M6";
		String nameM7="M7";

		//*********** uml設計　追加 ***********//
		//型、クラス
		uml.addType(typeShop);
		uml.addType(typeHeadQ);
		uml.addType(typeInventory);
		uml.addType(typeShip);
		uml.addType(typeMessage);
		cbClass c1 = uml.addClass(nameS1,typeShop);
		cbClass c2 = uml.addClass(nameS2,typeHeadQ);
		cbClass c3 = uml.addClass(nameS3,typeInventory);
		cbClass c4 = uml.addClass(nameS4,typeShip);

		//メッセージ
		uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.asyncCall);
		// M2 is a synchronous call whose reply is M3, and setPartnerMessage ties the two together.
		// Each class given here receives the matching line below; for example, M7 goes to
		// Service4.
		cbMessage m2 = uml.addMessage(c3, nameM2, typeMessage, cbMessageSort.syncCall);
		cbMessage m3 = uml.addMessage(c2, nameM3, typeMessage, cbMessageSort.reply);
		m2.setPartnerMessage(m3);
		uml.addMessage(c1, nameM4, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c4, nameM5, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM6, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c4, nameM7, typeMessage, cbMessageSort.asyncCall);


		CommunicationDiagram cd = new CommunicationDiagram(uml,"cd1");

		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		cd.addClass(nameS4, nameS4);

		// クラス間の関連を登録
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		cd.addConnection(nameS2, nameS4);
		// This fourth connection carries M7 from Service3 to Service4.
		cd.addConnection(nameS3, nameS4);

		//CDにつなげる
		cd.addLine(nameS1, nameS2, nameM1);
		cd.addLine(nameS2, nameS3, nameM2);
		cd.addLine(nameS3, nameS2, nameM3);
		cd.addLine(nameS2, nameS1, nameM4);
		cd.addLine(nameS2, nameS4, nameM5);
		cd.addLine(nameS4, nameS2, nameM6);
		cd.addLine(nameS3, nameS4, nameM7);

		//前後関係
		cd.addRelation(nameM1, nameM2);
		cd.addRelation(nameM2, nameM3);
		cd.addRelation(nameM3, nameM4);
		cd.addRelation(nameM1, nameM5);
		cd.addRelation(nameM5, nameM6);
		cd.addRelation(nameM6, nameM4);
		// M7 adds a cross-dependency: it follows M2 and precedes M6, so M6 waits on both M5 and
		// M7. Traced through: M1 first, then M2 and M5; M7 after M2; M6 after M5 and M7; M3 after
		// M2; M4 after M3 and M6.
		cd.addRelation(nameM2, nameM7);
		cd.addRelation(nameM7, nameM6);

		//SM導出
		CSCB.cd2sm(uml,"CSCB6");
	}
}
