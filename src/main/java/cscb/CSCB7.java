/*
 * Models five service classes in which Service1's synchronous call M1 to Service2 is answered by
 * the reply M7. A loop from Service2 through Service4 and Service5 back to Service2 runs alongside
 * a hop from Service2 through Service3 to Service1. Messages are placed on a communication diagram
 * and ordered, and the model goes to CSCB.cd2sm labelled CSCB7.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

public class CSCB7 {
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
		String nameS5="Service5";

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
		// Service4 and Service5 both use the shipping type and differ only by class name.
		cbClass c5 = uml.addClass(nameS5,typeShip);

		//メッセージ
		cbMessage m1 = uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.syncCall);
		uml.addMessage(c3, nameM2, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c1, nameM3, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c4, nameM4, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c5, nameM5, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM6, typeMessage, cbMessageSort.asyncCall);
		// M7 is the reply paired with the call M1. M1 is received by Service2 and M7 by Service1,
		// matching their lines below.
		cbMessage m7 = uml.addMessage(c1, nameM7, typeMessage, cbMessageSort.reply);
		m1.setPartnerMessage(m7);


		CommunicationDiagram cd = new CommunicationDiagram(uml,"cd1");

		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		cd.addClass(nameS4, nameS4);
		cd.addClass(nameS5, nameS5);

		// クラス間の関連を登録
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		cd.addConnection(nameS2, nameS4);
		cd.addConnection(nameS2, nameS5);
		cd.addConnection(nameS3, nameS1);
		cd.addConnection(nameS4, nameS5);


		//CDにつなげる
		cd.addLine(nameS1, nameS2, nameM1);
		cd.addLine(nameS3, nameS1, nameM3);
		cd.addLine(nameS2, nameS4, nameM4);
		cd.addLine(nameS4, nameS5, nameM5);
		cd.addLine(nameS5, nameS2, nameM6);
		cd.addLine(nameS2, nameS1, nameM7);
		cd.addLine(nameS2, nameS3, nameM2);

		//前後関係
		cd.addRelation(nameM1, nameM2);
		cd.addRelation(nameM2, nameM3);
		cd.addRelation(nameM1, nameM4);
		cd.addRelation(nameM4, nameM5);
		cd.addRelation(nameM5, nameM6);
		cd.addRelation(nameM2, nameM7);
		cd.addRelation(nameM6, nameM7);

		//SM導出
		CSCB.cd2sm(uml,"CSCB7");
	}
}
