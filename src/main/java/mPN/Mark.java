/*
 * Pairs a place with a token count.
 */
package mPN;

/**
 * 印、マーク。Place pと、トークン数整数n。
 */
public class Mark {
	private Place place;  //p ∈ P
	private int integer;  //n
	
	public Mark(){
		place = new Place();
	}
	public Mark(Place place, int integer){
		this.place = place;
		this.integer = integer;
	}
	public void setPlace(Place place){
		this.place = place;
	}
	public Place getPlace(){
		return place;
	}
	public void setNumTkn(int integer){
		this.integer = integer;
	}
	public int getNumTkn(){
		return integer;
	}
	public String toString(){
		return "mark[" + place + ", int: " + integer + "]";
	}
	/**
	 * The hash adds the place name's hash to the token count, so marks on one place with different
	 * counts usually hash apart.
	 */
	public int hashCode(){
		return place.getName().hashCode() + integer;
	}
}
