/*
 * Routes events through a tree of EventNode objects keyed by dot-separated hierarchy names, with
 * optional per-instance child nodes beneath a name path. Registration walks or builds the path
 * with getNodeAtHierarchy and attaches a handler with an optional constraint there. event()
 * delivers one event, then drains any queued events, then calls each collected SettledNotifier.
 * Delivery starts at the sender's node and climbs to the root, so a handler on an ancestor sees
 * events from every descendant. Handler changes lock on eventQueue_, tree walks lock on the router
 * itself, and notifier bookkeeping locks on settlingNotes_.
 */
package dtv.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class EventRouter {

    private static final Logger logger_ = LogManager.getLogger(EventRouter.class);
    //
    // fields
    //
    EventNode base_ = new EventNode();
    /**
     * Holds events waiting to be processed after the current one; it is also the lock for handler
     * registration and removal.
     */
    private final Queue<Event> eventQueue_ = new LinkedList<>();
    /**
     * Notifiers returned by handlers during the current drain; each distinct one is called after
     * the queue empties, then the list is cleared.
     */
    private final List<EventHandler.SettledNotifier> settlingNotes_ = new LinkedList<>();

    //
    // methods
    //
    void deregisterHandler(EventHandler argHandler, EventDescriptor argDesc) {
        // Same lock as registerHandler and deregisterHandlers, so handler changes on this router
        // run one at a time.
        synchronized (eventQueue_) {
            // getNodeAtHierarchy creates missing nodes, so this call can add empty nodes for a
            // descriptor that was never registered.
            EventNode fromWhich = getNodeAtHierarchy(argDesc.hierarchy_, argDesc.source_);
            fromWhich.removeHandler(argHandler);
            logger_.trace("Removed handler: {}", argDesc);
        }
    }

    void deregisterHandlers(EventDescriptor argDesc) {
        EventNode node = getNodeAtHierarchy(argDesc.hierarchy_, argDesc.source_);
        Map.Entry<EventHandler, IEventConstraint> tuple = null;
        synchronized (eventQueue_) {

            // iterate and create the list
            Collection<EventHandler> tempHandlers = new ArrayList<>();
            // Keys are copied out first and removed afterwards, so the node's handler iterator is
            // finished before any removal touches the node.
            Iterator<Map.Entry<EventHandler, IEventConstraint>> handlers = node.getHandlers();

            while (handlers.hasNext()) {
                tuple = handlers.next();
                if ((tuple != null) && tuple.getKey() != null) {
                    tempHandlers.add(tuple.getKey());
                }
            }

            // deregister everything if not empty
            for (EventHandler handler : tempHandlers) {
                // deregisterHandler takes the eventQueue_ lock again; Java monitors are reentrant,
                // so this thread does not block on itself.
                deregisterHandler(handler, argDesc);
            }
        }
    }

    void event(final Event argEvent) {
        // Processes the given event, then any events waiting in the queue.
        Event currentEvent = argEvent;
        // Each pass handles one event, then polls the next queued one; the loop ends when the
        // queue is empty.
        do {
            logger_.trace("Processing event [{}]", currentEvent);
            // Stamped here when processing starts, including for events taken off the queue.
            currentEvent.setPostDate(System.currentTimeMillis());

            try {
                // A false result would end the call at once, without draining the queue or calling
                // the settled notifiers.
                if (!eventImpl(currentEvent))
                    return;
            } catch (Exception ex) {
                // The exception is logged and the loop still moves on to the next queued event.
                logger_.error("CAUGHT EXCEPTION", ex);
            }

            synchronized (eventQueue_) {
                // Polled under the same lock that handler registration takes.
                currentEvent = eventQueue_.isEmpty() ? null
                    : eventQueue_.poll();
            }
        } while (currentEvent != null);

        // now notify all settledNotifiers
        synchronized (settlingNotes_) {
            // Runs only after the queue is drained, so a notifier returned by several events is
            // called once per drain.
            for (EventHandler.SettledNotifier settledNotifier : settlingNotes_) {
                settledNotifier.queueSettled();
            }
            // Cleared so the next event() call starts with an empty list.
            settlingNotes_.clear();
        }
    }

    /**
     * Collects matching handlers from the sender's node up to the root, then delivers to them in
     * that order, nearer nodes first.
     */
    boolean eventImpl(Event argEvent) {

        // determine if the message should actually be handled. This is done when all the
        // handlers are determined due to the constraint (registration params.)
        // If the event is of the correct type, handle it.
        List<EventHandler> handlersToNotify = null;
        // For an Eventor sender, getParent() returns the deepest existing node on its path without
        // creating any, so delivery starts there.
        EventNode currentNode = argEvent.thrownBy_.getParent();
        EventHandler handler = null;
        IEventConstraint constraint = null;
        do {
            Iterator<Map.Entry<EventHandler, IEventConstraint>> handlerIterator = currentNode.getHandlers();
            while (handlerIterator.hasNext()) {
                Map.Entry<EventHandler, IEventConstraint> tuple = handlerIterator.next();
                if (tuple != null) {
                    handler = tuple.getKey();
                    constraint = tuple.getValue();

                    logger_.trace("Evaluating [{}] against [{}] for possible delivery to [{}]", constraint,
                        argEvent, handler);
                    if (handler != null) {
                        boolean deliverEvent = true;
                        // A null constraint means the handler takes every event from this subtree.
                        if (constraint != null) {
                            deliverEvent = constraint.isSatisfied(argEvent);
                        }

                        if (deliverEvent) {
                            logger_.debug("--->>{} satisfies constraint [{}] for handler [{}]", argEvent,
                                constraint, handler);
                            // The list is made lazily, so an event with no takers allocates
                            // nothing and skips delivery.
                            if (handlersToNotify == null)
                                handlersToNotify = new ArrayList<>();
                            handlersToNotify.add(handler);
                        } else {
                            logger_.trace("---XX{} fails constraint [{}] for handler [{}]", argEvent, constraint,
                                handler);
                        }
                    }
                }
            }
            // Climbs one level; the walk ends at the first node whose parent_ is null.
            currentNode = currentNode.parent_;
        } while (currentNode != null);

        if (handlersToNotify != null) {
            // Delivery happens after the walk, so handler code runs only once every node's
            // iterator is done.
            for (EventHandler asyncHandler : handlersToNotify) {
                handleEvent(argEvent, asyncHandler);
            }
        }
        // Returns true on every path.
        return true;
    }

    /**
     * Lookup only: follows tokens while children exist and returns the deepest node found.
     * Example: for "a.b.c" with nodes a and b only, it returns b and skips the instance lookup.
     * With a null name it starts and may end at base_.
     */
    synchronized EventNode getExistingNode(String hierName, Object instance) {
        EventNode current = base_; // start at the base node.
        EventNode resultNode = current;
        if (hierName != null) {
            SourceTokenIterator tokens = new SourceTokenIterator(hierName);
            while (tokens.hasNext()) {
                // get the node at this location, if it exists
                current = current.getChild(tokens.next());
                if (current == null)
                    break; // we go no further in the hierarchy.
                resultNode = current;
            }
        }
        // The instance child is consulted only when the whole name path exists; otherwise the
        // partial node found so far is returned.
        if (instance != null && current != null) {
            // now look up the instance, if any.
            EventNode instanceNode = current.getChild(instance);
            if (instanceNode != null)
                resultNode = instanceNode;
        }
        return resultNode;

    }

    /**
     * Returns the node for the name path plus instance, adding each missing level. Example: "a.b"
     * with instance o yields base_, then a, then b, then o.
     */
    synchronized EventNode getNodeAtHierarchy(String hierName, Object instance) {
        EventNode current = base_; // start at the base node.
        if (hierName != null) {
            SourceTokenIterator tokens = new SourceTokenIterator(hierName);
            while (tokens.hasNext()) {
                // get the node at this location, create if necessary
                current = current.getOrAddChild(tokens.next());
            }
        }
        if (instance != null) {
            // now handle adding the instance, if any.
            current = current.getOrAddChild(instance);
        }
        return current;
    }

    void registerHandler(EventHandler argHandler, EventDescriptor argDesc,
        IEventConstraint argRegParams) {

        synchronized (eventQueue_) {
            // Any missing nodes are built here, under the same lock that removal takes.
            EventNode toWhich = getNodeAtHierarchy(argDesc.hierarchy_, argDesc.source_);
            toWhich.addHandler(argHandler, argRegParams);
            logger_.trace("Added handler [{}]@[{}]", argHandler, argDesc);
        }
    }

    /**
     * Runs one handler. Its returned notifier, if any, is kept only once, since contains() uses
     * equals. An exception is logged so the remaining handlers still run.
     */
    private void handleEvent(Event argEvent, EventHandler argHandler) {
        try {

            // notify!
            EventHandler.SettledNotifier notify = argHandler._event(argEvent);

            // add this thing to the list of things that need to
            // be notified when settling.
            synchronized (settlingNotes_) {
                if (notify != null && !settlingNotes_.contains(notify)) {
                    settlingNotes_.add(notify);
                }
            }
        } catch (Exception ex) {
            logger_.error("CAUGHT EXCEPTION", ex);
        }
    }

    /**
     * Splits a hierarchy name at each '.'; it yields at least one token, and empty tokens stay as
     * they are. Example: "pos.sale" yields "pos" then "sale", "a..b" yields "a", "", "b", and ""
     * yields one empty token.
     */
    private static class SourceTokenIterator implements Iterator<String> {

        private static final char DELIM = '.';
        private final String _source;
        private boolean _hasNext = true;
        private int _start = 0;

        public SourceTokenIterator(String argSource) {
            _source = argSource;
        }

        @Override
        public boolean hasNext() {
            return _hasNext;
        }

        @Override
        public String next() {
            if (_hasNext) {
                int end = _source.indexOf(DELIM, _start);
                // No further delimiter: the rest of the string is the last token, and iteration
                // ends.
                if (end == -1) {
                    _hasNext = false;
                    return _source.substring(_start);
                }
                String val = _source.substring(_start, end);
                // Skips past the delimiter so the next token starts after it.
                _start = end + 1;
                return val;
            } else
                throw new NoSuchElementException();
        }
    }
}
