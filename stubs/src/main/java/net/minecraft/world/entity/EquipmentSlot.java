// Stand-in for Minecraft's EquipmentSlot: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
