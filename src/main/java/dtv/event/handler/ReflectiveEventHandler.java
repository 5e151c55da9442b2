/*
 * Adapts an arbitrary object's public method to the EventHandler contract through reflection. The
 * constructor resolves a public method taking a single Event, setMethod checks its shape, and
 * handle invokes that method on the stored receiver for each event. Passing a Class instead of an
 * instance leaves the receiver null, so the method is invoked with no instance, which
 * Method.invoke permits only for static methods. equals and hashCode both depend on the receiver
 * and the method.
 */
package dtv.event.handler;

import dtv.event.Event;
import dtv.event.EventHandler;

import java.lang.reflect.Method;

/**
 * This class allows the {@link EventHandler#handle(Event)} mechanism to call a specified method on the provided object.
 *
 */
public class ReflectiveEventHandler extends EventHandler {

    /**
     * Checked exception type for handler failures; each constructor simply delegates to the
     * matching Exception constructor.
     */
    public static class HandlerException extends Exception {

        private static final long serialVersionUID = -270272175485298092L;

        public HandlerException() {
            super();
        }


        public HandlerException(String argString) {
            super(argString);
        }


        public HandlerException(String argString, Throwable argThrowable) {
            super(argString, argThrowable);
        }


        public HandlerException(Throwable argThrowable) {
            super(argThrowable);
        }

    }

    /**
     * Extends Error, so the constructor and setMethod can raise it without callers having to catch
     * it; the message embeds the method's toString and the problem text.
     */
    public static class HandlerMethodException extends Error {

        private static final long serialVersionUID = 3847074581678856770L;

        public HandlerMethodException(Method argMethod, String argProblem) {
            super("Invalid handler method '" + argMethod + "': " + argProblem);
        }


        public HandlerMethodException(Method argMethod, Throwable argProblem) {
            super("Invalid handler method '" + argMethod + "': " + argProblem.getMessage(), argProblem);
        }

    }

    /**
     * Assigned only by setMethod, and dereferenced by handle, equals and hashCode, so it is
     * non-null once construction succeeds.
     */
    private Method method_ = null;
    /**
     * Stays null when the constructor receives a Class, which marks a static-method handler.
     */
    private Object object_ = null;

    /**
     * Create an instance that calls an instance of an object.
     *
     * @param argObject The target object OR class
     * @param argMethodName The name of the method to call
     * @throws HandlerMethodException when the handler method cannot be found on the object/class type
     */
    public ReflectiveEventHandler(Object argObject, String argMethodName) throws HandlerMethodException {
        super();

        Class<?> cls = null;
        Method meth = null;
        // A Class argument is itself the lookup target, so passing Foo.class searches Foo's
        // methods rather than those of java.lang.Class.
        if (argObject instanceof Class<?>) {
            cls = (Class<?>) argObject;
        } else {
            cls = argObject.getClass();
            object_ = argObject;
        }

        try {
            // getMethod finds only public methods, inherited ones included, whose parameter list
            // is exactly (Event).
            meth = cls.getMethod(argMethodName, Event.class);
        } catch (SecurityException ex) {
            throw new HandlerMethodException(meth, ex);
        } catch (NoSuchMethodException ex) {
            throw new HandlerMethodException(meth, ex);
        }

        setMethod(meth);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object argObj) {
        if (! (argObj instanceof ReflectiveEventHandler)) {
            return false;
        }

        ReflectiveEventHandler mh = (ReflectiveEventHandler) argObj;

        // A null receiver matches only another null receiver; otherwise the receiver's own equals
        // decides.
        if (object_ == null && mh.object_ != null) {
            return false;
        } else if (object_ != null && ! object_.equals(mh.object_)) {
            return false;
        }

        if (! method_.equals(mh.method_)) {
            return false;
        }

        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(Event argEvent) {
        try {
            // The handler's own exception arrives wrapped in InvocationTargetException and, like
            // access or argument failures, is rewrapped in an Error.
            method_.invoke(object_, argEvent);
        } catch (Exception ex) {
            throw new Error("Exception occurred during invokation of an event handler.", ex);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Combines the receiver and the method, the two fields that equals compares.
        return 37 * ((object_ == null) ? 0 : object_.hashCode()) + method_.hashCode();
    }


    /**
     * Only a method that passes every shape check is assigned to method_.
     */
    private void setMethod(Method argMethod) throws HandlerMethodException {
        if (! argMethod.getParameterTypes()[0].equals(Event.class)) {
            throw new HandlerMethodException(argMethod, "Does not take String as first argument.");
        }

        if (argMethod.getParameterTypes().length > 1) {
            throw new HandlerMethodException(argMethod, "Has too many parameters.");
        }

        // Any declared throws clause is refused, including one that lists only unchecked exception
        // types.
        if (argMethod.getExceptionTypes().length > 0) {
            throw new HandlerMethodException(argMethod, "Is not allowed to have a 'throws' clause.");
        }

        if (! argMethod.getReturnType().equals(void.class)) {
            throw new HandlerMethodException(argMethod, "Must return 'void'");
        }

        method_ = argMethod;
    }

}
