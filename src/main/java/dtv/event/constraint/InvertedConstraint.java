/*
 * Negates the answer of the wrapped constraint for each candidate.
 */
package dtv.event.constraint;

import dtv.event.IEventConstraint;
import dtv.event.IEventFinder;

/**
 * Class used to invert the 'satisfied' state of a constraint.
 */
public class InvertedConstraint implements IEventConstraint {

    private final IEventConstraint constraint_;

    public InvertedConstraint(IEventConstraint argConstraint) {
        constraint_ = argConstraint;
    }

    /**
     * @see dtv.event.IEventConstraint#isSatisfied(dtv.event.IEventFinder)
     */
    @Override
    public boolean isSatisfied(IEventFinder argCandidate) {
        // A null wrapped constraint yields false for every candidate rather than inverting to
        // true.
        return (constraint_ != null) ? !constraint_.isSatisfied(argCandidate) : false;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // A null wrapped constraint prints as !(null).
        return "!(" + constraint_ + ")";
    }

}
