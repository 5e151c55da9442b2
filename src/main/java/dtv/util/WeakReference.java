package dtv.util;

/**
 * Weak reference to an object, which does not keep that object from being collected.
 *
 * @param <T> type of the referent
 */
public class WeakReference<T> extends java.lang.ref.WeakReference<T> {

    /**
     * @param argReferent object to refer to weakly
     */
    public WeakReference(T argReferent) {
        super(argReferent);
    }
}
