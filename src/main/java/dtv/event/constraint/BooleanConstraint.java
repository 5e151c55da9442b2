/*
 * Two shared payload constraints match events whose payload is Boolean true or Boolean false; the
 * private constructor allows no other instances.
 */
package dtv.event.constraint;

import dtv.event.IEventConstraint;

public class BooleanConstraint extends PayloadConstraint {

    public static final IEventConstraint TRUE = new BooleanConstraint(true);
    public static final IEventConstraint FALSE = new BooleanConstraint(false);

    /**
     * @param argValue boolean
     */
    private BooleanConstraint(boolean argValue) {
        super(argValue);
    }
}
