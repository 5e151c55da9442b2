package dtv.event;

import java.util.Collection;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base implementation of <code>IEventAware</code> that receives events and passes them to
 * <code>handle</code>.
 */
public abstract class EventHandler implements IEventAware {

    /** universal logger instance */
    private static final Logger universalLogger_ = LogManager.getLogger(EventHandler.class);

    /** Pre-cached to avoid expensive isDebugEnabled in hot spots */
    private static final boolean isUniversalDebugEnabled_ = universalLogger_.isDebugEnabled();

    /**
     * When the system property <code>dtv.event.debugHandlers</code> is true, each handler class
     * logs received events through its own logger
     */
    private static final boolean debugHandlers_ = Boolean.getBoolean("dtv.event.debugHandlers");

    /**
     * Returns an IEventAware instance of this class that will ignore all events sent to it
     *
     * @return <code>IEventAware</code>
     */
    public static IEventAware ignore() {
        // Every caller shares this one instance, including its holding-node collection.
        return ignore_;
    }

    /**
     * Ignore instance. Does nothing with received events
     */
    private static final IEventAware ignore_ = new EventHandler() {
        @Override
        protected void handle(Event argEvent) { /* do nothing */
        }
    };

    /** Handler logger if debug handlers property turned on - otherwise the universal logger */
    private final Logger logger_;

    /**
     * Keeps a list of the nodes that this obj has registered on for tracking purposes.
     */
    private final Collection<EventNode> holdingNodes_ = new Vector<>();

    /** Pure new instance */
    public EventHandler() {
        // The system property is read once at class load, so setting it later has no effect. The
        // logger is chosen per instance at construction.
        logger_ = (debugHandlers_ ? LogManager
                .getLogger("dtv.event.receive." + getClass().getName()) : universalLogger_);
    }

    /**
     * Returns this implementation
     */
    @Override
    public EventHandler getEventImplementation() {
        return this;
    }

    /**
     * Receive and handle the argued event.
     *
     * @param argEvent Event, that was received
     * @return object that notifies the implementation that the queue is settled.
     */
    protected SettledNotifier _event(Event argEvent) {
        // The universal debug flag was cached at class load, so later level changes to that logger
        // are not seen here.
        if (isUniversalDebugEnabled_ || debugHandlers_) {
            logger_.debug("RECEIVING: " + argEvent + " by " + this);
        }
        handle(argEvent);
        // Always returns null; there is never a settled notifier from this base class.
        return null;
    }

    /**
     * Returns this handler's nodes
     *
     * @return Collection<EventNode>
     */
    protected final Collection<EventNode> getHoldingNodes() {
        // Returns the live Vector. EventNode adds and removes itself here to detect duplicate
        // registration.
        return holdingNodes_;
    }

    /**
     * This method receives and handles the argued event.
     *
     * @param argEvent Event
     */
    protected abstract void handle(Event argEvent);

    /**
     * Callback used to notify that the event queue has settled.
     */
    protected interface SettledNotifier {

        /**
         * Called when the event queue has settled.
         */
        public void queueSettled();

    }

}
