package dtv.event;

/**
 * Implemented by objects that hand off event handling to a separate EventHandler.
 */
public interface IEventAware {

    /**
     * Returns the Object that will handle events.
     * 
     * @return the event handler
     */
    public EventHandler getEventImplementation();
}
