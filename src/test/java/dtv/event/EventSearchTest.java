/*
 * Checks how a posted event is searched when its payload holds further events, and how
 * EventCriteria decides a match. Both eventors post to the "search" hierarchy, one with till_ as
 * instance, so every post lands with the one recorder. The post helper hands back the event that
 * recorder kept last. Nested events are built from earlier returned events.
 */
package dtv.event;

import static dtv.event.EventCriteria.createByName;
import static dtv.event.EventCriteria.createByPayload;
import static dtv.event.EventCriteria.createByPayloadClass;
import static dtv.event.EventCriteria.createBySource;
import static dtv.event.EventCriteria.createBySourceClass;
import static dtv.event.Fixtures.eventor;
import static dtv.event.Fixtures.recorder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dtv.event.Fixtures.Recorder;
import dtv.event.Fixtures.Source;
import dtv.event.eventor.DefaultEventor;

class EventSearchTest {

    private final Source till_ = new Source();
    /**
     * Sits on the plain "search" node, which posts from the till's instance node also reach on
     * their way up.
     */
    private final Recorder received_ = recorder(new EventDescriptor("search"));
    private final DefaultEventor plain_ = eventor(new EventDescriptor("search"));
    private final DefaultEventor fromTill_ = eventor(new EventDescriptor("search", till_));

    /**
     * Relies on the recorder getting every post synchronously, so the last element is the event
     * just made.
     */
    private Event post(DefaultEventor argEventor, Object argName, Object argPayload) {
        argEventor.post(argName, argPayload);
        return received_.events.get(received_.events.size() - 1);
    }

    @Test
    void searchesRunThroughNestedPayloads() {
        Event inner = post(fromTill_, "sale", 5);
        Event middle = post(plain_, "sale", inner);
        Event last = post(plain_, "sale", "last");
        Event outer = post(plain_, "wrap", new EventList(List.of(middle, last)));

        // The search is depth first, with each event before its payload: middle, then inner inside
        // it, then last. Outer itself is named "wrap" and is skipped.
        assertEquals(List.of(middle, inner, last), outer.findEvents(createByName("sale")));
        assertSame(middle, outer.findFirstEvent(createByName("sale")));
        assertSame(last, outer.findLastEvent(createByName("sale")));
        // The event itself is searched too: middle matches, but the last match in its tree is the
        // nested inner.
        assertSame(inner, middle.findLastEvent(createByName("sale")));
        assertNull(outer.findFirstEvent(createByName("refund")));
        // Outer's payload leads through the list to middle and on to inner, whose payload 5 is no
        // event. Last's payload is a string, so last is its own base.
        assertSame(inner, outer.getBaseEvent());
        assertSame(last, last.getBaseEvent());
        // The source is found through the nesting, from inner's till_. Last came from the plain
        // eventor and has none.
        assertSame(till_, outer.getSource(Source.class));
        assertNull(last.getSource(Source.class));
    }

    @Test
    void criteriaRules() {
        Event bare = post(plain_, "bare", null);
        Event full = post(fromTill_, "full", 5);

        // An event with neither payload nor source fails every criterion on them, even a class
        // criterion for Object.
        assertFalse(createByPayload(5).isSatisfiedBy(bare));
        assertFalse(createByPayloadClass(Object.class).isSatisfiedBy(bare));
        assertFalse(createBySource(till_).isSatisfiedBy(bare));
        assertFalse(createBySourceClass(Object.class).isSatisfiedBy(bare));
        assertTrue(createByPayloadClass(Number.class).isSatisfiedBy(full));
        assertTrue(createBySourceClass(IEventSource.class).isSatisfiedBy(full));
        assertFalse(createByName("bare").isSatisfiedBy(full));
        // Criteria with nothing set accept any event but refuse null.
        assertTrue(new EventCriteria().isSatisfiedBy(bare));
        assertFalse(new EventCriteria().isSatisfiedBy(null));
        // The name factory equals criteria built with only the name and five nulls. Both
        // directions are checked against the empty criteria.
        assertEquals(createByName("bare"), new EventCriteria("bare", null, null, null, null, null));
        assertNotEquals(createByName("bare"), new EventCriteria());
        assertNotEquals(new EventCriteria(), createByName("bare"));
    }
}
