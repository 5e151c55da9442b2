package dtv.event;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Event delivered to registered handlers. Carries a name, a hierarchy, a source and an optional
 * payload.
 */
public class Event implements IEventFinder {

    /** Source string */
    private final String hierarchy_;

    /** Event name */
    private final Object eventName_;

    /** Event implementation source */
    private final Object source_;

    /** Event payload */
    private final Object payload_;

    /** Stores the date the event was posted */
    private long postDate_;

    /** Extension constraint */
    private Object _modeConstraint;

    /** Declaring Eventor instance */
    protected final Eventor thrownBy_;

    /** Cached toString value. */
    private transient String toString_ = null;

    /**
     * Constructs an event with the argued descriptor, name, payload object and thrown by
     * implementation.
     * 
     * @param argDesc
     *            event descriptor
     * @param argEventName
     *            name of event
     * @param argPayload
     *            event payload
     * @param argThrownBy
     *            declaring Eventor instance
     */
    Event(EventDescriptor argDesc, Object argEventName, Object argPayload,
            Eventor argThrownBy) {
        // Hierarchy and source are read from the descriptor's raw fields. A descriptor built
        // without a hierarchy therefore gives null here, not the empty string its getHierarchy
        // returns.
        hierarchy_ = argDesc.hierarchy_;
        source_ = argDesc.source_;
        eventName_ = argEventName;
        payload_ = argPayload;
        thrownBy_ = argThrownBy;
        // Stays zero until setPostDate is called, so an event that was never posted reports the
        // epoch as its post date.
        postDate_ = 0L;
    }

    /**
     * {@inheritDoc} If the payload is an <code>IEventFinder</code> its <code>findEvents</code> will
     * be invoked as well with the given criteria.
     */
    public List<Event> findEvents(EventCriteria argCriteria) {
        List<Event> satisfying = new ArrayList<Event>();
        // This event is added before the payload's matches, so results run from the outermost
        // event to the innermost.
        if (argCriteria.isSatisfiedBy(this)) {
            satisfying.add(this);
        }
        if (getPayload() instanceof IEventFinder) {
            satisfying.addAll(((IEventFinder)getPayload()).findEvents(argCriteria));
        }
        return satisfying;
    }

    /**
     * {@inheritDoc} This event is evaluated first; if it does not satisfy the criteria and the
     * payload is an <code>IEventFinder</code>, the payload's <code>findFirstEvent</code> is
     * invoked with the given criteria.
     */
    public Event findFirstEvent(EventCriteria argCriteria) {
        // The outer event wins: the payload is searched only when this event does not match.
        Event satisfying = null;
        if (argCriteria.isSatisfiedBy(this)) {
            satisfying = this;
        }
        else if (getPayload() instanceof IEventFinder) {
            satisfying = ((IEventFinder)getPayload()).findFirstEvent(argCriteria);
        }
        return satisfying;
    }

    /**
     * {@inheritDoc} If the payload is an <code>IEventFinder</code> its
     * <code>findLastEvent</code> will be invoked first with the given criteria; only if that
     * finds nothing is this event evaluated.
     */
    public Event findLastEvent(EventCriteria argCriteria) {
        Event satisfying = null;
        // This mirrors findFirstEvent. The innermost payload is searched first, and this event
        // counts only when nothing below it matches.
        if (getPayload() instanceof IEventFinder) {
            satisfying = ((IEventFinder)getPayload()).findLastEvent(argCriteria);
        }
        if ((satisfying == null) && argCriteria.isSatisfiedBy(this)) {
            satisfying = this;
        }
        return satisfying;
    }

    /**
     * {@inheritDoc} If the payload is an <code>IEventFinder</code> this will keep going down the
     * payload object(s) until the original event with the original payload is found.
     */
    public Event getBaseEvent() {
        Event base = this;
        // Follows nested payloads down. If a payload's getBaseEvent yields null, as an empty
        // EventList does, this event is returned instead.
        while ((base != null) && (base.getPayload() instanceof IEventFinder)) {
            base = ((IEventFinder)(base.getPayload())).getBaseEvent();
        }
        return (base != null ? base : this);
    }

    /**
     * Returns a String descriptor of the receiver.
     * 
     * @return Java String
     */
    public String getHierarchy() {
        return hierarchy_;
    }

    /**
     * Retrieves the stored mode constraint object.
     * 
     * @return Object
     */
    public Object getModeConstraint() {
        return _modeConstraint;
    }

    /**
     * Returns the name of the Event.
     * 
     * @return Object
     */
    public Object getName() {
        return eventName_;
    }

    /**
     * Returns any payload object associated with the receiver.
     * 
     * @return Object
     */
    public Object getPayload() {
        return payload_;
    }

    /**
     * Retrieves the date the event was posted.
     * 
     * @return Date
     */
    public Date getPostDate() {
        // A new Date is built on each call, so callers cannot alter the stored time.
        return new Date(postDate_);
    }

    /**
     * Returns the event source.
     * 
     * @return Object
     */
    public Object getSource() {
        return source_;
    }

    /**
     * Convenience method used to retrieve strongly-typed sources. Searches this event and its
     * payload events via <code>findFirstEvent(EventCriteria.createBySourceClass(...))</code>.
     * 
     * @param <I>
     *            Interface or Concrete class of search source(s)
     * @param argSourceClass
     *            the source <code>Class</code> to look for
     * @return found object or <code>null</code> if not found
     */
    public <I> I getSource(Class<I> argSourceClass) {
        Event match = findFirstEvent(EventCriteria.createBySourceClass(argSourceClass));
        // The cast cannot fail. The criteria only match a non-null source assignable to
        // argSourceClass.
        return match != null ? argSourceClass.cast(match.getSource()) : null;
    }

    /**
     * Determines if the receiver has a non-null payload object.
     * 
     * @return boolean true if payload attached, false otherwise
     */
    public boolean hasPayload() {
        return payload_ != null;
    }

    /**
     * Stores a constraint instance that may be used by EventHandlers in their decision making.
     * 
     * @param argModeConstraint
     *            Object
     */
    public void setModeConstraint(Object argModeConstraint) {
        _modeConstraint = argModeConstraint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Built only from final fields, so the text is computed once. Later changes in what the
        // source's own toString prints are not reflected.
        if (toString_ == null) {
            toString_ = "Event[\"" + eventName_ + "\"" + "@" + hierarchy_ + ";source={" + source_
                    + "}]";
        }
        return toString_;
    }

    /**
     * Sets the post date of the event.
     * @param now current time in millis
     */
    final void setPostDate(long now) {
        // Package-private, so only code in this package stamps the post date.
        postDate_ = now;
    }

}
