/*
 * Shows the basic flow with an application-owned EventManager instead of the shared one. A handler
 * keeps what it gets under the "example.orders" descriptor, an eventor posts a placed and a
 * cancelled order, and the kept events are printed. The handler is deregistered at the end.
 */
import java.util.ArrayList;
import java.util.List;

import com.google.inject.Guice;

import dtv.event.Event;
import dtv.event.EventDescriptor;
import dtv.event.EventEnum;
import dtv.event.EventHandler;
import dtv.event.EventManager;
import dtv.event.eventor.DefaultEventor;
import dtv.util.temp.InjectionHammer;

/**
 * Registers a handler with a constraint, posts two events for its source and prints what the
 * handler received.
 */
public class Example {

    /**
     * Each EventEnum is its own event: another EventEnum made with the same text would not satisfy
     * ORDER_PLACED's constraint.
     */
    static final EventEnum ORDER_PLACED = new EventEnum("ORDER_PLACED");
    static final EventEnum ORDER_CANCELLED = new EventEnum("ORDER_CANCELLED");

    public static void main(String[] args) {
        // The application's own manager, handed to its eventors through the injector
        EventManager manager = new EventManager();
        // The injector must be set before the eventor is built; an eventor made without one posts
        // through the shared manager, and this handler would never see its events.
        InjectionHammer.setInjector(
                Guice.createInjector(binder -> binder.bind(EventManager.class).toInstance(manager)));

        List<Event> received = new ArrayList<>();
        EventHandler handler = new EventHandler() {
            @Override
            protected void handle(Event argEvent) {
                received.add(argEvent);
            }
        };
        EventDescriptor orders = new EventDescriptor("example.orders");
        // The constraint lets through only events named by ORDER_PLACED itself, so only the first
        // of the two posts below is kept.
        manager.registerEventHandler(handler, orders, ORDER_PLACED.toConstraint());

        DefaultEventor eventor = new DefaultEventor(orders);
        eventor.post(ORDER_PLACED, "order 1");
        eventor.post(ORDER_CANCELLED, "order 2");

        for (Event event : received) {
            System.out.println("received " + event.getName() + " with payload " + event.getPayload());
        }
        manager.deregisterEventHandler(handler, orders);
    }
}
