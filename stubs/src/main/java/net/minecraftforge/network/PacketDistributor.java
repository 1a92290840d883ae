// Stand-in for Forge's PacketDistributor: only what veltatix calls, not the real one.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Picks the players a message goes to. */
public class PacketDistributor<T> {
    /** To one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((target, p) -> target == p);
    /** To the players in the point's dimension closer than its radius. */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((t, p) -> {
        double dx = p.m_20185_() - t.x, dy = p.m_20186_() - t.y, dz = p.m_20189_() - t.z;
        return p.m_9236_().m_46472_().equals(t.dim) && dx * dx + dy * dy + dz * dz < t.r2 * t.r2;
    });

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        T t = input.get();
        return new PacketTarget(p -> reaches.test(t, p));
    }

    public static class TargetPoint {
        private final double x, y, z, r2; // r2 is the radius, as Forge passes it on
        private final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }
    }

    public static class PacketTarget {
        private final java.util.function.Predicate<ServerPlayer> reaches;

        PacketTarget(java.util.function.Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }

        /** Host: whether the message goes to that player. */
        public boolean reaches(ServerPlayer player) {
            return reaches.test(player);
        }
    }
}
