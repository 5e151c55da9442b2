/*
 * Concrete Eventor whose two post overloads both forward to the inherited postEvent, with the
 * single-argument form supplying a null payload. Construction hands the new instance to
 * InjectionHammer once the superclass has been set up.
 */
package dtv.event.eventor;

import dtv.event.Eventor;
import dtv.event.IEventSource;
import dtv.util.temp.InjectionHammer;

public class DefaultEventor extends Eventor {

    private static final long serialVersionUID = -8921550053973708332L;

    /**
     * Constructor for DefaultEventor.
     */
    public DefaultEventor(IEventSource argDesc) {
        super(argDesc);
    
        // Java requires super(argDesc) to run first, so InjectionHammer always receives an
        // instance whose Eventor part is already initialized.
        InjectionHammer.forceAtInjectProcessing(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void post(Object argEventName) {
        postEvent(argEventName, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void post(Object argEventName, Object argPayload) {
        postEvent(argEventName, argPayload);
    }

}
