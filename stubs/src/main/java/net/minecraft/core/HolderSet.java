// Stand-in for Minecraft's HolderSet: only what veltatix calls, not the real one.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> {
    /** The holders of one tag. */
    final class Named<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        Named(List<Holder<T>> contents) {
            this.contents = contents;
        }

        public Optional<Holder<T>> m_213653_(RandomSource random) { // getRandomElement
            return contents.isEmpty() ? Optional.empty() : Optional.of(contents.get(random.m_188503_(contents.size())));
        }

        /** Host: how the registry builds a tag's set. */
        public static <T> Named<T> of(List<Holder<T>> contents) {
            return new Named<>(contents);
        }
    }
}
