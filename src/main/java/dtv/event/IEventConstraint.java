package dtv.event;

/**
 * Interface for easy filtering of external events.
 */
public interface IEventConstraint {

    /**
     * Determine if the candidate passed in satisfies this constraint.
     * 
     * @return true if the Event should be given to the EventHandler.
     */
    public boolean isSatisfied(IEventFinder argCandidate);
}
