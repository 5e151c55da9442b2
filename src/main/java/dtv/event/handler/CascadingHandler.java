package dtv.event.handler;

import dtv.event.Event;
import dtv.event.EventDescriptor;
import dtv.event.EventHandler;
import dtv.event.Eventor;
import dtv.event.eventor.DefaultEventor;

/**
 * This class accepts all events, and cascades them to a new {@link Eventor}
 * for processing.
 *
 */
public class CascadingHandler extends EventHandler {

    private Eventor _eventor;
    private Object  _eventSource;


    /**
     * Creates a new CascadingHandler with the provided event origin.
     * @param newEventSource The origin of new events
     */
    public CascadingHandler(Object newEventSource) {
        super();
        _eventSource = newEventSource;
    }

    /**
     * Does nothing because all the work happens in _event, which reposts the event downstream.
     */
    @Override
    protected void handle(Event argEvent) {
        // N/A
    }

    @Override
    protected SettledNotifier _event(Event argEvent) {
        super._event(argEvent);

        // The downstream eventor is created lazily on the first event, so an overridden
        // createEventor runs after the subclass constructor has finished.
        if (_eventor == null) {
            _eventor = createEventor(_eventSource);
        }
        // The whole incoming event becomes the payload and is reposted under the same name from
        // this handler's own source.
        _eventor.post(argEvent.getName(), argEvent);

        // This component is stateless - no callback necessary
        return null;
    }


    /**
     * Convenience method to make it easy to set up the eventor properly.
     * Default behavior creates a new DefaultEventor; override as necessary.
     *
     * @param argSource Object Unique source
     * @return Eventor
     */
    protected Eventor createEventor (Object argSource) {
        return new DefaultEventor(new EventDescriptor(argSource));
    }


}
