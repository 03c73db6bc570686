package brateTor;

import brateTor.grammer.Exp;
import brateTor.grammer.Statement;
import brateTor.grammer.Statements;

import java.util.Set;

import mPN.TransitionPN;

/*
 * For each cbTransition T of a state machine, we attach the execution constraints of T and list the cbOperations
 * that need to be invoked during the firing of T.
 */

public class cbBehavior {
	private TransitionPN T;
	/**
	 * Statements and constraint expressions share this list. It stays null until something is
	 * added.
	 */
	private Statements behaviors = null;
	
	public cbBehavior(TransitionPN T) {
		super();
		this.T = T;
	}
	
	public boolean isEmpty(){
		// True while nothing has been added.
		if(behaviors == null || behaviors.toString() == null)
			return true;
		return false;
	}
	
	public void addStatement(Statement st){
		if(behaviors == null){
			behaviors = new Statements();
		}
		behaviors.add(st);
	}
	
	public void addExp(Exp exp){
		if(behaviors == null){
			behaviors = new Statements();
		}
		// An expression is stored as a statement whose other two parts are null.
		behaviors.add(new Statement(null, null, exp));
	}
	
	public TransitionPN getT() {
		return T;
	}
	
	public String getStatementContent(){
		// Null when nothing has been added.
		if(behaviors != null)
			return behaviors.toString();
		return null;
	}

	public Set<String> getPartners(){
		if(behaviors != null)
			return behaviors.getPartners();
		return null;
	}
	
	@Override
	public String toString(){
		return "behavior[" + T + ", " + "statement:" + getStatementContent() + "]";
	}
}
