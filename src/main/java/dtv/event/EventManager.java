package dtv.event;

import dtv.event.constraint.AlwaysSatisfiedConstraint;

/**
 * Instance manager used to register and deregister <code>EventHandler</code>(s) for event
 * sources with the event router.
 */
public class EventManager {

    /**
     * Singleton instance
     */
    private static final EventManager _instance = new EventManager();

    /**
     * Returns the instance of this class
     * 
     * @return EventManager The static instance of this class 
     */
    @Deprecated
    public static EventManager getInstance() {
        // Deprecated shared instance. New managers can still be constructed, each with its own
        // router.
        return _instance;
    }

    /**
     * Event router for the manager
     */
    private EventRouter router_ = new EventRouter();

    /**
     * Deregisters an event handler from a specific node for a specific argued IEventSource  
     * @param argHandler Handler to receive events
     * @param argSource Source where events appear
     */
    public void deregisterEventHandler(IEventAware argHandler, IEventSource argSource) {
        // Unlike registration, there is no explicit null check. A null handler fails with a
        // NullPointerException when it is unwrapped.
        router_.deregisterHandler(argHandler.getEventImplementation(), getDescriptor(argSource));
    }

    /**
     * Deregisters the event handlers of a specific node  
     * @param argSource Source where events appear
     */
    public void deregisterEventHandlers(IEventSource argSource) {
        router_.deregisterHandlers(getDescriptor(argSource));
    }

    /**
     * Registers the argued IEventAware for the argued IEventSource into the router, with a
     * constraint that is always satisfied
     * @param argHandler Handler to receive events
     * @param argSource Handler to generate hierarchy path
     */
    public void registerEventHandler(IEventAware argHandler, IEventSource argSource) {
        // Handlers registered this way receive every event at the source's node.
        registerEventHandler(argHandler, argSource, AlwaysSatisfiedConstraint.getInstance());
    }

    /**
     * Registers the argued IEventAware for the argued IEventSource into the router, with the
     * argued constraint
     * @param argHandler Handler to receive events
     * @param argSource Handler to generate hierarchy path
     * @param argConstraint Constraint in order to send calls to argument handler
     */
    public void registerEventHandler(IEventAware argHandler, IEventSource argSource,
            IEventConstraint argConstraint) {
        // The explicit checks make the exception message name which argument was missing.
        if (argHandler == null) {
            throw new NullPointerException("Event Handler is null.");
        }
        if (argSource == null) {
            throw new NullPointerException("Event source is null.");
        }

        // getEventImplementation unwraps the IEventAware, so the router only ever holds
        // EventHandler instances.
        router_.registerHandler(argHandler.getEventImplementation(), getDescriptor(argSource),
                argConstraint);
    }

    /**
     * Returns the event router instance
     * @return EventRouter 
     */
    EventRouter getRouter() {
        return router_;
    }

    /** Returns the given IEventSource as an EventDescriptor, if it isn't one already
     * @param argEventSource IEventSource to check
     * @return EventDescriptor based on IEventSource
     */
    private EventDescriptor getDescriptor(IEventSource argEventSource) {
        // A source that is not already a descriptor is wrapped with its class name as hierarchy
        // and itself as source.
        return argEventSource instanceof EventDescriptor ? (EventDescriptor)argEventSource
                : new EventDescriptor(argEventSource);
    }
}
