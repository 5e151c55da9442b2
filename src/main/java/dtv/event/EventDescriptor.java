package dtv.event;

import java.io.Serializable;

/**
 * Describes the hierarchy and source of events.
 */
public class EventDescriptor implements IEventSource, Serializable{

    /**
     * Must stay fixed for serialized descriptors to keep loading. toString_ is transient and is
     * rebuilt on demand.
     */
    private static final long serialVersionUID = 7385786141420955394L;

    /** Hierarchy string */
    final String hierarchy_;

    /** Source implementation */
    final Object source_;

    /** Cached toString value */
    private transient String toString_;

    /**
     * Creates a descriptor entry with blank information
     */
    public EventDescriptor() {
        // The cast picks the (String, Object) overload; with bare nulls the call would be
        // ambiguous.
        this((String)null, null);
    }

    /**
     * Creates a descriptor entry with the hierarchical name of the argued class
     *
     * @param argHierarchy Class whose name is used as the hierarchy
     */
    public EventDescriptor(Class<?> argHierarchy) {
        // argHierarchy must not be null.
        this(argHierarchy.getName(), null);
    }

    /**
     * Creates a descriptor entry with the hierarchical name of the argued class, with the source
     * event
     *
     * @param argHierarchy Class whose name is used as the hierarchy
     * @param argSource Source of Eventor implementation
     */
    public EventDescriptor(Class<?> argHierarchy, Object argSource) {
        this(argHierarchy.getName(), argSource);
    }

    /**
     * Creates a descriptor entry with the class name of the argued source as hierarchical name
     * and the argued source implementation
     *
     * @param argHierarchicalSource Object
     */
    public EventDescriptor(Object argHierarchicalSource) {
        // The source's runtime class name becomes the hierarchy. A null argument throws
        // NullPointerException.
        this(argHierarchicalSource.getClass().getName(), argHierarchicalSource);
    }

    /**
     * Creates a descriptor entry with the argued hierarchical name, and no source implementation
     *
     * @param argHierarchy String for the name
     */
    public EventDescriptor(String argHierarchy) {
        this(argHierarchy, null);
    }

    /**
     * Creates a descriptor entry with the argued name and source
     *
     * @param argHierarchy String for the name
     * @param argSource Source of Eventor implementation
     */
    public EventDescriptor(String argHierarchy, Object argSource) {
        hierarchy_ = argHierarchy;
        source_ = argSource;
    }

    /**
     * Returns the hierarchical entry
     *
     * @return String
     */
    public String getHierarchy() {
        // A null hierarchy is reported as empty here, while toString still prints null.
        if (hierarchy_ == null) {
            return "";
        }
        return hierarchy_;
    }

    /**
     * Returns the source of the implementation triggering the event
     *
     * @return Object source
     */
    public Object getSource() {
        return source_;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        if (toString_ == null) {
            // Both fields are final, so the cached text stays consistent with them.
            toString_ = "{[" + hierarchy_ + "] <- " + source_ + "}";
        }
        return toString_;
    }

}
