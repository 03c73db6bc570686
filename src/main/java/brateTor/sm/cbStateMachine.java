package brateTor.sm;

import brateTor.cbBehavior;
import brateTor.cbClass;
import brateTor.cbEvent;
import brateTor.UML;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mPN.TransitionPN;

public class cbStateMachine
{
    private String name;
    private cbClass cbclass;
    private Set<cbNode> nodes;
    private Set<cbRegion> regions;
    private Set<cbRegion> regionTop;
    /**
     * Containment relation for both directions: a state placed in a region, or a region owned by a
     * composite state; every nesting query scans this set.
     */
    private Set<Container> conts;
    private Set<cbTransition> transitions;
    /**
     * Events, guards and effects are keyed by the Petri net transition they were derived from, not
     * by cbTransition.
     */
    private Map<TransitionPN, cbEvent> events;
    private Map<TransitionPN, cbBehavior> constraints;
    private Map<TransitionPN, cbBehavior> behaviors;
    private Map<String, String> stateIDs;
    int idCounter = 0;
    public cbStateMachine(cbClass nowClass, UML uml)
    {
        cbclass = nowClass;
        conts = new HashSet<Container>();
        transitions = new HashSet<cbTransition>();
        events = new HashMap<TransitionPN, cbEvent>();
        behaviors = new HashMap<TransitionPN, cbBehavior>();
        constraints = new HashMap<TransitionPN, cbBehavior>();
        nodes = new HashSet<cbNode>();
        regions = new HashSet<cbRegion>();
        regionTop = new HashSet<cbRegion>();
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    /**
     * A transition counts as empty only when it has no event and both its behavior and its
     * constraint are absent or empty.
     */
    public boolean isEmpty(TransitionPN transition)
    {
        if (events.get(transition) != null)
        {
            return false;
        }
        cbBehavior beh = behaviors.get(transition);
        if (beh != null && !beh.isEmpty())
        {
            return false;
        }
        cbBehavior cont = constraints.get(transition);
        if (cont != null && !cont.isEmpty())
        {
            return false;
        }
        return true;
    }
    public cbClass getCbClass()
    {
        return cbclass;
    }
    public void setCbClass(cbClass cls)
    {
        cbclass = cls;
        cls.addStateMachine(this);
    }
    public void addNode(cbNode node)
    {
        nodes.add(node);
    }
    /**
     * Returns null and adds nothing when the region is null or was never registered through
     * addRegion, so regions must exist before states are placed in them.
     */
    public cbNode addNode(String name, StateSort sort, cbRegion region)
    {
        if (region != null && regions.contains(region))
        {
            cbNode node = new cbNode(name, sort, this);
            Container cont = new Container(node, region, Container.StateInRegion);
            addNode(node);
            addCont(cont);
            return node;
        }
        return null;
    }
    /**
     * Generated names use the current node count, e.g. with three nodes already present the new
     * one is named "V3".
     */
    public cbNode addNode(StateSort sort, cbRegion region)
    {
        return addNode("V"+nodes.size(), sort, region);
    }
    public cbNode getNode(String name)
    {
        for (cbNode node : nodes)
        {
            if (node.getName().equals(name))
            {
                return node;
            }
        }
        return null;
    }
    /**
     * Returns only the states placed directly in r; states inside nested composite states are not
     * included.
     */
    public Set<cbNode> getNodesIn(cbRegion r)
    {
        Set<cbNode> set = new HashSet<cbNode>();
        for (Container cont : conts)
        {
            if (cont.getRegion().equals(r) && cont.isStateInRegion())
            {
                set.add(cont.getV());
            }
        }
        return set;
    }
    public Set<cbNode> getNodes()
    {
        return nodes;
    }
    public int numberSimpleStates()
    {
        int count = 0;
        for (cbNode node : nodes)
        {
            if (node.getSort().equals(StateSort.simpleState))
            {
                count++;
            }
        }
        return count;
    }
    public void addRegion(cbRegion region)
    {
        regions.add(region);
    }
    /**
     * The sort is changed before the Container is built because Container records a
     * region-in-state pair only when the node is already composite; otherwise it would be stored
     * as a state-in-region pair.
     */
    public cbRegion addRegion(String name, cbNode upperState)
    {
        cbRegion region = new cbRegion(name, this);
        if (!upperState.isComposite())
        {
            upperState.setSort(StateSort.compositeState);
        }
        Container cont = new Container(upperState, region, Container.RegionInCompState);
        addRegion(region);
        addCont(cont);
        return region;
    }
    public Set<cbRegion> getRegions()
    {
        return regions;
    }
    /**
     * Returns null, not an empty set, for a non-composite node, so callers check isComposite
     * first.
     */
    public Set<cbRegion> getRegionsIn(cbNode v)
    {
        if (!v.isComposite())
        {
            return null;
        }
        Set<cbRegion> set = new HashSet<cbRegion>();
        for (Container cont : conts)
        {
            if (cont.getV().equals(v) && cont.isRegionInCompState())
            {
                set.add(cont.getRegion());
            }
        }
        return set;
    }
    /**
     * Gives the region that directly holds v, or null; if v was placed in several regions, which
     * one is returned depends on HashSet order.
     */
    public cbRegion getRegion(cbNode v)
    {
        for (Container cont : conts)
        {
            if (cont.getV().equals(v) && cont.isStateInRegion())
            {
                return cont.getRegion();
            }
        }
        return null;
    }
    public void setRegionTop(cbRegion region)
    {
        regionTop.add(region);
    }
    public Set<cbRegion> getRegionTop()
    {
        return regionTop;
    }
    public void addCont(Container cont)
    {
        conts.add(cont);
    }
    public Set<Container> getCont()
    {
        return conts;
    }
    /**
     * Depth counts region levels: a top region holding only simple states gives 1, and a top
     * region with a composite state whose region holds another composite state with a region gives
     * 3; with no top regions the result is 0.
     */
    public int numberDepth()
    {
        int depth = 0;
        for (cbRegion r : regionTop)
        {
            depth = Math.max(depth, _numberDepth(r, 0));
        }
        return depth;
    }
    /**
     * depth is this region's own level, passed unchanged to every child so siblings share a level,
     * while _depth keeps the deepest level found below.
     */
    public int _numberDepth(cbRegion r, int depth)
    {
        depth ++;
        int _depth = depth;
        for (cbNode v : r.getNodes())
        {
            if (v.isComposite())
            {
                for (cbRegion r2 : v.getRegions())
                {
                    _depth = Math.max(_depth, _numberDepth(r2, depth));
                }
            }
        }
        return _depth;
    }
    /**
     * Partner names are made distinct per region and then summed, so a partner used in two regions
     * is counted twice.
     */
    public int numberPartner()
    {
        int number = 0;
        for (cbRegion r : getRegions())
        {
            Set<String> partners = new HashSet<String>();
            Set<cbTransition> trs = getTransitionsIn(r);
            for (cbTransition tr : trs)
            {
                partners.addAll(tr.getPartnerNames());
            }
            number += partners.size();
        }
        return number;
    }
    public cbTransition addTransition(cbNode s, cbNode s_dash)
    {
        cbTransition tr = new cbTransition(s,null,null,null,s_dash);
        transitions.add(tr);
        return tr;
    }
    public cbTransition addTransition(cbNode s, cbNode s_dash, cbEvent event)
    {
        cbTransition tr = new cbTransition(s, event,null,null,s_dash);
        transitions.add(tr);
        return tr;
    }
    /**
     * getConstraint and getBehavior create and store an empty cbBehavior for preT when none
     * exists, so this call adds map entries as a side effect.
     */
    public cbTransition addTransition(cbNode s, cbNode s_dash, TransitionPN preT){
        cbTransition tr = new cbTransition(s, getEvent(preT),getConstraint(preT),getBehavior(preT),s_dash);
        transitions.add(tr);
        return tr;
    }
    public Set<cbTransition> getTransitions()
    {
        return transitions;
    }
    /**
     * Assigns a transition by its source state only; r.getNodes() is rebuilt for each transition
     * by scanning all containers.
     */
    public Set<cbTransition> getTransitionsIn(cbRegion r)
    {
        Set<cbTransition> set = new HashSet<cbTransition>();
        for (cbTransition tr : transitions)
        {
            if (r.getNodes().contains(tr.getSrc()))
            {
                set.add(tr);
            }
        }
        return set;
    }
    public int numberTransitions()
    {
        return transitions.size();
    }
    /**
     * Only non-empty guards count, which matters because getConstraint fills the map with empty
     * entries on demand.
     */
    public int numberGuards()
    {
        int count = 0;
        for (cbBehavior beh : constraints.values())
        {
            if (!beh.isEmpty())
            {
                count++;
            }
        }
        return count;
    }
    public cbBehavior getConstraint(TransitionPN t)
    {
        cbBehavior beh = constraints.get(t);
        if (beh == null)
        {
            beh = new cbBehavior(t);
            constraints.put(t, beh);
        }
        return beh;
    }
    public cbBehavior getBehavior(TransitionPN t)
    {
        cbBehavior beh = behaviors.get(t);
        if (beh == null)
        {
            beh = new cbBehavior(t);
            behaviors.put(t, beh);
        }
        return beh;
    }
    public void addEvent(TransitionPN tr, cbEvent event)
    {
        events.put(tr, event);
    }
    public cbEvent getEvent(TransitionPN t)
    {
        return events.get(t);
    }
    public String toString()
    {
        String str = "";
        str += "class: " + cbclass + "\n";
        str += "nodes: " + nodes + "\n";
        str += "regions: " + regions + "\n";
        str += "top: " + regionTop + "\n";
        str += "conts: " + conts + "\n";
        str += "transitions:" + transitions + "\n";
        str += "events: " + events + "\n";
        str += "constraints: " + constraints + "\n";
        str += "behaviors: " + behaviors + "\n\n";
        return str;
    }
    /**
     * Partial dominance order: e.g. metrics (2,3,0,1,1) against (3,3,1,1,2) give -1, the reverse
     * gives 1, and mixed cases such as more states but fewer transitions give 0, the same as equal
     * metrics.
     */
    public int compareTo(Object o)
    {
        cbStateMachine sm = (cbStateMachine)o;
        int nss1 = numberSimpleStates();
        int nt1 = numberTransitions();
        int ng1 = numberGuards();
        int nd1 = numberDepth();
        int np1 = numberPartner();
        int nss2 = sm.numberSimpleStates();
        int nt2 = sm.numberTransitions();
        int ng2 = sm.numberGuards();
        int nd2 = sm.numberDepth();
        int np2 = sm.numberPartner();
        if (nss1 == nss2 && nt1 == nt2 && ng1 == ng2 && nd1 == nd2 && np1 == np2){
            return 0;
        }
        else if (nss1 <= nss2 && nt1 <= nt2 && ng1 <= ng2 && nd1 <= nd2 && np1 <= np2){
            return -1;
        }
        else if (nss1 >= nss2 && nt1 >= nt2 && ng1 >= ng2 && nd1 >= nd2 && np1 >= np2){
            return 1;
        }
        else{
            return 0;
        }
    }
    /**
     * All states get IDs while the regions are walked, and only afterwards are edges written,
     * because edges read their endpoints from stateIDs; compound=true lets edges be clipped at
     * cluster borders with ltail and lhead.
     */
    public String toDOT()
    {
        stateIDs = new HashMap<String,String>();
        String str = "";
        str += "digraph G {\n";
        str += "  label=\"" + getCbClass().getName() + "\"\n";
        str += "  compound=true;\n";
        str += "  style = rounded;\n";
        str += "  shape = box;\n";
        for (cbRegion r : regionTop)
        {
            str += _toDOT(r, 1)+"\n";
        }
        str += toDOT_TransitionDescription(1);
        str += "}";
        return str;
    }
    /**
     * Composite states recurse through their sub-regions, which come back here one level deeper,
     * so indentation follows nesting.
     */
    private String _toDOT(cbRegion r, int depth)
    {
        String str = "";
        Set<cbNode> nodes = getNodesIn(r);
        for (cbNode v : nodes)
        {
            if (v.isComposite()){
                str += toDOT_CompositeStateDescription(v, depth);
            }
            else{
                str += space(depth);
                str += toDOT_NodeDescription(v)+"\n";
            }
        }
        return str;
    }
    /**
     * Two spaces per level; zero or a negative level gives an empty string.
     */
    private String space(int i)
    {
        String str = "";
        while (i > 0)
        {
            str += "  ";
            i--;
        }
        return str;
    }
    private String newStateID(){
        idCounter++;
        return "state_" + idCounter;
    }
    private String toDOT_NodeDescription(cbNode v){
        String stateID = newStateID();
        if (v.getName() == null){
            System.out.println("state " + v + " does not have name.");
        }
        stateIDs.put(v.getName(),stateID);
        String str = "";
        str += stateID;
        switch (v.getSort()){
            case simpleState:
                str += " [shape=box, style=rounded,label=\"" + v.getName() + "\"];";
                break;
            case finalState:
                str += " [shape=doublecircle,width=0.2,color=black,style=filled,label=\"\"];";
                break;
            case initialPseudoState:
                str += " [shape=circle,width=0.15,color=black,style=filled,label=\"\"];";
                break;
            case forkPseudoState:
                str += " [shape=box, style=filled, color=black, label=\"\", height=0.1];";
                break;
            case joinPseudoState:
                str += " [shape=box, style=filled, color=black, label=\"\", height=0.1];";
                break;
            default:
                break;
        }
        return str;
    }
    private String toDOT_CompositeStateDescription(cbNode v, int depth){
        if (!v.isComposite()) return "";
        // Graphviz draws a subgraph as a box only when its name starts with "cluster", hence the
        // prefix on composite and region IDs.
        String stateID = "cluster_" + newStateID();
        if (v.getName() == null){
            System.out.println("state " + v + " does not have name.");
        }
        stateIDs.put(v.getName(),stateID);
        String str = "";
        str += space(depth) + "subgraph " + stateID +" {\n";
        str += space(depth + 1) + "label=\"" + v.getName() +"\";\n";
        str += space(depth + 1) + "style=rounded;\n";
        Set<cbRegion> set = getRegionsIn(v);
        for (cbRegion r : set){
            str += toDOT_SubRegionDescription(r, depth + 1);
        }
        str += space(depth) + "}\n";
        return str;
    }
    private String toDOT_SubRegionDescription(cbRegion r, int depth){
        String stateID = "cluster_" + newStateID();
        if (r.getName() == null){
            System.out.println("region " + r + " does not have name.");
        }
        stateIDs.put(r.getName(),stateID);
        String str = "";
        str += space(depth) + "subgraph " + stateID + " {\n";
        // Regions appear as dotted unlabelled boxes inside the composite state's rounded box.
        str += space(depth + 1) + "style=dotted;\n";
        str += space(depth + 1) + "label=\"\";\n";
        str += _toDOT(r, depth + 1);
        str += space(depth) + "}\n";
        return str;
    }
    private String toDOT_TransitionDescription(int depth){
        String str = "";
        for (cbTransition t : transitions){
            cbNode src = t.getSrc();
            cbNode tgt = t.getTgt();
            String label = toDOT_TransitionLabel(t);
            str += space(depth);
            // An edge cannot start or end at a cluster, so it is routed to a final or initial node
            // inside and clipped at the border. If none exists, another node inside is taken.
            if (src.isComposite()){
                // The cluster ID is read before src is replaced, because afterwards src names the
                // inner state rather than the composite one.
                label += ",ltail="+stateIDs.get(src.getName());
                src = findStateIn(src, StateSort.finalState);
            }
            if (tgt.isComposite()){
                label += ",lhead="+stateIDs.get(tgt.getName());
                tgt = findStateIn(tgt, StateSort.initialPseudoState);
            }
            str += stateIDs.get(src.getName()) + " -> " + stateIDs.get(tgt.getName());
            str += " [" + label + "];\n";
        }
        return str;
    }
    private String toDOT_TransitionLabel(cbTransition t)
    {
        // The prefix is 8 characters long; each trigger adds its name and a space, e.g. trigger
        // "go" brings the length to 11.
        String label = "label=\" ";
        for (cbEvent ev : t.getTriggers())
        {
            label += ev.getName() + " ";
        }
        if (t.getGrd() != null && !t.getGrd().isEmpty()){
            // A guard starts a new line only when triggers already made the label longer than 10
            // characters: one trigger "a" gives 10 and no break, "go" gives 11 and a break.
            if (label.length() > 10){
                label += "\\n";
            }
            label += " ["+ t.getGrdString() + "] ";
        }
        // lastIndexOf gives -1 when no break exists, so a 10-character label yields 11 and breaks;
        // "\\n" is the two-character DOT escape, not a Java newline.
        if (t.getEff() != null && t.getEffString() != null){
            // measure only the text after the last DOT line break
            if (label.length() - label.lastIndexOf("\\n") > 10){
                label += "\\n";
            }
            label += " / "+t.getEffString();
        }
        label += "\"";
        return label;
    }
    /**
     * Returns the first node of the given sort found in the regions of the composite state v.
     */
    private cbNode findStateIn(cbNode v, StateSort sort){
        // Regions are searched in HashSet order, so when several regions hold a match, any one may
        // be returned. When none match, a simple node inside is returned, or v when it holds none.
        cbNode other = v;
        Set<cbRegion> set = getRegionsIn(v);
        for (cbRegion r : set){
            Set<cbNode> set2 = getNodesIn(r);
            for (cbNode v2 : set2){
                if (v2.getSort().equals(sort)){
                    return v2;
                }
                // The other == v check keeps the first simple state met as the fallback rather
                // than the last.
                if (other == v && !v2.isComposite()){
                    other = v2;
                }
            }
        }
        return other;
    }
}
