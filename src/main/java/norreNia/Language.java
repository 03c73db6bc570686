/*
 * Builds the set of event words allowed by an ordering relation over a fixed event set. The
 * constructor reduces the relation in place by dropping every pair implied through an intermediate
 * event. It then takes as first events those that are never the later side of a remaining pair,
 * and grows words from them through Word.getNextWordSet.
 */
package norreNia;

import brateTor.Pair;
import brateTor.cbEvent;

import java.util.HashSet;
import java.util.Set;

public class Language {
	private Set<cbEvent> event_set;
	private Set<Pair<cbEvent>> relation_set;
	private Set<cbEvent> first_event_set;
	private Set<Word> Language;
	
	public Language(Set<Pair<cbEvent>> relation_set, Set<cbEvent> event_set){
		this.event_set = event_set;
		this.relation_set = getMinRelationSet(relation_set);
		this.first_event_set = getFirstEvent();
		Language = getLanguage(first_event_set);
	}
	
	private Set<Pair<cbEvent>> getMinRelationSet(Set<Pair<cbEvent>> relation_set){
		Set<Pair<cbEvent>> remove_relation_set;
		
		// Removes the implied pairs found by each pass until a pass finds none. The argument set
		// itself is changed and returned.
		while((remove_relation_set = getRemoveRelationSet(relation_set)).size() != 0){
			relation_set.removeAll(remove_relation_set);
		}
		return relation_set;
	}
	
	/*Return delete relation set*/
	private Set<Pair<cbEvent>> getRemoveRelationSet(Set<Pair<cbEvent>> relation_set){
		Set<Pair<cbEvent>> remove_relation_set = new HashSet<Pair<cbEvent>>();
		for(Pair<cbEvent> relation : relation_set){
			loop1:for(Pair<cbEvent> pre_relation : relation_set){
				if(pre_relation.getPre() == relation.getPre()){
					for(Pair<cbEvent> next_relation: relation_set){
						if(next_relation.getPre() == pre_relation.getNext()){
							if(relation.getNext() == next_relation.getNext()){
								remove_relation_set.add(relation);
								// One witness chain is enough, so the search for this relation
								// stops at the first.
								break loop1;
							}
						}
					}
				}
			}
		}
		
		return remove_relation_set;
	}
	
	private Set<Word> getLanguage(Set<cbEvent> first_event_set){
		Set<Word> word_set = new HashSet<Word>();
		//Add word that only 1 letter
		for(cbEvent first_event: first_event_set){
			word_set.add(new Word(first_event, event_set.size()));
		}
		//Add words that have 2 letters or more
		for(int i=1;i< event_set.size();i++){
			word_set = getNextWordSet(word_set);
		}
		
		return word_set;
	}
	
	private Set<Word> getNextWordSet(Set<Word> word_set){
		Set<Word> nextWordSet = new HashSet<Word>();
		for(Word word:word_set){
			nextWordSet.addAll(word.getNextWordSet(relation_set, first_event_set));
		}
		return nextWordSet;
	}
	
	private Set<cbEvent> getFirstEvent(){
		Set<cbEvent> doneEventSet = new HashSet<cbEvent>();
		for(Pair<cbEvent> relation:relation_set){
			doneEventSet.add(relation.getNext());
		}
		Set<cbEvent> donotEventSet = new HashSet<cbEvent>();
		for(cbEvent event:event_set){
			if(! doneEventSet.contains(event)){
				donotEventSet.add(event);
			}
		}
		return donotEventSet;
	}
	
	public Set<Word> getWordSet(){
		return Language;
	}
}
