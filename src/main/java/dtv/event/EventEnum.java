package dtv.event;

import dtv.event.constraint.NameConstraint;

/**
 * Lightweight enumeration like construct compared by identity. Each instance lazily caches a
 * name constraint for itself.
 */
public class EventEnum {

    private IEventConstraint constraint_ = null;
    private final String name_;

    public EventEnum(String argName) {
        name_ = argName;
    }

    @Override
    public final boolean equals(Object argObj) {
        // Identity equality: two instances with the same name are different values. hashCode is
        // left as the identity hash to match.
        return (argObj == this);
    }

    public IEventConstraint toConstraint() {
        // Created lazily without locking, so concurrent first calls may each build a constraint.
        if (constraint_ == null) {
            constraint_ = new NameConstraint(this);
        }
        return constraint_;
    }

    @Override
    public final String toString() {
        return name_;
    }

}
