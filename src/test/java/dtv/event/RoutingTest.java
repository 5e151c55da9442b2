/*
 * Checks how a post travels through the shared manager's node tree. A post starts at the most
 * specific node for its descriptor and then visits each parent up to the root. Handlers on
 * unrelated nodes, on other instances, or with an unsatisfied constraint are passed over. A
 * throwing handler and deregistration are covered as well.
 */
package dtv.event;

import static dtv.event.Fixtures.SHARED;
import static dtv.event.Fixtures.eventor;
import static dtv.event.Fixtures.held;
import static dtv.event.Fixtures.recorder;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import dtv.event.Fixtures.Recorder;
import dtv.event.Fixtures.Source;
import dtv.event.constraint.NameConstraint;

class RoutingTest {

    private final List<String> order_ = new Vector<>();

    /**
     * Wrapped in held because the tree keeps handlers only weakly, so an unheld one could vanish
     * before the post.
     */
    private EventHandler labelled(String argLabel) {
        return held(new EventHandler() {
            @Override
            protected void handle(Event argEvent) {
                order_.add(argLabel);
            }
        });
    }

    @Test
    void postReachesTheInstanceNodeThenEachParentUpToTheRoot() {
        Source till = new Source();
        SHARED.registerEventHandler(labelled("root"), new EventDescriptor());
        // Source's class node lies below "dtv.event", so a handler here sees the till's post as a
        // parent.
        SHARED.registerEventHandler(labelled("package"), new EventDescriptor("dtv.event"));
        SHARED.registerEventHandler(labelled("class"), new EventDescriptor(Source.class));
        SHARED.registerEventHandler(labelled("instance"), till);
        // Same instance, but the "sale" post fails the name constraint, so this label never
        // appears.
        SHARED.registerEventHandler(labelled("unsatisfied"), till, new NameConstraint("refund"));
        SHARED.registerEventHandler(labelled("other instance"), new Source());
        SHARED.registerEventHandler(labelled("elsewhere"), new EventDescriptor("elsewhere"));

        eventor(till).post("sale");

        // Most specific first: instance, class, package, root. The unsatisfied, other-instance and
        // elsewhere handlers stay silent.
        assertEquals(List.of("instance", "class", "package", "root"), order_);
    }

    @Test
    void hierarchyWithInstanceAndDeeperEventorsFindTheirNodes() {
        Object register = held(new Object());
        Recorder atInstance = recorder(new EventDescriptor("routing.till", register));
        Recorder atOtherInstance = recorder(new EventDescriptor("routing.till", held(new Object())));
        Recorder deepest = recorder(new EventDescriptor("routing.deep"));

        // A fresh descriptor with equal hierarchy and instance reaches the node registered
        // earlier, so nodes are found by those values, not by descriptor identity.
        eventor(new EventDescriptor("routing.till", register)).post("open");
        // No handler sits on "er" or "still"; the post climbs to "routing.deep".
        eventor(new EventDescriptor("routing.deep.er.still")).post("dive");

        assertEquals(List.of("open"), atInstance.names());
        assertEquals(List.of(), atOtherInstance.names());
        assertEquals(List.of("dive"), deepest.names());
    }

    @Test
    void aThrowingHandlerDoesNotStopTheOthers() {
        EventDescriptor inner = new EventDescriptor("routing.faulty.inner");
        SHARED.registerEventHandler(held(new EventHandler() {
            @Override
            protected void handle(Event argEvent) {
                throw new IllegalStateException("handler fault");
            }
        }), inner);
        Recorder outer = recorder(new EventDescriptor("routing.faulty"));

        eventor(inner).post("sale");

        // The exception at the inner node does not keep the post from reaching the parent.
        assertEquals(List.of("sale"), outer.names());
    }

    @Test
    void deregisteredHandlersReceiveNothing() {
        EventDescriptor leaving = new EventDescriptor("routing.leaving");
        Recorder gone = recorder(leaving);
        Recorder stays = recorder(leaving);
        Recorder root = recorder(new EventDescriptor());

        SHARED.deregisterEventHandler(gone, leaving);
        eventor(leaving).post("one");
        // Clears every handler left at this node, and the next line does the same at the root, so
        // "two" reaches no recorder here.
        SHARED.deregisterEventHandlers(leaving);
        SHARED.deregisterEventHandlers(new EventDescriptor());
        eventor(leaving).post("two");

        assertEquals(List.of(), gone.names());
        assertEquals(List.of("one"), stays.names());
        assertEquals(List.of("one"), root.names());
    }
}
