/*
 * Constraint that accepts every event without looking at the candidate, shared as one lazily
 * created instance.
 */
package dtv.event.constraint;

import dtv.event.IEventConstraint;
import dtv.event.IEventFinder;

public class AlwaysSatisfiedConstraint implements IEventConstraint {
    private static AlwaysSatisfiedConstraint instance_;

    public static AlwaysSatisfiedConstraint getInstance() {
        // Created on the first call and returned on every later call.
        if (instance_ == null)
            instance_ = new AlwaysSatisfiedConstraint();
        return instance_;
    }

    private AlwaysSatisfiedConstraint() {
        // singleton constructor
    }

    /**
     * @see dtv.event.IEventConstraint#isSatisfied(dtv.event.IEventFinder)
     */
    @Override
    public boolean isSatisfied(IEventFinder argCandidate) {
        // The candidate is ignored, so any argument, even null, passes.
        return true;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ALWAYS SATISFIED";
    }
}
