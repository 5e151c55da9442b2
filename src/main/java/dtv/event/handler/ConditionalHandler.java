package dtv.event.handler;

import dtv.event.Event;
import dtv.event.EventHandler;

/**
 * This class incorporates conditional logic to control event submission to the {@link EventHandler#handle(Event)} method.
 *
 */
public abstract class ConditionalHandler extends EventHandler {

    /**
     * Creates a new ConditionalHandler.
     */
    public ConditionalHandler() {
        super();
    }


    @Override
    protected SettledNotifier _event(Event argEvent) {
        // Rejected events never reach handle and return null, so no settle callback is registered
        // for them.
        return check(argEvent) ? super._event(argEvent) : null;
    }

    /**
     * Inspects the provided event to determine if it should be processed.
     * @param argEvent The current event in play
     * @return <code>true</code> if the event should be processed, else <code>false</code>
     */
    protected abstract boolean check(Event argEvent);

}
