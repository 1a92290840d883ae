// Stand-in for Minecraft's Options: only what veltatix calls, not the real one.
package net.minecraft.client;

public class Options {
    public boolean f_92062_; // hideGui (F1)
}
