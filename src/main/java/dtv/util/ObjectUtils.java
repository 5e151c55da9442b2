package dtv.util;

/**
 * Null-safe helpers for comparing objects.
 */
public final class ObjectUtils {

    /**
     * Returns whether the two objects are equivalent: both null, or equal by the first one's
     * <code>equals</code>.
     *
     * @param argLeft Object
     * @param argRight Object
     * @return boolean
     */
    public static boolean equivalent(Object argLeft, Object argRight) {
        return (argLeft == null) ? (argRight == null) : argLeft.equals(argRight);
    }

    private ObjectUtils() {
    }
}
