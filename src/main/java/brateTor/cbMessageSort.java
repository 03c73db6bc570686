/*
 * UML.check pairs syncCall messages with reply partners; asyncCall needs none.
 */
package brateTor;

/**
 * メッセージの種類：同期呼び出し、非同期呼び出し、返信
 */
public enum cbMessageSort {
	syncCall, asyncCall, reply
}
