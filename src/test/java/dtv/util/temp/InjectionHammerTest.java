/*
 * Shows that an eventor chooses its manager when it is built. Before an injector is set it uses
 * the shared manager; afterwards it uses the one bound in the injector. The injector is taken back
 * in a finally block so later tests get the shared manager again.
 */
package dtv.util.temp;

import static dtv.event.Fixtures.eventor;
import static dtv.event.Fixtures.held;
import static dtv.event.Fixtures.recorder;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.inject.Guice;

import dtv.event.EventDescriptor;
import dtv.event.EventManager;
import dtv.event.Fixtures.Recorder;
import dtv.event.eventor.DefaultEventor;

class InjectionHammerTest {

    @Test
    void eventorsPostThroughTheInjectedManager() {
        EventDescriptor at = new EventDescriptor("injection");
        // Built before the injector exists, so it keeps posting through the shared manager.
        DefaultEventor beforeInjector = eventor(at);
        EventManager own = new EventManager();
        InjectionHammer.setInjector(
                Guice.createInjector(binder -> binder.bind(EventManager.class).toInstance(own)));
        try {
            DefaultEventor injected = eventor(at);
            Recorder onOwn = held(new Recorder());
            own.registerEventHandler(onOwn, at);
            Recorder onShared = recorder(at);

            injected.post("to own");
            beforeInjector.post("to shared");

            assertEquals(List.of("to own"), onOwn.names());
            assertEquals(List.of("to shared"), onShared.names());
        } finally {
            // Without this, eventors made by later tests would post to own and miss their
            // recorders.
            InjectionHammer.setInjector(null);
        }
    }
}
