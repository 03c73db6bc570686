/*
 * Decides whether event orderings or event words offered for one class conform to a communication
 * diagram. getSuiiHeihou widens the diagram's event relation to every pair joined by a chain, and
 * getRightarrowMin reduces that again by deleting pairs implied through an intermediate event.
 * Both results are restricted to pairs whose two events occur in the class. Weak conformance
 * requires every minimal pair or word to be covered. Strict conformance also keeps everything
 * offered within the maximal set. Events and classes are compared by identity.
 */
package norreNia;

import brateTor.Pair;
import brateTor.cbClass;
import brateTor.cbEvent;
import brateTor.cd.CommunicationDiagram;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GetCdEventRelationSet {
	/**
	 * Starts from the diagram's own pairs and adds (pre, next) for every next reachable from pre
	 * through one or more pairs: (a,b),(b,c) also gives (a,c).
	 */
	private static Set<Pair<cbEvent>> getSuiiHeihou(CommunicationDiagram cd){
		Set<Pair<cbEvent>> max_arrow = cd.getEventRelation().getPairs();
		for(cbEvent pre_event: cd.getEvents()){
			for(cbEvent next_event : getCanTransitionEvent(cd.getEventRelation().getPairs(), pre_event)){
				max_arrow.add(new Pair<cbEvent>(pre_event, next_event));
			}
		}
		return max_arrow;
	}
	
	// (A->B)^(B->C) makes (A->C) redundant
	public static Set<Pair<cbEvent>> getRightarrowMin(CommunicationDiagram cd, cbClass _class){
		/* for deleting redundant (A->C) */
		Set<Pair<cbEvent>> min_arrow = getSuiiHeihou(cd);
		Set<Pair<cbEvent>> remove_relation = new HashSet<Pair<cbEvent>>();
		// Each round collects every pair (A,C) for which some (A,B) and (B,C) exist, and removes
		// them together at the start of the next round. The loop ends when a round finds none.
		// With (a,b),(b,c),(a,c) only (a,c) goes.
		do{
			min_arrow.removeAll(remove_relation);
			remove_relation = new HashSet<Pair<cbEvent>>();
			for(Pair<cbEvent> relation : min_arrow){
				for(Pair<cbEvent> relation_pre : min_arrow){
					if(relation.getPre() != relation_pre.getPre()){
						
					}else{
						for(Pair<cbEvent> relation_next : min_arrow){
							if(relation.getNext() == relation_next.getNext() && 
									relation_pre.getNext() == relation_next.getPre()){
								remove_relation.add(relation);
							}
						}
					}
				}
			}
		}while(remove_relation.size() != 0);
		
		// delete such that pair.next or pair.pre is not from _class 
		Set<Pair<cbEvent>> relations = new HashSet<Pair<cbEvent>>();
		for(Pair<cbEvent> relation: min_arrow){
			if(relation.getPre().getOccurClass() == _class  &&
					relation.getNext().getOccurClass() == _class ){
				relations.add(relation);
			}
		}
		return relations;
	}
	
	public static Set<Pair<cbEvent>> getRightarrowMax(CommunicationDiagram cd, cbClass _class){
		Set<Pair<cbEvent>> return_relations = new HashSet<Pair<cbEvent>>();
		
		Set<Pair<cbEvent>> max_arrow = getSuiiHeihou(cd);
		
		// delete such that pair.next or pair.pre is not from _class 
		for(Pair<cbEvent> relation: max_arrow){
			if(relation.getPre().getOccurClass() == _class  &&
					relation.getNext().getOccurClass() == _class ){
				return_relations.add(relation);
			}
		}
		return return_relations;
	}
	
	// A -> B -> C
	private static Set<cbEvent> getCanTransitionEvent(Set<Pair<cbEvent>> relations, cbEvent event){
		Set<cbEvent> nextEventSet = new HashSet<cbEvent>();
		Set<cbEvent> returnEventSet = new HashSet<cbEvent>();
		nextEventSet.add(event);
		cbEvent nextEvent;
		// Worklist search in which each newly found event is queued once, because already
		// collected events are removed from the batch first, so cycles end. The start event
		// appears in the result only when a cycle leads back to it.
		while((nextEvent = getEvent(nextEventSet)) != null){
			nextEventSet.remove(nextEvent);
			Set<cbEvent> kariEventSet = getNextEvent(relations,nextEvent);
			kariEventSet.removeAll(returnEventSet);
			returnEventSet.addAll(kariEventSet);
			nextEventSet.addAll(kariEventSet);
		}
		return returnEventSet;
	}
	
	private static Set<cbEvent> getNextEvent(Set<Pair<cbEvent>> relations, cbEvent event){
		Set<cbEvent> nextEventSet = new HashSet<cbEvent>();
		for(Pair<cbEvent> relation : relations){
			if(relation.getPre() == event){
				nextEventSet.add(relation.getNext());
			}
		}
		return nextEventSet;
	}
	
	/**
	 * Returns an arbitrary element, or null when the set is empty, which ends the caller's loop.
	 */
	private static cbEvent getEvent(Set<cbEvent> event_set){
		Iterator<cbEvent> iterator = event_set.iterator();
		while(iterator.hasNext()){
			cbEvent event = iterator.next();
			return event;
		}
		return null;
	}
	
	public static boolean getBooleanWeekConformanceRelation(CommunicationDiagram cd, cbClass _class ,Set<Pair<cbEvent>> relations){
		// Every minimal pair of the class must be found in the given relations by getHave. An
		// empty minimal set gives true.
		for(Pair<cbEvent> relation: getRightarrowMin(cd,_class)){
			if(! relation.getHave(relations))
				return false;
		}
		return true;
	}
	
	public static boolean getBooleanStrictlyConformanceRelation(CommunicationDiagram cd, cbClass _class ,Set<Pair<cbEvent>> relations){
		if(! getBooleanWeekConformanceRelation(cd, _class ,relations))
			return false;
		Set<Pair<cbEvent>> Max_relations = getRightarrowMax(cd,_class);
		// Each offered pair must also lie in the maximal relation, so the offered set sits between
		// minimal and maximal.
		for(Pair<cbEvent> relation: relations){
			if(! relation.getHave(Max_relations))
				return false;
		}
		return true;
	}
	
	public static boolean getBooleanWeekConformanceLanguage(CommunicationDiagram cd, cbClass _class ,Set<Word> language){
		Set<Word> cd_min_word = new Language(getRightarrowMin(cd, _class), 
				cd.getClassEvents(_class)).getWordSet();
		return getAllHave(language, cd_min_word);
	}
	
	public static boolean getBooleanStrictlyConformanceLanguage(CommunicationDiagram cd, cbClass _class, Set<Word> language){
		Set<Word> cd_min_word = new Language(getRightarrowMin(cd, _class), 
				cd.getClassEvents(_class)).getWordSet();
		Set<Word> cd_max_word = new Language(getRightarrowMax(cd,_class), 
				cd.getClassEvents(_class)).getWordSet();
		// Every offered word must match a minimal word, and every maximal word must match an
		// offered word.
		if(getAllHave(language, cd_min_word)){
			if(getAllHave(cd_max_word, language))
				return true;
			else return false;
		}else{
			return false;
		}
	}
	
	/**
	 * True when each word of the first set equals some word of the second under getEqual. This is
	 * also true for an empty first set.
	 */
	private static boolean getAllHave(Set<Word> min_word,Set<Word> max_word){
		for(Word word: min_word){
			boolean word_have = false;
			for(Word kari_word : max_word){
				if(word.getEqual(kari_word)){
					word_have = true;
					break;
				}
			}
			if(! word_have ){
				return false;
			}
		}
		return true;
	}
}
