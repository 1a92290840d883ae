// Stand-in for Minecraft's InteractionResultHolder: only what veltatix calls, not the real one.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    /**
     * Package-private here, unlike the game's public constructor, so callers outside the package
     * must use the factories.
     */
    InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    // host
    public InteractionResult getResult() { return result; }
    public T getObject() { return object; }

    public static <T> InteractionResultHolder<T> m_19090_(T o) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, o); } // success
    public static <T> InteractionResultHolder<T> m_19096_(T o) { return new InteractionResultHolder<>(InteractionResult.CONSUME, o); } // consume
    public static <T> InteractionResultHolder<T> pass(T o) { return new InteractionResultHolder<>(InteractionResult.PASS, o); } // host
    public static <T> InteractionResultHolder<T> m_19100_(T o) { return new InteractionResultHolder<>(InteractionResult.FAIL, o); } // fail
    public static <T> InteractionResultHolder<T> m_19092_(T o, boolean client) { // sidedSuccess
        return client ? m_19090_(o) : m_19096_(o);
    }
}
