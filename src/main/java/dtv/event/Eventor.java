/*
 * Base for event senders: holds the descriptor that events are posted under, builds events from
 * it, and hands them to the router's event() on the calling thread. Posting uses the injected
 * EventManager when present and the shared singleton otherwise. getParent makes the same choice to
 * find the node where delivery starts.
 */
package dtv.event;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Vector;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Eventor implements IEventor, Serializable {

    //
    // CONSTANTS
    //
    private static final long serialVersionUID = 1L;

    /**
     * Read once at class load from the system property; it turns on the tracking list and send
     * logging.
     */
    private static final boolean debugEventors_ = Boolean.getBoolean("dtv.event.debugEventors");
    //
    // STATIC FIELDS
    //
    protected static final EventManager _staticEventManager = EventManager.getInstance();

    /**
     * Weak references let tracked eventors be collected; EventStatistics reads this list.
     */
    static final Collection<WeakReference<Eventor>> outstandingEventors_ = new Vector<>();

    //
    // INSTANCE FIELDS
    //
    private Logger logger_;
    @Inject
    protected EventManager _eventManager;

    EventDescriptor desc_ = null;

    //
    // CONSTRUCTORS
    //
    protected Eventor(IEventSource argSource) {
        // A passed descriptor is reused as is; any other source is wrapped in a new one.
        desc_ = (argSource instanceof EventDescriptor) ? (EventDescriptor) argSource
            : new EventDescriptor(argSource);
        if (debugEventors_) {
            outstandingEventors_.add(new WeakReference<>(this));
            logger_ = LogManager.getLogger("dtv.event.send." + desc_.hierarchy_);
        }
    }

    //
    // PROTECTED METHODS
    //
    protected Event newEvent(Object argEventName, Object argPayload) {
        return new Event(desc_, argEventName, argPayload, this);
    }

    protected final void postEvent(Event argEvent) {

        // don't post if an event nested in the payload chain was thrown by this eventor
        Event ev = argEvent;
        // Only nested payload events are checked, not argEvent itself. Example: A posts e1, B
        // posts e2 with e1 as payload, then A posts e3 with payload e2; the chain reaches e1,
        // thrown by A, so e3 is dropped.
        while (ev.getPayload() instanceof Event) {
            ev = (Event) ev.getPayload();
            if (this.equals(ev.thrownBy_))
                return;
        }

        if (debugEventors_) {
            logger_.debug("SENDING: " + argEvent + " from " + this);
        }

        EventManager em = (_eventManager != null) ? _eventManager : _staticEventManager;
        em.getRouter().event(argEvent);
    }

    protected final void postEvent(Object argEventName, Object argPayload) {
        postEvent(newEvent(argEventName, argPayload));
    }

    EventNode getParent() {
        EventManager em = (_eventManager != null) ? _eventManager : _staticEventManager;
        // Lookup only: returns the deepest existing node on this eventor's path and creates none.
        return em.getRouter().getExistingNode(desc_.hierarchy_, desc_.source_);
    }
}
