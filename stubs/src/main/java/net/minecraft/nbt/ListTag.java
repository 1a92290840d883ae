// Stand-in for Minecraft's ListTag: only what veltatix calls, not the real one.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes mixed element types, unlike Minecraft's ListTag, which rejects them.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag m_128728_(int i) { // getCompound: an empty tag when that element is no compound
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
