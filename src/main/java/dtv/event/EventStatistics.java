/*
 * Walks the router's handler tree and the debug list of live eventors, and reports them to a
 * subclass through abstract callbacks. publishStatistics calls beginStats, then addNode and
 * addHandler for each node in a depth-first walk, then addEventor for each live eventor, then
 * completeStats. Subclasses decide how to record or show what they receive.
 */
package dtv.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public abstract class EventStatistics {

    /**
     * Reads the shared EventManager singleton's router, not an injected one.
     */
    private EventManager _staticEventManager = EventManager.getInstance();

    public void publishStatistics() {
        beginStats();

        doNode(new EventDescriptor(), _staticEventManager.getRouter().base_);
        // Eventor adds entries only when dtv.event.debugEventors is set. Cleared weak references
        // are skipped. The walk goes over a copy taken under the list's lock, so eventors made on
        // other threads meanwhile cannot break it.
        Iterator<WeakReference<Eventor>> eventors = new ArrayList<>(Eventor.outstandingEventors_).iterator();
        while (eventors.hasNext()) {
            Eventor ev = eventors.next().get();
            if (ev != null) {
                // The eventor's hierarchy is reported with a leading '.' added.
                addEventor(new EventDescriptor("." + ev.desc_.hierarchy_, ev.desc_.source_), ev);
            }
        }

        completeStats();
    }

    protected abstract void addEventor(EventDescriptor argDesc, Eventor argEventor);

    protected abstract void addHandler(EventDescriptor argDesc, EventHandler argHandler);

    protected abstract void addNode(EventDescriptor argDesc);

    protected abstract void beginStats();

    protected abstract void completeStats();

    private void doNode(EventDescriptor hierarchy, EventNode here) {

        // determine handlers at this node
        addNode(hierarchy);

        // A node's handlers are reported before its children are visited; null entries and null
        // keys are skipped.
        Iterator<Map.Entry<EventHandler, IEventConstraint>> hands = here.getHandlers();
        Map.Entry<EventHandler, IEventConstraint> tuple = null;
        while (hands.hasNext()) {
            tuple = hands.next();
            if ((tuple != null) && tuple.getKey() != null) {
                addHandler(hierarchy, tuple.getKey());
            }
        }

        // now recurse!!
        Iterator<Object> nodes = here.getChildNames();
        Object nodeName = null;
        while (nodes.hasNext()) {
            nodeName = nodes.next();
            EventNode there = here.getChild(nodeName);
            if (there == null) {
                continue;
            }
            // A String child is a further name token and extends the hierarchy; any other child is
            // an instance node, so the hierarchy stays and the object becomes the source. Example:
            // under "x", child "sale" gives "x.sale", while child object o gives ("x", o).
            if (nodeName instanceof String) {
                doNode(new EventDescriptor(hierarchy.getHierarchy() + "." + nodeName, null), there);
            } else {
                doNode(new EventDescriptor(hierarchy.getHierarchy(), nodeName), there);
            }
        }
    }
}
