/*
 * A fixed-length sequence of events filled slot by slot from the left, alongside the set of events
 * it holds. getNextWordSet grows a word by one event allowed by predecessor relations, returning
 * new words of the same length and leaving the original unchanged. checkHasRelation and getEqual
 * compare slots by reference.
 */
package norreNia;

import brateTor.Pair;
import brateTor.cbEvent;

import java.util.HashSet;
import java.util.Set;

public class Word
{
	/**
	 * Slots are filled left to right; null marks a free slot. getEventArray hands out this array
	 * itself, not a copy.
	 */
	private cbEvent[] event_array;
	private Set<cbEvent> haveEventSet;
	
	public Word(int e_number)
	{
		Start(e_number);
	}
	
	public Word(cbEvent event, int e_number)
	{
		Start(e_number);
		addEvent(event);
	}
	
	public Word(cbEvent[] event_array, int e_number)
	{
		Start(e_number);
		addEvent(event_array);
	}
	
	public Word(cbEvent[] event_array, cbEvent event, int e_number)
	{
		Start(e_number);
		addEvent(event_array);
		addEvent(event);
	}

	public Word(cbEvent event, cbEvent[] event_array, int e_number)
	{
		Start(e_number);
		addEvent(event);
		addEvent(event_array);
	}
	
	public Word(Word word, cbEvent event, int e_number)
	{
		Start(e_number);
		addEvent(word.getEventArray());
		addEvent(event);
	}
	
	private void Start(int e_number)
	{
		haveEventSet = new HashSet<cbEvent>();
		event_array = new cbEvent[e_number];
	}
	
	/**
	 * When no slot is free, the event is still added to haveEventSet but not to the array.
	 */
	public void addEvent(cbEvent event)
	{
		for (int i = 0; i < event_array.length; i++)
			if (event_array[i] == null)
			{
				event_array[i] = event;
				
				break;
			}
		
		haveEventSet.add(event);
	}
	
	/**
	 * Fills the empty slots in order with the argument's events until either runs out; occupied
	 * slots are skipped over.
	 */
	public void addEvent(cbEvent[] event_array)
	{
		for (int i = 0, j = 0; i < this.event_array.length && j < event_array.length; i++)
			if (this.event_array[i] == null)
			{
				haveEventSet.add(event_array[j]);
				
				this.event_array[i] = event_array[j++];
			}
	}
	
	public cbEvent[] getEventArray()
	{
		return event_array;
	}
	
	public Set<cbEvent> getHaveEventSet()
	{
		return haveEventSet;
	}
	
	/**
	 * Candidates are successors of relations whose predecessors are all in the word, plus any
	 * always-enabled event not yet used. Returns null, not an empty set, when there are none. Each
	 * result is this word plus one event.
	 */
	public Set<Word> getNextWordSet(Set<Pair<cbEvent>> relation_set, Set<cbEvent> allTimeCanEvent)
	{
		Set<cbEvent> nextEventSet = new HashSet<cbEvent>();
		
		for (Pair<cbEvent> relation : relation_set)
			if (haveEventSet.contains(relation.getPre()) && !haveEventSet.contains(relation.getNext()))
				nextEventSet.add(relation.getNext());
		// Drops any successor that still has a predecessor missing from the word. For example,
		// with relations (a,c) and (b,c), the word [a] does not get c, but [a,b] does.
		for (Pair<cbEvent> relation : relation_set)
			if (!haveEventSet.contains(relation.getPre()))
				nextEventSet.remove(relation.getNext());

		for (cbEvent event : allTimeCanEvent)
			if (!haveEventSet.contains(event))
				nextEventSet.add(event);
		
		if (nextEventSet.size() == 0)
			return null;
		
		// Word does not override equals, so every candidate event yields its own entry.
		Set<Word> nextEventArraySet = new HashSet<Word>();
		
		for (cbEvent event : nextEventSet)
			nextEventArraySet.add(new Word(this, event, event_array.length));

		return nextEventArraySet;
	}
	
	/**
	 * Compares the first length slots of this word by reference, so the other word needs at least
	 * as many slots.
	 */
	public boolean getEqual(Word word)
	{
		for (int i = 0; i < event_array.length; i++)
			if (this.event_array[i] != word.getEventArray()[i])
				return false;
		
		return true;
	}
	
	/**
	 * Every slot must be filled; a null slot fails on getName.
	 */
	public String getWord()
	{
		String word = "";
		
		for (int i = 0; i < event_array.length; i++)
			word = word + event_array[i].getName();
		
		return word;
	}
	
	/**
	 * True only when e1 and e2 are both present and e1's last position comes before e2's. For
	 * example, [a,b,c] gives true for (a,c) and false for (c,a) or (a,d).
	 */
	public boolean checkHasRelation(cbEvent e1, cbEvent e2)
	{
		int index1 = -1, index2 = -1;
		
		for (int index = 0 ; index < event_array.length; index++)
			if (event_array[index] == e1)
				index1 = index;
			else if (event_array[index] == e2)
				index2 = index;
		
		if (index1 < 0 || index1 == index2)
			return false;
		else if (index1 < index2)
			return true;
		else
			return false;
	}
}
