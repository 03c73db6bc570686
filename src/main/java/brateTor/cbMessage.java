package brateTor;

import brateTor.cd.Line;

public class cbMessage implements Comparable<Object> , Notationable{

	private String name;
	private cbType type;

	private cbEvent sendEvent;
	private cbEvent receiveEvent;

	private cbMessageSort messageSort;
	private cbMessage partnerMessage;
	private Line line;

	public cbMessage(String name, cbType type){
		this.type = type;
		this.name = name;
		// The events are built once here and keep this name even if the message is later renamed
		// or replaced.
		this.sendEvent = new cbEvent(this.name+"_send",this,cbEvent.sender_event);
		this.receiveEvent = new cbEvent(this.name+"_receive",this,cbEvent.receiver_event);
	}

	public String getName(){
		return name;
	}

	public cbType getType(){
		return type;
	}
	
	public void setPartnerMessage(cbMessage partnerMessage) {
		// Self-partnering and async or unset sorts are ignored. Example: for a syncCall,
		// call.setPartnerMessage(r) sets r to reply and calls r.setPartnerMessage(call), which
		// stops because call already has a partner. If the partner already had a partner, only
		// this side changes.
		if(this==partnerMessage) return;
		if(this.messageSort==cbMessageSort.asyncCall || this.messageSort==null) return;
		this.partnerMessage = partnerMessage;
		if(partnerMessage.getPartnerMessage()!=null) return;
		if(this.messageSort==cbMessageSort.reply){
			partnerMessage.setMessageSort(cbMessageSort.syncCall);
			partnerMessage.setPartnerMessage(this);
		}else if(this.messageSort==cbMessageSort.syncCall){
			partnerMessage.setMessageSort(cbMessageSort.reply);
			partnerMessage.setPartnerMessage(this);
		}
	}

	public cbMessage getPartnerMessage() {
		return partnerMessage;
	}

	public cbEvent getSendEvent() {
		return sendEvent;
	}

	public cbEvent getReceiveEvent() {
		return receiveEvent;
	}

	public cbMessageSort getMessageSort() {
		return messageSort;
	}

	public void setMessageSort(cbMessageSort mSort){
		this.messageSort = mSort;
	}
	
	public Line getLine() {
		return line;
	}

	public void setLine(Line line) {
		this.line = line;
	}

	public boolean isSyncCall(){
		// Throws NullPointerException when the sort is unset; isReply and messageSortString behave
		// the same way.
		return messageSort.equals(cbMessageSort.syncCall);
	}

	public boolean isReply(){
		return messageSort.equals(cbMessageSort.reply);
	}
	
	public String getNotation() {
		return name;
	}

	public String messageSortString(){
		// Any sort other than syncCall and asyncCall, which means reply, gets the third label.
		if(this.messageSort.equals(cbMessageSort.syncCall)){
			return "synchronous(\ufffd\ufffd\ufffd\ufffd)";
		}else if(this.messageSort.equals(cbMessageSort.asyncCall)){
			return "asynchronous(\ufffd\ud90e\udfca\ufffd)";
		}else{
			return "response(\ufffd\u0513\ufffd)";
		}
	}


	@Override
	public String toString(){
		return "message[name: "+this.name+", message type: "+this.messageSortString()+"]";
	}

	public int compareTo(Object o){
		cbMessage obj = (cbMessage)o;
		return this.getName().compareTo(obj.getName());
	}

}
