/*
 * Checks the handler kinds: blocking, conditional, ignoring, cascading and reflective. Each case
 * registers on its own hierarchy of the shared manager and records into handled_ or a Target.
 * Later asserts depend on the post order.
 */
package dtv.event.handler;

import static dtv.event.Fixtures.SHARED;
import static dtv.event.Fixtures.eventor;
import static dtv.event.Fixtures.held;
import static dtv.event.Fixtures.recorder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import dtv.event.Event;
import dtv.event.EventDescriptor;
import dtv.event.EventHandler;
import dtv.event.Fixtures.Recorder;
import dtv.event.Fixtures.Source;
import dtv.event.eventor.DefaultEventor;
import dtv.event.handler.ReflectiveEventHandler.HandlerMethodException;

class HandlersTest {

    /**
     * Vector so handlers can add from any thread the manager uses.
     */
    private final List<Object> handled_ = new Vector<>();

    @Test
    void blockingHandlerDropsWhatArrivesWhileItHandlesAndTakesTheNextPost() {
        EventDescriptor at = new EventDescriptor("handlers.blocking");
        DefaultEventor eventor = eventor(at);
        SHARED.registerEventHandler(held(new BlockingHandler() {
            @Override
            protected void handle(Event argEvent) {
                handled_.add(argEvent.getName());
                if ("first".equals(argEvent.getName())) {
                    // This post re-enters the handler while it is still handling "first", and is
                    // dropped, so "during" never appears.
                    eventor.post("during");
                }
            }
        }), at);

        eventor.post("first");
        // Once handle has returned, the handler takes posts again.
        eventor.post("next");

        assertEquals(List.of("first", "next"), handled_);
    }

    @Test
    void conditionalHandlerHandsOnWhatCheckAcceptsAndIgnoreTakesAll() {
        EventDescriptor at = new EventDescriptor("handlers.conditional");
        SHARED.registerEventHandler(held(new ConditionalHandler() {
            @Override
            protected boolean check(Event argEvent) {
                return argEvent.hasPayload();
            }

            @Override
            protected void handle(Event argEvent) {
                handled_.add(argEvent.getName());
            }
        }), at);
        // The ignoring handler shares the node, and handled_ still holds only the conditional
        // handler's work.
        SHARED.registerEventHandler(EventHandler.ignore(), at);

        // This event has no payload, so check refuses it and handle is never called for it.
        eventor(at).post("empty");
        eventor(at).post("full", 1);

        assertEquals(List.of("full"), handled_);
    }

    @Test
    void cascadingHandlersRepostFromTheirOwnSourceAndARelayEnds() {
        Source in = new Source();
        Source out = new Source();
        // Each relay reposts from the other source: events at in are sent on from out, and events
        // at out from in.
        SHARED.registerEventHandler(held(new CascadingHandler(out)), in);
        SHARED.registerEventHandler(held(new CascadingHandler(in)), out);
        Recorder atIn = recorder(in);
        Recorder atOut = recorder(out);

        eventor(in).post("ping");

        // the original, then the relay's repost of the repost; the relay's next repost is dropped
        assertEquals(List.of("ping", "ping"), atIn.names());
        // Out gets one event, carrying source out and wrapping the original from in as payload.
        Event cascaded = atOut.events.get(0);
        assertEquals(1, atOut.events.size());
        assertSame(out, cascaded.getSource());
        assertSame(in, ((Event)cascaded.getPayload()).getSource());
    }

    public static class Target {

        /**
         * Static, so calls through the class-based handler land here, and it gathers them across
         * the whole run.
         */
        static final List<Object> statics_ = new Vector<>();
        final List<Object> calls_ = new Vector<>();

        public void onEvent(Event argEvent) {
            calls_.add(argEvent.getName());
        }

        public static void onStatic(Event argEvent) {
            statics_.add(argEvent.getName());
        }

        public String answer(Event argEvent) {
            return "";
        }

        public void risky(Event argEvent) throws Exception {
        }
    }

    @Test
    void reflectiveHandlerCallsTheNamedMethodAndRefusesUnfitOnes() {
        Target target = new Target();
        EventDescriptor at = new EventDescriptor("handlers.reflective");
        SHARED.registerEventHandler(held(new ReflectiveEventHandler(target, "onEvent")), at);
        // Given a Class instead of an instance, the handler calls the static method.
        SHARED.registerEventHandler(held(new ReflectiveEventHandler(Target.class, "onStatic")), at);

        eventor(at).post("call");

        assertEquals(List.of("call"), target.calls_);
        assertEquals(List.of("call"), Target.statics_);
        // Construction fails for a missing name, a method that returns a value, and one declaring
        // a checked exception.
        for (String unfit : List.of("missing", "answer", "risky")) {
            assertThrows(HandlerMethodException.class, () -> new ReflectiveEventHandler(target, unfit));
        }
    }
}
