package brateTor.sm;

/**
 * isPseudo treats initial, fork and join as pseudo states, but not final. The DOT output draws
 * fork and join alike.
 */
public enum StateSort
{
    /**
     * 'simpleState' shows the sort of a simple state. A state having no later region when made.
     */
    simpleState, 
    
    /**
     * 'compositeState' shows the sort of a composite state. A state having a later region when made
     */
    compositeState, 
    
    /**
     * 'finalState' shows the sort of a final state.
     */
    finalState, 
    
    /**
     * 'initialPseudoState' shows the sort of a start point.
     */
    initialPseudoState, 
    
    /**
     * 'forkPseudoState' shows the sort of a fork point.
     */
    forkPseudoState,
    
    /**
     * 'joinPseudoState' shows the sort of a join point.
     */
    joinPseudoState 
}
