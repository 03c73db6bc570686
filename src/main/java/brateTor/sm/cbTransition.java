/*
 * Models one state-machine transition between a source and a target node, with triggers keyed by
 * event name, an optional guard and an optional effect. setMessageEvent routes a message event by
 * its side. A receiving event becomes a trigger. A sending event becomes a call or reply statement
 * appended to the effect, which is created when needed. getPartnerNames gathers sender class names
 * from trigger messages and the partners the effect reports.
 */
package brateTor.sm;

import brateTor.cbAttribute;
import brateTor.cbBehavior;
import brateTor.cbEvent;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.grammer.Statement;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class cbTransition {
	private String name;
	
	private cbNode src; // smTransition's source
	/**
	 * Keyed by event name, so adding a second event with the same name replaces the first.
	 */
	private Map<String, cbEvent> trig = new HashMap<String, cbEvent>();
	private cbBehavior grd;// smGuard
	private cbBehavior eff;// smEffect
	private cbNode tgt;
	
	cbTransition(cbNode src, cbEvent trig, cbBehavior grd, cbBehavior eff,
			cbNode tgt) {
		this.src = src;
		if(trig != null){
			this.trig.put(trig.getName(), trig);
		}
		this.grd = grd;
		this.eff = eff;
		this.tgt = tgt;
		// src and tgt must be non-null here. The name is the source name, a fixed two-character
		// string, then the target name, so two transitions between the same nodes get equal names.
		this.name = this.src.getName() + "\ufffd\ufffd" + this.tgt.getName();
	}

	public void setMessageEvent(cbEvent ev, cbAttribute atr){
		if(ev == null)
			return;
		if(ev.getCbMessage() == null)
			return;
		// Events without a message were dropped above. Sender events only change the effect and
		// never become triggers.
		if(ev.isSenderEvent()){
			if(eff==null)
				eff = new cbBehavior(null);
			Statement st;
			String state = ev.getEventType();
			if(cbEvent.syncCall_preparation.equals(state)){
				st = Statement.SyncCallOp(atr,ev.getCbMessage(),null);
				eff.addStatement(st);
			}else if(cbEvent.asyncCall_send.equals(state)){
				// A reply message becomes a reply to its partner message rather than an
				// asynchronous call. Event types other than the two tested here add nothing.
				if(ev.getCbMessage().getMessageSort() == cbMessageSort.reply){
					cbMessage partner = ev.getCbMessage().getPartnerMessage();
					st = Statement.Reply(partner,null);
					eff.addStatement(st);
				}else{
					st = Statement.AsyncCallOp(atr,ev.getCbMessage(),null);
					eff.addStatement(st);
				}
			}
		}else{
			this.trig.put(ev.getName(), ev);
		}
	}

	public cbNode getSrc() {
		return src;
	}



	public cbNode getTgt() {
		return tgt;
	}



	public Collection<cbEvent> getTriggers() {
		return trig.values();
	}
	
	public void addTrig(cbEvent trig){
		this.trig.put(trig.getName(), trig);
	}

	public cbBehavior getGrd() {
		return grd;
	}
	
	public String getGrdString(){
		return grd.getStatementContent();
	}



	public void setGrd(cbBehavior grd) {
		this.grd = grd;
	}



	public cbBehavior getEff() {
		return eff;
	}

	public void setEff(cbBehavior eff) {
		this.eff = eff;
	}

	public String getEffString(){
		return this.eff.getStatementContent();
	}

	public String getName() {
		return name;
	}



	public Set<String> getPartnerNames() {
		Set<String> partners = new HashSet<String>();
		// Only triggers whose message, line and sender class are all present contribute a name,
		// lower-cased.
		for (cbEvent trig : getTriggers()){
			if( trig.getCbMessage() != null &&
					trig.getCbMessage().getLine() != null &&
					trig.getCbMessage().getLine().getSenderClass() != null ){
				partners.add(trig.getCbMessage().getLine().getSenderClass().getName().toLowerCase());
			}
		}
		if(eff != null && eff.getPartners()!=null)
			partners.addAll(eff.getPartners());
		
		return partners;
	}



	@Override
	public String toString() {
		return "smTransition[" + "src: " + this.src + ", " + "trig: " + this.trig + "" + this.grd + "" + this.eff + "" + this.tgt + "]" + "\n";
	}
}
