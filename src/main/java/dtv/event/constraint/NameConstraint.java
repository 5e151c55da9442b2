/*
 * Accepts an event when the candidate's findFirstEvent finds one that matches the stored name
 * through EventCriteria.createByName.
 */
package dtv.event.constraint;

import dtv.event.EventCriteria;
import dtv.event.IEventConstraint;
import dtv.event.IEventFinder;

public class NameConstraint implements IEventConstraint {

    /**
     * Shared instance with a null name; what a null name matches is decided by EventCriteria.
     */
    private static final IEventConstraint nameless_ = new NameConstraint(null);

    public static IEventConstraint nameless() {
        return nameless_;
    }

    private final Object eventName_;

    /**
     * @param argEventName Object
     */
    public NameConstraint(Object argEventName) {
        eventName_ = argEventName;
    }

    /**
     * @see dtv.event.IEventConstraint#isSatisfied(dtv.event.IEventFinder)
     */
    @Override
    public boolean isSatisfied(IEventFinder argCandidate) {
        // Only the first match is requested, which is enough to decide whether any exists.
        return argCandidate.findFirstEvent(EventCriteria.createByName(eventName_)) != null;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "name=\"" + eventName_ + "\"";
    }

}
