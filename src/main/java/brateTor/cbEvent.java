/*
 * Represents one end of a message, either the sender side or the receiver side. It carries the
 * class the event occurs in, an optional Petri-net transition, and an RSA name that UML uses for
 * lookup. getEventType and getNotation both derive their result from the message's sort and the
 * sender flag. Equality, hashing and ordering use the name alone.
 */
package brateTor;

import mPN.TransitionPN;

public class cbEvent implements Notationable{
	/**
	 * Codes that getEventType returns: a syncCall gives "$s" for the sender and "!s" for the
	 * receiver; every other sort gives "!a" or "?a".
	 */
	public static final String syncCall_preparation = "$s";
	public static final String syncCall_send = "!s";
	public static final String asyncCall_send = "!a";
	public static final String asyncCall_receive = "?a";
	public static final boolean sender_event = true;
	public static final boolean receiver_event = false;

	private String name;
	private cbClass occurClass;
	private cbMessage cbMessage;
	private boolean senderEvent;
	private TransitionPN t;
	private String nameOnRSA;


	/**
	 * Creates an event with no message: senderEvent stays false, getEventType returns null and
	 * getNotation returns the bare name.
	 */
	public cbEvent(String name){
		this.name = name;
		this.cbMessage = null;
	}

	public cbEvent(String name, cbMessage cbMessage,boolean senderEvent){
		this.name = name;
		this.cbMessage = cbMessage;
		this.senderEvent = senderEvent;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setT(TransitionPN t){this.t = t;}
	public TransitionPN getT(){return t;}

	public cbMessage getCbMessage(){
		return cbMessage;
	}

	public void setCbMessage(cbMessage cbMessage,boolean senderEvent){
		this.cbMessage = cbMessage;
		this.senderEvent = senderEvent;
	}

	public String getEventType(){
		if(cbMessage==null) return null;

		cbMessageSort ms = cbMessage.getMessageSort();

		// Any sort other than syncCall, including reply and an unset sort, falls through to the
		// async codes.
		if(ms == cbMessageSort.syncCall){
			if(senderEvent){
				return syncCall_preparation;
			}else{
				return syncCall_send;
			}
		}else{
			if(senderEvent){
				return asyncCall_send;
			}else{
				return asyncCall_receive;
			}
		}
	}

	public boolean isSenderEvent(){
		return senderEvent;
	}

	public String getNotation(){
		if(cbMessage==null) return getName();

		cbMessageSort ms = cbMessage.getMessageSort();
		// For a message "order": a syncCall gives "$order" (sender) or "!order" (receiver); any
		// other sort gives "!order" or "?order".
		if(ms == cbMessageSort.syncCall){
			if(senderEvent){
				return "$"+cbMessage.getName();
			}else{
				return "!"+cbMessage.getName();
			}
		}else{
			if(senderEvent){
				return "!"+cbMessage.getName();
			}else{
				return "?"+cbMessage.getName();
			}
		}
	}

	public cbClass getOccurClass() {
		return occurClass;
	}

	public void setOccurClass(cbClass occurClass) {
		this.occurClass = occurClass;
	}

	@Override
	public String toString(){
		return "event[name:"+this.name+", type:"+getEventType()+"]";
	}

	public String getNameOnRSA() {
		return nameOnRSA;
	}

	public void setNameOnRSA(String nameOnRSA) {
		this.nameOnRSA = nameOnRSA;
	}

	@Override
	public int hashCode() {
		// Events of different messages that share a name are treated as the same in sets; equals
		// casts its argument, so comparing with a non-cbEvent throws ClassCastException.
		return name.hashCode();
	}

	@Override
	public boolean equals(Object ev) {
		return name.equals(((cbEvent)ev).getName());
	}

	public int compareTo(Object o){
		cbEvent obj = (cbEvent)o;
		return this.getName().compareTo(obj.getName());
	}

}
