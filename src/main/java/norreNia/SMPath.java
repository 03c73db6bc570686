/*
 * Holds the words of one language of events, built either from given words or from
 * predecessor–successor pairs of events handed to Language. The pair form is given either as event
 * pairs or as rows of two event names resolved against an event set. canDo tests a set of pairs
 * against the words or against the stored relations, and getSMPaths wraps one or many name tables
 * as paths.
 */
package norreNia;

import brateTor.Pair;
import brateTor.cbEvent;

import java.util.HashSet;
import java.util.Set;

public class SMPath
{
	private boolean have_relation_set = false;
	private Set<cbEvent> event_set = null;
	private Set<Pair<cbEvent>> relation_set;
	private Set<Word> language;

	public SMPath(Set<Word> language)
	{
		// With this constructor, the relation and event sets stay null.
		this.language = language;
	}
	
	public SMPath(Set<Pair<cbEvent>> relation_set, Set<cbEvent> event_set)
	{
		have_relation_set = true;
		this.relation_set = new HashSet<Pair<cbEvent>>();
		// The relation set is copied, but the event set is kept by reference. Language receives
		// the caller's original relation set.
		this.relation_set.addAll(relation_set);
		this.event_set = event_set;
		this.language = new Language(relation_set, event_set).getWordSet();
	}
	
	public Set<Word> getWordSet()
	{
		return language;
	}
	
	public Set<Pair<cbEvent>> getRelationSet()
	{
		return relation_set;
	}
	
	public Set<cbEvent> getEventSet()
	{
		return event_set;
	}
	
	/**
	 * Each pair in arrowMax is checked reversed, as next before pre. With an empty arrowMax, the
	 * word mode returns false and the relation mode returns true.
	 */
	public boolean canDo(boolean language, Set<Pair<cbEvent>> arrowMax)
	{

		if (language)
		{
			// true as soon as some word does not order the reversed pair
			for (Pair<cbEvent> relation_error : arrowMax)
			{
				boolean missing_relation = false;
				
				for (Word word : this.language)
					if(!word.checkHasRelation(relation_error.getNext(), relation_error.getPre()))
					{
						missing_relation = true;

						break;
					}
				
				if (missing_relation)
					return true;
			}
				
			return false;
		}
		else
		{
			// false as soon as the reversed pair is one of the relations
			for (Pair<cbEvent> relation_error : arrowMax)
			{
				boolean have_relation = false;
				
				for (Pair<cbEvent> relation : this.relation_set)
					if (relation.getPre() == relation_error.getNext() && relation.getNext() == relation_error.getPre())
					{
						have_relation = true;
		
						break;
					}
				
				if (have_relation)
					return false;
			}
		
			return true;
		}
	}
	
	/**
	 * Each row's first two names become a predecessor–successor pair. A row whose names are not
	 * both found is dropped, and row[1] is read only when row[0] resolves.
	 */
	public SMPath(String[][] event_list_set, Set<cbEvent> event_set)
	{
		have_relation_set = true;
		this.relation_set = new HashSet<Pair<cbEvent>>();
		
		for (String[] event_list : event_list_set)
		{
			cbEvent pre_event = null;
			cbEvent next_event = null;
			
			if ((pre_event = this.getEvent(event_list[0], event_set)) != null &&
				(next_event = this.getEvent(event_list[1], event_set)) != null)
					this.relation_set.add(new Pair<cbEvent>(pre_event, next_event));
		}
		
		this.language = new Language(relation_set, event_set).getWordSet();
	}
	
	/**
	 * Exact name match. Among same-named events, the first in set iteration order is returned.
	 */
	private cbEvent getEvent(String event_name, Set<cbEvent> event_set)
	{
		for (cbEvent event : event_set)
			if (event.getName().equals(event_name))
				return event;
		
		return null;
	}
	
	public static Set<SMPath> getSMPaths(String[][] event_list_set, Set<cbEvent> event_set)
	{
		Set<SMPath> path_set = new HashSet<SMPath>();
		path_set.add(new SMPath(event_list_set, event_set));
		return path_set;
	}
	
	/**
	 * SMPath does not override equals, so each table yields a separate path even when two tables
	 * are identical.
	 */
	public static Set<SMPath> getSMPaths(String[][][] event_list_set_set, Set<cbEvent> event_set)
	{
		Set<SMPath> path_set = new HashSet<SMPath>();
		
		for (int i = 0; i < event_list_set_set.length; i++)
			path_set.add(new SMPath(event_list_set_set[i], event_set));
		
		return path_set;
	}
}
