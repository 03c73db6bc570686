/*
 * Models five classes, s1 to s5, exchanging ten asynchronous messages, m1 to m10, in a
 * fork-and-join pattern. Each class has a type of its own name. The messages are placed on a
 * communication diagram and ordered, then createEventRelation is called and the model is passed to
 * CSCB.cd2sm labelled CSCB9.
 */
package cscb;

import brateTor.cbClass;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;

import connect.ErrorOccur;

public class CSCB9 {
	public static void main(String args[]) throws ErrorOccur{

		UML uml = new UML();

		// データ入力
		String typeMessage = "Request Messsage";

		String nameS1="s1";
		String nameS2="s2";
		String nameS3="s3";
		String nameS4="s4";
		String nameS5="s5";

		String nameM1="m1";
		String nameM2="m2";
		String nameM3="m3";
		String nameM4="m4";
		String nameM5="m5";
		String nameM6="m6";
		String nameM7="m7";
		String nameM8="m8";
		String nameM9="m9";
		String nameM10="m10";

		//*********** uml設計　追加 ***********//
		//型、クラス
		uml.addType(nameS1);
		uml.addType(nameS2);
		uml.addType(nameS3);
		uml.addType(nameS4);
		uml.addType(nameS5);
		uml.addType(typeMessage);
		cbClass c1 = uml.addClass(nameS1,nameS1);
		cbClass c2 = uml.addClass(nameS2,nameS2);
		cbClass c3 = uml.addClass(nameS3,nameS3);
		cbClass c4 = uml.addClass(nameS4,nameS4);
		cbClass c5 = uml.addClass(nameS5,nameS5);

		//メッセージ
		uml.addMessage(c2, nameM1, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c3, nameM2, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c4, nameM3, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c5, nameM4, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c5, nameM5, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c3, nameM6, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c4, nameM7, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM8, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c2, nameM9, typeMessage, cbMessageSort.asyncCall);
		uml.addMessage(c1, nameM10, typeMessage, cbMessageSort.asyncCall);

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
		cd.addConnection(nameS3, nameS5);
		cd.addConnection(nameS4, nameS5);


		//CDにつなげる
		cd.addLine(nameS1, nameS2, nameM1);
		cd.addLine(nameS2, nameS3, nameM2);
		cd.addLine(nameS2, nameS4, nameM3);
		cd.addLine(nameS3, nameS5, nameM4);
		cd.addLine(nameS4, nameS5, nameM5);
		cd.addLine(nameS5, nameS3, nameM6);
		cd.addLine(nameS5, nameS4, nameM7);
		cd.addLine(nameS3, nameS2, nameM8);
		cd.addLine(nameS4, nameS2, nameM9);
		cd.addLine(nameS2, nameS1, nameM10);

		//前後関係
		cd.addRelation(nameM1, nameM2);
		cd.addRelation(nameM1, nameM3);
		cd.addRelation(nameM2, nameM4);
		cd.addRelation(nameM3, nameM5);
		cd.addRelation(nameM4, nameM6);
		cd.addRelation(nameM5, nameM6);
		cd.addRelation(nameM4, nameM7);
		cd.addRelation(nameM5, nameM7);
		cd.addRelation(nameM6, nameM8);
		cd.addRelation(nameM7, nameM9);
		cd.addRelation(nameM8, nameM10);
		cd.addRelation(nameM9, nameM10);
		// Runs once, after the last addRelation and before cd2sm.
		cd.createEventRelation();
		//SM導出
		CSCB.cd2sm(uml,"CSCB9");


	}
}
