package brateTor.sm;

public class Container
{
    public static final boolean StateInRegion = true;       // a state contained in a region
    public static final boolean RegionInCompState = false;  // a region contained in a composite state
    private boolean typeRS;
    private cbRegion region;
    private cbNode v;
    public Container(cbNode v, cbRegion region, boolean typeRS)
    {
        this.v = v;
        this.region = region;
        // Short-circuit: with typeRS true the sort is never read. Any node that is not a composite
        // state is always stored as state-in-region, whatever typeRS says.
        if (typeRS || !v.getSort().equals(StateSort.compositeState))
        {
            this.typeRS = true;
        }
        else
        {
            this.typeRS = false;
        }
    }
    public cbRegion getRegion()
    {
        return region;
    }
    public cbNode getV()
    {
        return v;
    }
    public boolean getTypeRS()              // return "true" when RS
    {
        return typeRS;
    }
    public boolean isStateInRegion()        // return "true" when RS
    {
        return typeRS;
    }
    public boolean isRegionInCompState()    // return "true" when SC
    {
        return !typeRS;
    }
    public String toString()
    {
        if (typeRS)
        {
            // The container is printed first and the contained element second, for both kinds of
            // link.
            return region + "\ufffd\ufffd"+ v;
        }
        else
        {
            return v + "\ufffd\ufffd"+ region;
        }
    }
}
