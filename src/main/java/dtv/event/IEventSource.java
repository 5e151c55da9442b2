package dtv.event;

/**
 * Marker interface for the source of an event.
 */
public interface IEventSource {
}
