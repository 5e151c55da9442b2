/*
 * Puts one recorder per constraint on a single node, posts four events from a StringBuilder
 * instance, and compares what each recorder kept. It shows which event feature each constraint
 * tests, how and, or and inversion combine them, and that a constraint also matches through an
 * event nested as payload.
 */
package dtv.event.constraint;

import static dtv.event.Fixtures.eventor;
import static dtv.event.Fixtures.recorder;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import dtv.event.EventDescriptor;
import dtv.event.EventEnum;
import dtv.event.Fixtures.Recorder;

class ConstraintsTest {

    private static final EventEnum PLACED = new EventEnum("PLACED");

    @Test
    void eachConstraintChoosesWhatItsHandlerReceives() {
        EventDescriptor at = new EventDescriptor("constraints");
        // Matches the PLACED object only; twin shares its text but is not accepted.
        Recorder placed = recorder(at, PLACED.toConstraint());
        Recorder plain = recorder(at, new NameConstraint("plain"));
        Recorder text = recorder(at, new PayloadConstraint("text"));
        Recorder isTrue = recorder(at, BooleanConstraint.TRUE);
        Recorder number = recorder(at, new PayloadClassConstraint(Number.class));
        Recorder fromText = recorder(at, new SourceInstanceOfConstraint(CharSequence.class));
        Recorder fromNumber = recorder(at, new SourceInstanceOfConstraint(Number.class));
        Recorder both = recorder(at, Constraints.and(
                new SourceInstanceOfConstraint(CharSequence.class), new PayloadConstraint("text")));
        Recorder either = recorder(at,
                Constraints.or(new NameConstraint("plain"), new PayloadConstraint("text")));
        Recorder notPlain = recorder(at, new InvertedConstraint(new NameConstraint("plain")));
        Recorder always = recorder(at, AlwaysSatisfiedConstraint.getInstance());

        // A StringBuilder is a CharSequence and not a Number, which decides both source-class
        // recorders.
        EventDescriptor till = new EventDescriptor("constraints", new StringBuilder("till"));
        EventEnum twin = new EventEnum("PLACED");
        eventor(till).post(PLACED, true);
        eventor(till).post(twin, "text");
        eventor(till).post("plain", 5);
        // the only match for PLACED and TRUE lies in the nested event
        eventor(till).post("outer", always.events.get(0));

        assertEquals(List.of(PLACED, "outer"), placed.names());
        assertEquals(List.of("plain"), plain.names());
        assertEquals(List.of(twin), text.names());
        assertEquals(List.of(PLACED, "outer"), isTrue.names());
        assertEquals(List.of("plain"), number.names());
        // Every post carries the StringBuilder source, so fromText keeps all four and fromNumber
        // none.
        assertEquals(List.of(PLACED, twin, "plain", "outer"), fromText.names());
        assertEquals(List.of(), fromNumber.names());
        // Only twin has payload "text", so only it satisfies both parts.
        assertEquals(List.of(twin), both.names());
        // Twin passes on payload and "plain" on name; each alone is enough.
        assertEquals(List.of(twin, "plain"), either.names());
        // Inversion keeps everything but "plain". Outer passes, since neither it nor its nested
        // PLACED event is named "plain".
        assertEquals(List.of(PLACED, twin, "outer"), notPlain.names());
        assertEquals(List.of(PLACED, twin, "plain", "outer"), always.names());
    }
}
