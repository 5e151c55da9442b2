package dtv.event;

import dtv.util.WeakReference;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Single node object containing a mapping of child nodes, the registered handlers and a
 * reference to the node's parent.
 */
class EventNode implements Serializable {
    /**
     * children_ and handlers_ are transient, so a deserialized node keeps only its parent link.
     */
    private static final long serialVersionUID = 4208376543239169414L;

    /** null iterator - reuse as much as possible */
    private static final Iterator EMPTY_ITERATOR = Collections.emptySet().iterator();

    /** Cached reference */
    private static final Logger logger_ = LogManager.getLogger(EventNode.class);

    /**
     * Pairs a node with its name; the name is held weakly unless it is a Java String
     */
    abstract static class NamedNodePair {

        /** Private subclass that has a weak naming stategy */
        private static class InstanceBased extends NamedNodePair {

            /** Weak reference of the name object */
            private final WeakReference<?> nodeName_;

            /**
             * Creates a WeakReference based on the argued object and passes the argued node to super
             *
             * @param argNodeName Weak reference object to create
             * @param argNode EventNode to reference to
             */
            private InstanceBased(Object argNodeName, EventNode argNode) {
                super(argNode);
                // The name is held weakly, so getNodeName can return null once the name object has
                // been collected.
                nodeName_ = new WeakReference<>(argNodeName);
            }

            /**
             * {@inheritDoc}
             *
             * @return Object
             */
            @Override
            Object getNodeName() {
                return nodeName_.get();
            }
        }

        /**
         * private subclass that strongly references its name
         */
        private static class NonInstanceBased extends NamedNodePair {

            /** Node name object */
            private final Object nodeName_;

            /**
             * Creates a NonInstanceBased pair with the argued name and passes the argued node to super
             *
             * @param argNodeName Object to represent
             * @param argNode EventNode to reference to
             */
            private NonInstanceBased(Object argNodeName, EventNode argNode) {
                super(argNode);
                nodeName_ = argNodeName;
            }

            /**
             * {@inheritDoc}
             *
             * @return Object
             */
            @Override
            Object getNodeName() {
                return nodeName_;
            }
        }

        /**
         * Factory method to create a proper NamedNodePair instance. String names are held
         * strongly, any other name weakly.
         *
         * @param argNodeName Object to create node
         * @param argNode EventNode to reference to
         * @return NamedNodePair
         */
        static NamedNodePair createNodePair(Object argNodeName, EventNode argNode) {
            // children_ is a WeakHashMap keyed by name. A String name stays strongly referenced
            // from its pair, so that entry is never dropped; any other name lets the child vanish
            // once the name is unreachable.
            return ((argNodeName instanceof String) ? new NonInstanceBased(argNodeName, argNode)
                    : new InstanceBased(argNodeName, argNode));
        }

        /**
         * Node that this named node pair points to
         */
        private final EventNode node_;

        /**
         * Creates a NodePair node, with the argued EventNode as the node to reference to  
         * @param argNode EventNode to reference to
         */
        private NamedNodePair(EventNode argNode) {
            node_ = argNode;
        }

        /**
         * Returns the node that this NodePair references to
         * @return EventNode
         */
        EventNode getNode() {
            return node_;
        }

        /**
         * Returns the name of the node
         * @return Object to represent
         */
        abstract Object getNodeName();
    }

    /** parent reference */
    EventNode parent_ = null;

    /** Map of children objects */
    private transient Map<Object, NamedNodePair> children_ = null;

    /** Cached handler instances */
    private transient Map<EventHandler, IEventConstraint> handlers_ = null;

    /**
     * Adds an EventHandler object to the current node. This also checks that the argued
     * EventHandler doesn't exist in current node already. 
     * @param argHandler EventHandler to place in the node
     * @param argRegParams IEventConstraint to apply to the handler
     */
    void addHandler(EventHandler argHandler, IEventConstraint argRegParams) {
        if (handlers_ == null) {
            // Weak keys: a handler that is registered only here is dropped once nothing else
            // references it.
            handlers_ = new WeakHashMap<>();
        }

        // Duplicates are detected through the handler's holding nodes. A repeat registration keeps
        // the original constraint and ignores the new one.
        if (argHandler.getHoldingNodes().contains(this)) {
            logger_.debug("Duplicate event registration attempted using handler "
                    + argHandler.getClass().getName());
        }
        else {
            // Locks on the map itself, the same lock that getHandlers and removeHandler use.
            synchronized (handlers_) {
                argHandler.getHoldingNodes().add(this);
                handlers_.put(argHandler, argRegParams);
            }
        }
    }

    /**
     * Returns an iterator over all children of this node
     * @return Iterator
     */
    Iterator<NamedNodePair> getAllChildren() {
        // Unlike getHandlers, this iterates the live child map rather than a snapshot.
        return (children_ == null ? EMPTY_ITERATOR : children_.values().iterator());
    }

    /**
     * Returns the child node with the argued name, or <code>null</code> if there is none
     *  
     * @param argChildName Object
     * @return EventNode found
     */
    EventNode getChild(Object argChildName) {
        EventNode child = null;
        if (children_ != null) {
            NamedNodePair ref = children_.get(argChildName);
            if (ref != null) {
                child = ref.getNode();
            }
        }
        return child;
    }

    /**
     * Returns an iterator over the names of the child nodes
     * @return Iterator
     */
    Iterator<Object> getChildNames() {
        return (children_ == null ? EMPTY_ITERATOR : children_.keySet().iterator());
    }

    /**
     * Returns an iterator over all the handlers and their argued constraints
     * @return Iterator
     */
    Iterator<Map.Entry<EventHandler, IEventConstraint>> getHandlers() {
        if (handlers_ == null) {
            return EMPTY_ITERATOR;
        }
        else {
            Iterator<Map.Entry<EventHandler, IEventConstraint>> iterator;
            synchronized (handlers_) {
                // This snapshot lets handlers register or deregister during dispatch without
                // disturbing iteration. It also holds them strongly while iterated.
                iterator = new HashMap<EventHandler, IEventConstraint>(handlers_)
                        .entrySet().iterator();
            }
            return iterator;
        }
    }

    /**
     * This method returns the newly created event node, or the one that's associated
     * with the argued child node name
     *  
     * @param argChildName Object
     * @return EventNode created or found
     */
    EventNode getOrAddChild(Object argChildName) {
        EventNode child = null;
        if (children_ == null) {
            children_ = new WeakHashMap<>();
        }

        // Child lookup uses the name's equals and hashCode, as WeakHashMap does.
        NamedNodePair ref = children_.get(argChildName);
        if (ref != null) {
            child = ref.getNode();
        }

        if (child == null) {
            child = new EventNode();
            ref = NamedNodePair.createNodePair(argChildName, child);

            // The parent link is set before the child becomes visible in children_.
            child.parent_ = this;
            children_.put(argChildName, ref);
        }

        return child;
    }

    /**
     * This method removes the handler from the current node
     *      
     * @param argHandler EventHandler to remove
     * @return boolean  true if found and removed, false otherwise
     */
    boolean removeHandler(EventHandler argHandler) {
        if (handlers_ == null) {
            // With no handler map, the handler's holding nodes are left untouched.
            return false;
        }
        synchronized (handlers_) {
            // This node is removed from the holding nodes even when the handler was not in this
            // map.
            argHandler.getHoldingNodes().remove(this);
            return handlers_.remove(argHandler) != null;
        }
    }
}
