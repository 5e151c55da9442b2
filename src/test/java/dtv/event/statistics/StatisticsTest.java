/*
 * Checks the statistics writers against the shared tree. TextStatistics counts depth, handlers and
 * eventors; DotStatistics writes the tree as a graph or a rendered file. Counts cover everything
 * earlier tests keep alive, so text results are compared with a snapshot taken before.
 */
package dtv.event.statistics;

import static dtv.event.Fixtures.eventor;
import static dtv.event.Fixtures.held;
import static dtv.event.Fixtures.recorder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dtv.event.EventDescriptor;
import dtv.event.EventStatistics;
import dtv.event.Eventor;
import dtv.event.Fixtures.Recorder;

class StatisticsTest {

    /**
     * Runs publishStatistics and returns the same object, so results can be read from it.
     */
    private static <T extends EventStatistics> T published(T argStatistics) {
        argStatistics.publishStatistics();
        return argStatistics;
    }

    @Test
    void textStatisticsCountWhatWasAdded() {
        TextStatistics before = published(new TextStatistics());
        // "stats" plus twenty-five single-letter segments, with a held Object as instance, so this
        // descriptor reaches depth 27.
        EventDescriptor deep = new EventDescriptor("stats.a.b.c.d.e.f.g.h.i.j.k.l.m.n.o.p.q.r.s.t.u.v.w.x.y",
                held(new Object()));
        recorder(deep);
        recorder(new EventDescriptor("stats"));
        // Eventors count only while they live, so Fixtures holds them.
        eventor(deep);
        eventor(new EventDescriptor("stats"));

        TextStatistics after = published(new TextStatistics());

        // 26 hierarchy segments and the source instance
        assertEquals(Math.max(before.getDepth(), 27), after.getDepth());
        assertEquals(before.getHandlers() + 2, after.getHandlers());
        assertEquals(before.getEventors() + 2, after.getEventors());
    }

    @Test
    void dotStatisticsWriteNotationOrRenderThroughDot(@TempDir Path argDir) throws IOException {
        EventDescriptor at = new EventDescriptor("stats.dot");
        Recorder handler = recorder(at);
        Eventor eventor = eventor(at);

        // A null format names the file "tree.null" through string concatenation and still yields
        // DOT text, as "dot" does.
        for (String format : Arrays.asList(null, "dot")) {
            Path file = argDir.resolve("tree." + format);
            published(new DotStatistics(file.toString(), format));
            String dot = Files.readString(file);
            assertTrue(dot.startsWith("digraph G {"), dot);
            // Handler nodes are named "h" plus hash code, with an edge from their tree node.
            // Eventors are named "e" plus hash code, with an edge into it.
            assertTrue(dot.contains("\"[ROOT].stats.dot\" -> \"h" + handler.hashCode() + "\""), dot);
            assertTrue(dot.contains("\"e" + eventor.hashCode() + "\" -> \"[ROOT].stats.dot\""), dot);
        }
        // A second run on the same instance writes the whole graph again.
        Path again = argDir.resolve("again.dot");
        DotStatistics reused = published(new DotStatistics(again.toString(), "dot"));
        // The file is deleted before publishing again, so its content afterwards comes from the
        // second run alone.
        Files.delete(again);
        published(reused);
        assertTrue(Files.readString(again).contains("\"[ROOT].stats.dot\" -> \"h" + handler.hashCode() + "\""));
        Path svg = argDir.resolve("tree.svg");
        // Any other format yields rendered output; for "svg" that is SVG markup.
        published(new DotStatistics(svg.toString(), "svg"));
        assertTrue(Files.readString(svg).contains("<svg"));
    }
}
