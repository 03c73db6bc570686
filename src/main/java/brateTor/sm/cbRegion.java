/*
 * Names a region of a cbStateMachine and asks that machine for its nodes, so the region stores no
 * membership itself; the one-argument constructor builds its name from the machine's current
 * region count.
 */
package brateTor.sm;

import java.util.Collection;

public class cbRegion
{
    private String name;
    private cbStateMachine sm;
    public cbRegion(String name, cbStateMachine sm){
        this.name = name;
        this.sm = sm;
    }
    public cbRegion(cbStateMachine sm){
        name = "Resion" + Integer.toString(sm.getRegions().size());
        this.sm = sm;
    }
    public Collection<cbNode> getNodes(){
        return sm.getNodesIn(this);
    }
    public String getName(){
        return name;
    }
    public String toString(){
        return name;
    }
}
