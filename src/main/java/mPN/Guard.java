package mPN;

import java.util.HashSet;
import java.util.Set;

/**
 * ガード。どのtが新たに防御するか。どのtを防御しているか。ガードのあるt。
 */
public class Guard{

	private TransitionPN transition;  //sel: このTを行う。例 start？、。
	private Set<TransitionPN> fireds;  //defs: このTを防御する他T達。例 任意ブランチ？、allow？、信号の安定？
	
    /**
     * コンストラクタ、ガード登録。
     * @param	transition		Guard対象t
     */
	Guard(TransitionPN transition){
		this.transition = transition;
		
		fireds = new HashSet<TransitionPN>();
		this.transition.setGuard(this);
	}

	public TransitionPN getTransition(){
		return transition;
	}
	/**
     * ガードに新たに加える。
     * @param	 fired	加えるTransition
     */
	public void addDefendingTransitions(TransitionPN fired){
		fireds.add(fired);
	}
    /**
     * ガードリスト
     * @return	ガード
     */
	public Set<TransitionPN> getDefendingTransitions(){
		// Returns the live set, so changes made by callers alter this guard.
		return fireds;
	}
    /**
     * 表示用
     * @return	文字列
     */
	public String toString(){
		// Needs a transition built from a cbEvent; for others getEvent() is null.
		return "guard[transition:" +transition.getEvent().getName() +"]";
	}
}
