/*
 * Builds AND and OR composites over other constraints. Both kinds keep the given collection and
 * evaluate members in its iteration order. Evaluation stops at the first member that decides the
 * result. toString joins the members with the conjunction inside angle brackets, such as <a AND
 * b>.
 */
package dtv.event.constraint;

import dtv.event.IEventConstraint;
import dtv.event.IEventFinder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Constraints {

    public static IEventConstraint and(Collection<IEventConstraint> argConstraints) {
        return new AndConstraint(argConstraints);
    }

    /**
     * The array is wrapped by Arrays.asList, not copied; a call with no arguments gives an empty
     * list.
     */
    public static IEventConstraint and(IEventConstraint... argConstraints) {
        return new AndConstraint(Arrays.asList(argConstraints));
    }

    public static IEventConstraint or(Collection<IEventConstraint> argConstraints) {
        return new OrConstraint(argConstraints);
    }

    public static IEventConstraint or(IEventConstraint... argConstraints) {
        return new OrConstraint(Arrays.asList(argConstraints));
    }

    /**
     * Shared immutable empty list, used in place of a null collection.
     */
    static final List<IEventConstraint> emptyList() {
        return Collections.emptyList();
    }

    private Constraints() {
    }

    private static abstract class AbstractMultiConstraint implements IEventConstraint {

        protected final Collection<IEventConstraint> constraints_;

        protected AbstractMultiConstraint(Collection<IEventConstraint> argConstraints) {
            // Null becomes the empty list, so evaluation never iterates a null collection.
            if (argConstraints == null) {
                constraints_ = emptyList();
            } else {
                // The caller's collection is kept by reference, so later changes to it change the
                // result.
                constraints_ = argConstraints;
            }
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            String conjunction = conjunction();
            StringBuilder sb = new StringBuilder("<");
            Iterator<IEventConstraint> iter = constraints_.iterator();
            while (iter.hasNext()) {
                IEventConstraint constraint = iter.next();
                sb.append(constraint);
                // The conjunction goes only between members, not after the last one.
                if (iter.hasNext()) {
                    sb.append(conjunction);
                }
            }
            sb.append(">");
            return sb.toString();
        }

        protected abstract String conjunction();
    }

    private static class AndConstraint extends AbstractMultiConstraint {

        protected AndConstraint(Collection<IEventConstraint> constraints) {
            super(constraints);
        }

        @Override
        public boolean isSatisfied(IEventFinder argCandidate) {
            // Stops at the first failing member; an empty list passes, since no member fails.
            for (IEventConstraint constraint : constraints_) {
                if (!constraint.isSatisfied(argCandidate)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected String conjunction() {
            return " AND ";
        }
    }

    private static class OrConstraint extends AbstractMultiConstraint {

        protected OrConstraint(Collection<IEventConstraint> constraints) {
            super(constraints);
        }

        @Override
        public boolean isSatisfied(IEventFinder argCandidate) {
            // Stops at the first satisfied member.
            for (IEventConstraint constraint : constraints_) {
                if (constraint.isSatisfied(argCandidate)) {
                    return true;
                }
            }
            // Reached only when no member passed: an empty list gives true and any non-empty list
            // gives false. Example: or() is satisfied, while or(c) with c failing is not.
            return constraints_.isEmpty();
        }

        @Override
        protected String conjunction() {
            return " OR ";
        }
    }
}
