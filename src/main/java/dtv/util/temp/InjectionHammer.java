package dtv.util.temp;

import com.google.inject.Injector;

/**
 * Bridges objects created with <code>new</code> to the application's injector, so that their
 * <code>@Inject</code> members are filled.
 */
public final class InjectionHammer {

    /** The application's injector; null until one is handed in */
    private static volatile Injector injector_ = null;

    /**
     * Hands in the application's injector; null takes it back.
     *
     * @param argInjector Injector
     */
    public static void setInjector(Injector argInjector) {
        injector_ = argInjector;
    }

    /**
     * Has the injector inject the members of the argued object. With no injector handed in, the
     * object is left as it is.
     *
     * @param argTarget Object
     */
    public static void forceAtInjectProcessing(Object argTarget) {
        Injector injector = injector_;
        if (injector != null) {
            injector.injectMembers(argTarget);
        }
    }

    private InjectionHammer() {
    }
}
