/*
 * Models six services exchanging twelve messages, including two synchronous call/reply pairs: Req1
 * with Req1_rep and Check5 with Check5_rep. The messages are drawn as lines on a communication
 * diagram and ordered by relations. createEventRelation is then called once every relation exists,
 * and the model is passed to CSCB.cd2sm labelled CSCB8.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

public class CSCB8 {
	public static void main(String args[]) throws ErrorOccur{

		UML uml = new UML();

		// データ入力
		String typeMessage = "Request Messsage";

		String nameS1="Service1";
		String nameS2="Service2";
		String nameS3="Service3";
		String nameS4="Service4";
		String nameS5="Service5";
		String nameS6="Service6";

		String nameM1="Req1";
		String nameM2="Req1_rep";
		String nameM3="Check1";
		String nameM4="Check2";
		String nameM5="Check3";
		String nameM6="Ack1";
		String nameM7="Check4";
		String nameM8="Check5";
		String nameM9="Check5_rep";
		String nameM10="Info";
		String nameM11="Answer";
		String nameM12="ReplyCheck2";

		//*********** uml設計　追加 ***********//
		//型、クラス
		// Each service gets its own type of the same name, which is then used as the class type
		// below.
		uml.addType(nameS1);
		uml.addType(nameS2);
		uml.addType(nameS3);
		uml.addType(nameS4);
		uml.addType(nameS5);
		uml.addType(nameS6);
		uml.addType(typeMessage);
		cbClass c1 = uml.addClass(nameS1,nameS1);
		cbClass c2 = uml.addClass(nameS2,nameS2);
		cbClass c3 = uml.addClass(nameS3,nameS3);
		cbClass c4 = uml.addClass(nameS4,nameS4);
		cbClass c5 = uml.addClass(nameS5,nameS5);
		cbClass c6 = uml.addClass(nameS6,nameS6);

		//メッセージ
		cbMessage m1 = uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.syncCall);
		cbMessage m2 = uml.addMessage(c1, nameM2, typeMessage, cbMessageSort.reply);
		m1.setPartnerMessage(m2);
		uml.addMessage(c3, nameM3, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c4, nameM4, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c5, nameM5, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM6, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c6, nameM7, typeMessage, cbMessageSort.asyncCall);
		cbMessage m8 = uml.addMessage(c6, nameM8, typeMessage, cbMessageSort.syncCall);
		cbMessage m9 = uml.addMessage(c4, nameM9, typeMessage, cbMessageSort.reply);
		m8.setPartnerMessage(m9);
		uml.addMessage(c4, nameM10, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c1, nameM11, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM12, typeMessage, cbMessageSort.asyncCall);


		CommunicationDiagram cd = new CommunicationDiagram(uml,"cd1");

		cd.addClass(nameS1, nameS1);
		cd.addClass(nameS2, nameS2);
		cd.addClass(nameS3, nameS3);
		cd.addClass(nameS4, nameS4);
		cd.addClass(nameS5, nameS5);
		cd.addClass(nameS6, nameS6);

		// クラス間の関連を登録
		cd.addConnection(nameS1, nameS2);
		cd.addConnection(nameS2, nameS3);
		cd.addConnection(nameS2, nameS4);
		cd.addConnection(nameS2, nameS5);
		cd.addConnection(nameS3, nameS6);
		cd.addConnection(nameS4, nameS5);
		cd.addConnection(nameS4, nameS6);

		//CDにつなげる
		cd.addLine(nameS1, nameS2, nameM1);
		cd.addLine(nameS2, nameS1, nameM2);
		cd.addLine(nameS2, nameS3, nameM3);
		cd.addLine(nameS2, nameS4, nameM4);
		cd.addLine(nameS2, nameS5, nameM5);
		cd.addLine(nameS3, nameS2, nameM6);
		cd.addLine(nameS3, nameS6, nameM7);
		cd.addLine(nameS4, nameS6, nameM8);
		cd.addLine(nameS6, nameS4, nameM9);
		cd.addLine(nameS5, nameS4, nameM10);
		cd.addLine(nameS2, nameS1, nameM11);
		cd.addLine(nameS4, nameS2, nameM12);

		//前後関係
		cd.addRelation(nameM1, nameM2);
		cd.addRelation(nameM1, nameM3);
		cd.addRelation(nameM1, nameM4);
		cd.addRelation(nameM1, nameM5);
		cd.addRelation(nameM3, nameM4);
		cd.addRelation(nameM3, nameM6);
		cd.addRelation(nameM3, nameM7);
		cd.addRelation(nameM4, nameM8);
		cd.addRelation(nameM5, nameM10);
		cd.addRelation(nameM7, nameM9);
		cd.addRelation(nameM8, nameM9);
		cd.addRelation(nameM9, nameM12);
		cd.addRelation(nameM10, nameM12);
		cd.addRelation(nameM12, nameM11);
		// Runs once, after the last addRelation and before cd2sm.
		cd.createEventRelation();
		//SM導出
		CSCB.cd2sm(uml,"CSCB8");


	}
}
