// Stand-in for Minecraft's Structure: only what veltatix calls, not the real one.
package net.minecraft.world.level.levelgen.structure;

import java.util.Set;
import net.minecraft.tags.TagKey;

/** A kind of structure, known by the tags it is in. */
public class Structure {
    private final Set<TagKey<Structure>> tags;

    public Structure(Set<TagKey<Structure>> tags) {
        this.tags = Set.copyOf(tags);
    }

    /** Host: whether this structure is in the tag. */
    public boolean is(TagKey<Structure> tag) {
        return tags.contains(tag);
    }
}
