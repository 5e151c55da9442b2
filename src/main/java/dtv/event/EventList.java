package dtv.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds onto a collection of <code>IEventFinder</code> implementations and is itself an
 * <code>IEventFinder</code>.
 */
public class EventList implements IEventFinder {

    /** List of events */
    private final List<IEventFinder> elements_ = new ArrayList<IEventFinder>();

    /**
     * Creates an empty EventList
     */
    public EventList() {
    }

    /**
     * Creates an EventList by adding the argued list to it
     * 
     * @param argEvents List of <code>IEventFinder</code> to add into the receiver
     */
    public EventList(List<? extends IEventFinder> argEvents) {
        if (argEvents != null) {
            // A null list yields an empty EventList. The elements are copied, so later changes to
            // the argued list are not seen.
            elements_.addAll(argEvents);
        }
    }

    /**
     * {@inheritDoc} Invokes <code>findEvents</code> on all elements
     */
    public List<Event> findEvents(EventCriteria argCriteria) {
        List<Event> matches = new ArrayList<Event>();
        for (IEventFinder evt : elements_) {
            matches.addAll(evt.findEvents(argCriteria));
        }
        return matches;
    }

    /**
     * {@inheritDoc} Returns first match of all elements
     */
    public Event findFirstEvent(EventCriteria argCriteria) {
        Event match = null;
        for (IEventFinder evt : elements_) {
            match = evt.findFirstEvent(argCriteria);
            if (match != null) {
                break;
            }
        }
        return match;
    }

    /**
     * {@inheritDoc} Returns last match of all elements moving from last element to first
     */
    public Event findLastEvent(EventCriteria argCriteria) {
        Event match = null;
        // Walks from the last element to the first, so later-added finders take precedence.
        for (int i = elements_.size() - 1; i >= 0; i--) {
            match = elements_.get(i).findLastEvent(argCriteria);
            if (match != null) {
                break;
            }
        }
        return match;
    }

    /**
     * {@inheritDoc} Returns the first base event on the first element
     */
    public Event getBaseEvent() {
        // Only the first element is consulted. An empty list gives null, which Event.getBaseEvent
        // turns into a fallback to itself.
        return (elements_.isEmpty() ? null : elements_.get(0).getBaseEvent());
    }

    /**
     * Returns the elements based on insertion order
     * 
     * @return events found
     */
    public List<IEventFinder> getElements() {
        // Returns the live list, so changes made through it affect all later searches.
        return elements_;
    }

}
