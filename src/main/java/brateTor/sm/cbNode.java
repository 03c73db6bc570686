package brateTor.sm;

import java.util.Collection;

/**
 * A node keeps only its name, sort and owning machine. Its regions are looked up through the
 * machine's containers.
 */
public class cbNode
{
    private String name;
    private StateSort sort;
    private cbStateMachine sm;
    /**
     * This constructor leaves sort null. isComposite and isPseudo then throw NullPointerException
     * until setSort is called.
     */
    public cbNode(String name, cbStateMachine sm){
        this.name = name;
        this.sm = sm;
    }
    public cbNode(String name, StateSort sort, cbStateMachine sm){
        this(name, sm);
        this.sort = sort;
    }
    public cbNode(int id, StateSort sort, cbStateMachine sm){
        // For example, id 3 gives the name "V3".
        this("V" + Integer.toString(id), sm);
        this.sort = sort;
    }
    /**
     * Returns the name of the node.
     * @return the name of the node
     */
    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name = name;
    }
    public StateSort getSort(){
        return sort;
    }
    public void setSort(StateSort sort){
        this.sort = sort;
    }
    /**
     * Returns whether the node is a composite state.
     * @return true if the sort is compositeState, false otherwise
     */
    public boolean isComposite(){
        return sort.equals(StateSort.compositeState);
    }
    public boolean isPseudo()
    {
        if (sort.equals(StateSort.initialPseudoState) || sort.equals(StateSort.forkPseudoState) || sort.equals(StateSort.joinPseudoState))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public Collection<cbRegion> getRegions(){
        // Returns null, not an empty collection, when this node is not composite.
        return sm.getRegionsIn(this);
    }
    public String toString(){
        return "smV[name: " + name + ", sort: " + sort + "]";
    }
}
