package dtv.event;

/**
 * The definition of an interface used as a base class for anything wishing to
 * send an event.
 */
public interface IEventor {

    /**
     * Single-argument form; the two-argument form also takes an event name.
     */
    public void post(Object argPayload);

    public void post(Object argEventName, Object argPayload);
}
