/*
 * Accepts an event when the candidate finds one through EventCriteria.createBySourceClass with the
 * stored class; the class test itself is left to EventCriteria.
 */
package dtv.event.constraint;

import dtv.event.EventCriteria;
import dtv.event.IEventConstraint;
import dtv.event.IEventFinder;

public class SourceInstanceOfConstraint implements IEventConstraint {

    private final Class<?> sourceClass_;

    /**
     * @param argSourceClass Class<?>
     */
    public SourceInstanceOfConstraint(Class<?> argSourceClass) {
        sourceClass_ = argSourceClass;
    }

    /**
     * @see dtv.event.IEventConstraint#isSatisfied(dtv.event.IEventFinder)
     */
    @Override
    public boolean isSatisfied(IEventFinder argCandidate) {
        // Only the first match is requested, which is enough to decide whether one exists.
        return argCandidate.findFirstEvent(EventCriteria.createBySourceClass(sourceClass_)) != null;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Shows the stored Class inside quotes, or null when none was given.
        return "sourceClass=\"" + sourceClass_ + "\"";
    }

}
