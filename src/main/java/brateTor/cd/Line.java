/*
 * Binds a message to the connection it travels on and to explicit sender and receiver lifelines.
 * The sender and receiver classes are not read from those lifelines but worked out from which end
 * of the connection declares the message as an operation.
 */
package brateTor.cd;

import brateTor.cbClass;
import brateTor.cbMessage;

public class Line {
	private cbMessage message;
	private Connection connection;
	private cbLifeline src;
	private cbLifeline tgt;
	
	public Line(cbMessage message, Connection connection, cbLifeline src, cbLifeline tgt){
		this.message = message;
		this.connection = connection;
		this.src = src;
		this.tgt = tgt;
	}
	public cbMessage getMessage(){
		return message;
	}
	public cbLifeline getSender(){
		return src;
	}
	public cbLifeline getReceiver(){
		return tgt;
	}
	public cbClass getSenderClass(){
		return getSendReceiveClass(true);
	}
	public cbClass getReceiverClass(){
		return getSendReceiveClass(false);
	}
	/**
	 * End A is tested first, so if both ends declare the message, A is the receiver. If neither
	 * end owns it, a notice is printed and both getters return null.
	 */
	private cbClass getSendReceiveClass(boolean send) {
		// the class owning the message as an operation is the receiver
		if(connection.getLifelineA().getCbclass().getOperations().contains(message)){
			if(send)
				return connection.getLifelineB().getCbclass();
			else
				return connection.getLifelineA().getCbclass();
		}
		else{
			if(connection.getLifelineB().getCbclass().getOperations().contains(message)){
				if(send)
					return connection.getLifelineA().getCbclass();
				else
					return connection.getLifelineB().getCbclass();
			}else{
				System.out.println("error in cbLine");
				return null;
			}
		}
	}
	public Connection getConnection() {
		return connection;
	}
	
	public String toString(){
		return "line[" + message + " \ufffd\ufffd " + connection + "]";
	}

}
