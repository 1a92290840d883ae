// Stand-in for Minecraft's ClickType: only what veltatix calls, not the real one.
package net.minecraft.world.inventory;

// host: a left click picks up / puts down, a shift click quick-moves
public enum ClickType { PICKUP, QUICK_MOVE }
