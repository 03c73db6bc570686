/*
 * One edge of the state space: net transition t fired from marking pre gives marking post.
 * StateSpace reassigns pre and post when it reuses or merges markings. equals and hashCode come
 * from Object, so sets hold Transitions by identity.
 */
package mPN.stateSpace;

import mPN.TransitionPN;

public class Transition {

	Marking pre;
	Marking post;
	TransitionPN t;

	public Transition(Marking pre, Marking post, TransitionPN t) {
		this.pre = pre;
		this.post = post;
		this.t = t;
	}

	public Marking getPreMarking(){
		return this.pre;
	}
	
	public void setPreMarking(Marking m){
		this.pre = m;
	}
	
	public Marking getPostMarking(){
		return this.post;
	}

	public void setPostMarking(Marking m){
		this.post = m;
	}
	
	public TransitionPN getTransition() {
		return this.t;
	}
	
	public int hasCode(){
		return this.pre.hashCode()+this.t.hashCode();
	}
}
