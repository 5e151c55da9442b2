package dtv.event.handler;

import dtv.event.Event;
import dtv.event.EventHandler;

/**
 * This class is a "decorator" that limits the number of events that an event
 * handler may process concurrently.
 *
 */
public abstract class BlockingHandler extends EventHandler {

    private boolean _blocked;

    private final SettledNotifier _settled = new SettledNotifier() {

        @Override
        public void queueSettled() {
            // Clearing the flag only when the queue settles means every event that arrives before
            // then is ignored.
            _blocked = false;
        }
    };

    /**
     * Creates a new BlockingHandler.
     */
    public BlockingHandler() {
        super();
        _blocked = false;
    }

    /**
     * Indicates whether or not this handler is currently active.
     * @return <code>true</code> if the handler is currently blocking, else <code>false</code>
     */
    public boolean isBlocking() {
        return _blocked;
    }

    @Override
    protected SettledNotifier _event(Event argEvent) {
        // Only one event runs at a time. While blocked, further events are dropped without being
        // handled, and null is returned so no settle callback is registered for them.
        if (!_blocked) {
            _blocked = true;

            super._event(argEvent);

            // Return a notifier to unblock when the queue drains
            return _settled;
        }
        return null;
    }

}
