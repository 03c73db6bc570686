/*
 * Builds a UML model of four service classes and six messages, lays them out on a communication
 * diagram, orders the messages, then passes the model to CSCB.cd2sm with the label CSCB5. All of
 * this shares the one UML instance. Classes and messages are registered in it before the diagram
 * refers to them by name.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

public class CSCB5 {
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

		String nameM1="Request";
		String nameM2="Request Inventory";
		String nameM3="Reply to Request Inventory";
		String nameM4="Answer";
		String nameM5="Request Shipping";
		String nameM6="Reply to Shipping Request";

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
		// Only the synchronous call and its reply need variables, so they can be paired. Each
		// class given to addMessage is the receiving end of that message's line below.
		cbMessage m2 = uml.addMessage(c3, nameM2, typeMessage, cbMessageSort.syncCall);
		cbMessage m3 = uml.addMessage(c2, nameM3, typeMessage, cbMessageSort.reply);
		m2.setPartnerMessage(m3);
		uml.addMessage(c1, nameM4, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c4, nameM5, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM6, typeMessage, cbMessageSort.asyncCall);

		CommunicationDiagram cd = new CommunicationDiagram(uml,"cd1");

		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		cd.addClass(nameS4, nameS4);

		// クラス間の関連を登録
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		cd.addConnection(nameS2, nameS4);

		//CDにつなげる
		cd.addLine(nameS1, nameS2, nameM1);
		cd.addLine(nameS2, nameS3, nameM2);
		cd.addLine(nameS3, nameS2, nameM3);
		cd.addLine(nameS2, nameS1, nameM4);
		cd.addLine(nameS2, nameS4, nameM5);
		cd.addLine(nameS4, nameS2, nameM6);

		//前後関係
		cd.addRelation(nameM1, nameM2);
		cd.addRelation(nameM2, nameM3);
		cd.addRelation(nameM3, nameM4);
		cd.addRelation(nameM1, nameM5);
		cd.addRelation(nameM5, nameM6);
		cd.addRelation(nameM6, nameM4);

		//SM導出
		CSCB.cd2sm(uml,"CSCB5");
	}
}
