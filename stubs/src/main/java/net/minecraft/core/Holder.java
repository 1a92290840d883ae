// Stand-in for Minecraft's Holder: only what veltatix calls, not the real one.
package net.minecraft.core;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> extends Supplier<T> {
    T m_203334_(); // value()

    boolean m_203565_(ResourceKey<T> key); // is(key)

    @Override
    default T get() { // Forge's Supplier view of value()
        return m_203334_();
    }

    /** A registered value with its key. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        /** Host. */
        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() { return value; }

        @Override
        public boolean m_203565_(ResourceKey<T> k) { return key.equals(k); }
    }
}
