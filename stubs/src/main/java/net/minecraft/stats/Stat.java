// Stand-in for Minecraft's Stat: only what veltatix calls, not the real one.
package net.minecraft.stats;

/** One statistic: a type and its value (an item for ITEM_USED). */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() { return type + ":" + value; }
}
