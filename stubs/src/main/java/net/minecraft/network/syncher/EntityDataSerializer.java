// Stand-in for Minecraft's EntityDataSerializer: only what veltatix calls, not the real one.
package net.minecraft.network.syncher;

// The kind of a synched value; values are kept as objects, nothing is sent over a wire here.
public interface EntityDataSerializer<T> {
    static <T> EntityDataSerializer<T> simple() { return new EntityDataSerializer<>() { }; } // host
}
