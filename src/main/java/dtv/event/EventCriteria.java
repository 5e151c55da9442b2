package dtv.event;

import dtv.util.ObjectUtils;

/**
 * Represents name/payload/source criteria
 */
public class EventCriteria {

    /**
     * Convenience method to create an known EventCriteria based on a name only
     * @param argName event name
     * @return EventCriteria
     */
    public static EventCriteria createByName(Object argName) {
        // Null criteria fields act as wildcards in isSatisfiedBy. Each factory sets exactly one
        // field and leaves the rest matching anything.
        return new EventCriteria(argName, null, null, null, null, null);
    }

    /**
     * Convenience method to create an known EventCriteria based on a name class only
     * @param argNameClass name class
     * @return EventCriteria
     */
    public static EventCriteria createByNameClass(Class<?> argNameClass) {
        return new EventCriteria(null, argNameClass, null, null, null, null);
    }

    /**
     * Convenience method to create an known EventCriteria based on a payload only
     * @param argPayload event payload
     * @return EventCriteria
     */
    public static EventCriteria createByPayload(Object argPayload) {
        return new EventCriteria(null, null, argPayload, null, null, null);
    }

    /**
     * Convenience method to create an known EventCriteria based on a payload class only
     * @param argPayloadClass payload class
     * @return EventCriteria
     */
    public static EventCriteria createByPayloadClass(Class<?> argPayloadClass) {
        return new EventCriteria(null, null, null, argPayloadClass, null, null);
    }

    /**
     * Convenience method to create an known EventCriteria based on a source only
     * @param argSource event source
     * @return EventCriteria
     */
    public static EventCriteria createBySource(Object argSource) {
        return new EventCriteria(null, null, null, null, argSource, null);
    }

    /**
     * Convenience method to create an known EventCriteria based on a source class only
     * @param argSourceClass event source class
     * @return EventCriteria
     */
    public static EventCriteria createBySourceClass(Class<?> argSourceClass) {
        return new EventCriteria(null, null, null, null, null, argSourceClass);
    }

    /** Event criteria */
    private Object   name_         = null;
    private Class<?> nameClass_    = null;
    private Object   payload_      = null;
    private Class<?> payloadClass_ = null;
    private Object   source_       = null;
    private Class<?> sourceClass_  = null;

    /**
     * Creates an EventCriteria with all parameters null  
     */
    public EventCriteria() {
    }
    
    /**
     * Creates an EventCriteria based on argued parameters 
     * 
     * @param argName name of parameter
     * @param argNameClass Class of parameter
     * @param argPayload payload of parameter
     * @param argPayloadClass Class of payload of parameter
     * @param argSource Source of parameter
     * @param argSourceClass Class of parameter source
     */
    public EventCriteria(Object argName, Class<?> argNameClass, Object argPayload,
            Class<?> argPayloadClass, Object argSource, Class<?> argSourceClass) {
        name_ = argName;
        nameClass_ = argNameClass;
        payload_ = argPayload;
        payloadClass_ = argPayloadClass;
        source_ = argSource;
        sourceClass_ = argSourceClass;
    }

    /**
     * Returns if the argued object, equals this EventCriteria's attributes
     * @param argObj Object
     * @return boolean
     */
    @Override
    public boolean equals(Object argObj) {
        if (argObj instanceof EventCriteria) {
            EventCriteria other = (EventCriteria)argObj;
            // Compares the same six fields that hashCode combines, so equal criteria hash alike.
            return ObjectUtils.equivalent(name_, other.name_)
                    && ObjectUtils.equivalent(nameClass_, other.nameClass_)
                    && ObjectUtils.equivalent(payload_, other.payload_)
                    && ObjectUtils.equivalent(payloadClass_, other.payloadClass_)
                    && ObjectUtils.equivalent(source_, other.source_)
                    && ObjectUtils.equivalent(sourceClass_, other.sourceClass_);
        }
        return false;
    }

    /**
     * Returns EventCriteria's name
     * @return Object
     */
    public Object getName() {
        return name_;
    }

    /**
     * Returns the class of the implementation of EventCriteria's name
     * @return Class<?>
     */
    public Class<?> getNameClass() {
        return nameClass_;
    }

    /**
     * Returns EventCriteria's payload
     * @return Object
     */
    public Object getPayload() {
        return payload_;
    }

    /**
     * Returns the class of the implementation of EventCriteria's payload
     * @return Class<?>
     */
    public Class<?> getPayloadClass() {
        return payloadClass_;
    }

    /**
     * Returns the source for this event criteria
     * @return Object
     */
    public Object getSource() {
        return source_;
    }

    /**
     * Returns the source as a Class
     * @return Class<?>
     */
    public Class<?> getSourceClass() {
        return sourceClass_;
    }
    
    /**
     * Returns a hash code for this EventCriteria
     * @return int
     */
    @Override
    public int hashCode() {
        // Null fields contribute 0. Overflow wraps silently, which is harmless for a hash value.
        int result = 17;
        result = 37 * result + ((name_ == null) ? 0 : name_.hashCode());
        result = 37 * result + ((nameClass_ == null) ? 0 : nameClass_.hashCode());
        result = 37 * result + ((payload_ == null) ? 0 : payload_.hashCode());
        result = 37 * result + ((payloadClass_ == null) ? 0 : payloadClass_.hashCode());
        result = 37 * result + ((source_ == null) ? 0 : source_.hashCode());
        result = 37 * result + ((sourceClass_ == null) ? 0 : sourceClass_.hashCode());
        return result;
    }

    /**
     * Returns whether a given event satisfies this criteria
     *
     * @param argEvent the event to be evaluated
     * @return true if the event satisfies this criteria, false otherwise
     */
    public boolean isSatisfiedBy(Event argEvent) {
        // A null event never satisfies any criteria, even all-null ones.
        if (argEvent == null) {
            return false;
        }
        // Uses the criterion value's equals. EventEnum names therefore match only the identical
        // instance.
        if ((name_ != null) && !name_.equals(argEvent.getName())) {
            return false;
        }
        // Precondition: an event tested against a name class must have a non-null name.
        if ((nameClass_ != null) && !nameClass_.isAssignableFrom(argEvent.getName().getClass())) {
            return false;
        }

        Object eventPayload = argEvent.getPayload();
        // A null payload fails any payload criterion but passes when both payload criteria are
        // null.
        if (eventPayload == null) {
            if (payload_ != null) {
                return false;
            }
            if (payloadClass_ != null) {
                return false;
            }
        }
        else {
            // The criterion's equals decides the match, not the event payload's equals.
            if ((payload_ != null) && !payload_.equals(eventPayload)) {
                return false;
            }
            // isAssignableFrom lets subclasses and implementers of payloadClass_ match.
            if ((payloadClass_ != null) &&
                !payloadClass_.isAssignableFrom(eventPayload.getClass())) {
                return false;
            }
        }

        Object eventSource = argEvent.getSource();
        // Same rules as for the payload: a null source fails any source criterion.
        if (eventSource == null) {
            if (source_ != null) {
                return false;
            }
            if (sourceClass_ != null) {
                return false;
            }
        }
        else {
            if ((source_ != null) && !source_.equals(eventSource)) {
                return false;
            }
            if ((sourceClass_ != null) &&
                !sourceClass_.isAssignableFrom(eventSource.getClass())) {
                return false;
            }
        }
        // Criteria with every field null match any non-null event.
        return true;
    }

    /**
     * Setters mutate the criteria. Changing one already used as a hash key changes its hashCode
     * and loses the entry.
     */
    public void setName(Object argName) {
        name_ = argName;
    }

    public void setNameClass(Class<?> argNameClass) {
        nameClass_ = argNameClass;
    }

    public void setPayload(Object argPayload) {
        payload_ = argPayload;
    }

    public void setPayloadClass(Class<?> argPayloadClass) {
        payloadClass_ = argPayloadClass;
    }

    public void setSource(Object argSource) {
        source_ = argSource;
    }

    public void setSourceClass(Class<?> argSourceClass) {
        sourceClass_ = argSourceClass;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        sb.append("name=");
        sb.append(name_);
        sb.append(";nameClass=");
        sb.append(nameClass_);
        sb.append(";payload=");
        sb.append(payload_);
        sb.append(";payloadClass=");
        sb.append(payloadClass_);
        sb.append(";source=");
        sb.append(source_);
        sb.append(";sourceClass_=");
        sb.append(sourceClass_);
        sb.append("]");
        return sb.toString();
    }
    
}
