package dtv.event;

import java.util.List;

/**
 * An object that can find an event.
 */
public interface IEventFinder {

    /**
     * @param argCriteria EventCriteria
     * @return List
     */
    public List<Event> findEvents(EventCriteria argCriteria);

    /**
     * @param argCriteria EventCriteria
     * @return Event
     */
    public Event findFirstEvent(EventCriteria argCriteria);

    /**
     * @param argCriteria EventCriteria
     * @return Event
     */
    public Event findLastEvent(EventCriteria argCriteria);

    /**
     * @return Event
     */
    public Event getBaseEvent();
}
