/*
 * Accepts an event when the candidate finds at least one event through
 * EventCriteria.createByPayloadClass for the stored class.
 */
package dtv.event.constraint;

import dtv.event.EventCriteria;
import dtv.event.IEventConstraint;
import dtv.event.IEventFinder;

public class PayloadClassConstraint implements IEventConstraint {

    private Class<?> _payloadClass;

    /**
     * @param argClass Class<?>
     */
    public PayloadClassConstraint(Class<?> argClass) {
        _payloadClass = argClass;
    }

    /**
     * @see dtv.event.IEventConstraint#isSatisfied(dtv.event.IEventFinder)
     */
    @Override
    public boolean isSatisfied(IEventFinder argCandidate) {
        // A null from findFirstEvent means no match.
        return argCandidate.findFirstEvent(
            EventCriteria.createByPayloadClass(_payloadClass)) != null;
    }
}
