// Stand-in for Minecraft's Component: only what veltatix calls, not the real one.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translations resolved through Language. */
    String getString();

    MutableComponent m_6881_(); // copy()

    static MutableComponent m_237113_(String text) { // literal
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) { // translatable
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) { // translatable with arguments
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() { // empty
        return m_237113_("");
    }
}
