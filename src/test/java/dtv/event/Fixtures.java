package dtv.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import dtv.event.eventor.DefaultEventor;

/**
 * Test helpers. The node tree holds handlers and instance names weakly, and the statistics list
 * eventors only while they live, so what the tests make here is held for the whole run.
 */
public final class Fixtures {

    @SuppressWarnings("deprecation")
    public static final EventManager SHARED = EventManager.getInstance();

    private static final List<Object> held_ = new Vector<>();

    public static <T> T held(T argObject) {
        held_.add(argObject);
        return argObject;
    }

    public static DefaultEventor eventor(IEventSource argSource) {
        return held(new DefaultEventor(argSource));
    }

    /** A recorder registered on the shared manager without a constraint. */
    public static Recorder recorder(IEventSource argSource) {
        Recorder recorder = held(new Recorder());
        SHARED.registerEventHandler(recorder, argSource);
        return recorder;
    }

    public static Recorder recorder(IEventSource argSource, IEventConstraint argConstraint) {
        Recorder recorder = held(new Recorder());
        SHARED.registerEventHandler(recorder, argSource, argConstraint);
        return recorder;
    }

    /** Keeps every event it receives. */
    public static class Recorder extends EventHandler {

        public final List<Event> events = new Vector<>();

        @Override
        protected void handle(Event argEvent) {
            events.add(argEvent);
        }

        public List<Object> names() {
            List<Object> names = new ArrayList<>();
            for (Event event : events) {
                names.add(event.getName());
            }
            return names;
        }
    }

    /** An event source whose class name becomes its hierarchy. */
    public static class Source implements IEventSource {

        public Source() {
            held(this);
        }
    }

    private Fixtures() {
    }
}
