/*
 * Accepts an event when the candidate finds one through EventCriteria.createByPayload with the
 * stored payload; BooleanConstraint builds its two instances on this.
 */
package dtv.event.constraint;

import dtv.event.EventCriteria;
import dtv.event.IEventConstraint;
import dtv.event.IEventFinder;

public class PayloadConstraint implements IEventConstraint {

    /**
     * Shared instance holding a null payload; the matching rule for null is left to EventCriteria.
     */
    private static final IEventConstraint empty_ = new PayloadConstraint(null);

    public static IEventConstraint empty() {
        return empty_;
    }

    private final Object payload_;

    /**
     * @param argPayload Object
     */
    public PayloadConstraint(Object argPayload) {
        payload_ = argPayload;
    }

    /**
     * @see dtv.event.IEventConstraint#isSatisfied(dtv.event.IEventFinder)
     */
    @Override
    public boolean isSatisfied(IEventFinder argCandidate) {
        // Only the first match is requested; a null result means the constraint fails.
        return argCandidate.findFirstEvent(EventCriteria.createByPayload(payload_)) != null;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The payload is shown in quotes; a null payload prints as null.
        return "payload=\"" + payload_ + "\"";
    }

}
