/*
 * Client rendering tests: each starts a Game, places entities or a toilet, renders one frame and
 * inspects the vertices drawn. frame collects those vertices, and near keeps the ones around one
 * entity and moves them into its frame. top and reach turn those vertices into a height and a
 * forward extent that the pose tests compare before and after a state change. textured, geo and
 * exists check render types, GeckoLib models and resource files.
 */
package com.veltatix.client;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.client.render.AweiRenderer;
import com.veltatix.client.render.MemeCatRenderer;
import com.veltatix.client.render.MemeGeoRenderer;
import com.veltatix.client.render.MemeHumanoidRenderer;
import com.veltatix.client.render.MemeQuadrupedRenderer;
import com.veltatix.client.render.PoopRenderer;
import com.veltatix.client.render.ToiletRenderer;
import com.veltatix.client.model.ToiletGeoModel;
import com.veltatix.block.entity.ToiletBlockEntity;
import com.veltatix.entity.MemeProjectileEntity;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.AweiEntity;
import com.veltatix.entity.DiangunEntity;
import com.veltatix.entity.JianmaoEntity;
import com.veltatix.meme.MemeBodyType;
import com.veltatix.meme.MemeType;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Vertex;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class ClientTest {

    /**
     * Read once when the class loads and shared by every helper and test.
     */
    private static final Minecraft MC = Minecraft.m_91087_();

    private static List<Vertex> frame() {
        // Renders one frame and returns the vertices collected for it, so each call reflects the
        // world as it stands at that moment.
        MC.gameRenderer.render(1, 0, true);
        return MC.gameRenderer.lastBuffers.drawn;
    }

    /** The vertices drawn within r blocks (sideways) of e, at e-relative positions. */
    private static List<Vertex> near(List<Vertex> drawn, Entity e, double r) {
        // Offset of the entity from the player, used to move vertices into the entity's frame; y
        // is taken against a different player value than x and z.
        double x = e.m_20185_() - MC.f_91074_.m_20185_(), y = e.m_20186_() - MC.f_91074_.m_20188_(),
                z = e.m_20189_() - MC.f_91074_.m_20189_();
        // Filters on x and z only, so the whole column above and below is kept, and
        // text_background vertices are dropped; an entity 4 blocks along x with a vertex at x =
        // 4.3 gives x = 0.3.
        return drawn.stream().filter(v -> Math.abs(v.x() - x) < r && Math.abs(v.z() - z) < r
                        && !v.type().toString().startsWith("text_background"))
                .map(v -> new Vertex(v.type(), (float) (v.x() - x), (float) (v.y() - y), (float) (v.z() - z),
                        v.color(), v.light())).toList();
    }

    private static boolean textured(List<Vertex> drawn, String texture) {
        return drawn.stream().anyMatch(v -> v.type().toString().contains(texture));
    }

    private static GeoModel<GeoAnimatable> geo(Object renderer) {
        return ((GeoRenderer<GeoAnimatable>) renderer).getGeoModel();
    }

    private static boolean exists(ResourceLocation file) {
        return MC.m_91098_().m_213713_(file).isPresent();
    }

    /**
     * Uses the toilet item on the block at (-4, 63, -4), then empties the hand so later uses place
     * nothing; the position returned is one block up.
     */
    private static BlockPos toilet(Game g) {
        g.hold(new ItemStack(ModItems.TOILET.get()));
        g.useOn(new BlockPos(-4, 63, -4));
        g.hold(ItemStack.f_41583_);
        return new BlockPos(-4, 64, -4);
    }

    /**
     * Memes come first in values() order, then the five other types, each 4 blocks further along
     * z; with N memes the seat ends up at index N + 4.
     */
    private static List<Entity> spawnAll(Game g) {
        List<Entity> all = new ArrayList<>();
        int dz = 0;
        for (MemeType m : MemeType.values()) all.add(g.spawn(ModEntities.get(m), 4, dz += 4));
        for (EntityType<?> t : List.of(ModEntities.MEME_PROJECTILE.get(), ModEntities.FIRECRACKER.get(),
                ModEntities.LAXATIVE_POTION.get(), ModEntities.POOP.get(), ModEntities.SEAT.get())) all.add(g.spawn(t, 4, dz += 4));
        return all;
    }

    @Test // J51: memes, projectiles, poop, seat and toilet get their registered renderers; plain models draw, geo files resolve
    void everythingRenders() {
        Game g = Game.start();
        List<Entity> all = spawnAll(g);
        BlockEntity bowl = g.level.m_7702_(toilet(g));
        List<Vertex> drawn = frame();
        Map<MemeBodyType, Class<?>> kind = Map.of(MemeBodyType.HUMANOID, MemeHumanoidRenderer.class,
                MemeBodyType.QUADRUPED, MemeQuadrupedRenderer.class, MemeBodyType.CAT, MemeCatRenderer.class,
                MemeBodyType.CUSTOM_GEO, MemeGeoRenderer.class);
        for (MemeType m : MemeType.values()) {
            // all.get(ordinal) works because spawnAll adds memes in values() order.
            assertInstanceOf(kind.get(m.bodyType()), MC.m_91290_().getRenderer(all.get(m.ordinal())));
        }
        assertInstanceOf(AweiRenderer.class, MC.m_91290_().getRenderer(all.get(MemeType.AWEI.ordinal())));
        // Same order as the extra types in spawnAll: projectile, firecracker, laxative potion,
        // poop, seat.
        List<Class<?>> others = List.of(ThrownItemRenderer.class, ThrownItemRenderer.class, ThrownItemRenderer.class,
                PoopRenderer.class, NoopRenderer.class);
        for (int i = 0; i < others.size(); i++) {
            assertInstanceOf(others.get(i), MC.m_91290_().getRenderer(all.get(MemeType.values().length + i)));
        }
        assertInstanceOf(ToiletRenderer.class, MC.m_167982_().m_112265_(bowl));
        for (Entity e : all) {
            Object r = MC.m_91290_().getRenderer(e);
            if (r instanceof GeoRenderer<?>) {
                GeoAnimatable a = (GeoAnimatable) e;
                GeoModel<GeoAnimatable> m = geo(r);
                // GeckoLib renderers are checked for their model, texture and animation files
                // rather than by drawn vertices.
                assertTrue(exists(m.getModelResource(a)) && exists(m.getTextureResource(a))
                        && exists(m.getAnimationResource(a)), e.toString());
            } else if (!(r instanceof NoopRenderer<?>) && !(e instanceof MemeProjectileEntity)) {
                // Everything else apart from no-op renderers and meme projectiles must draw
                // something within 1.5 blocks sideways.
                assertFalse(near(drawn, e, 1.5).isEmpty(), e.toString());
            }
        }
        // The seat is last and draws nothing, and its neighbour is 4 blocks away, beyond the 1.5
        // radius, so nothing may be found.
        assertTrue(near(drawn, all.get(all.size() - 1), 1.5).isEmpty());
    }

    @Test // the toilet's renderer shows the poops in its bowl with the poop model
    void toiletShowsBowlPoops() {
        Game g = Game.start();
        ToiletBlockEntity bowl = (ToiletBlockEntity) g.level.m_7702_(toilet(g));
        // No poop texture is drawn before a poop is added, so the later hit comes from the bowl.
        assertFalse(textured(frame(), "veltatix:textures/entity/poop.png"));
        bowl.addPoop(g.player);
        assertTrue(textured(frame(), "veltatix:textures/entity/poop.png"));
    }

    @Test // a flattened cat is drawn flat; an enraged humanoid raises its arms
    void posesFollowState() {
        Game g = Game.start();
        g.player.setGameMode(GameType.CREATIVE);
        JianmaoEntity cat = (JianmaoEntity) g.spawn(ModEntities.get(MemeType.JIANMAO), -3, 0);
        DiangunEntity d = (DiangunEntity) g.spawn(ModEntities.get(MemeType.DIANGUN), 8, 0);
        List<Vertex> calm = frame();
        // A calm cat has some vertex more than 0.5 above its own y.
        assertTrue(top(near(calm, cat, 1)) > 0.5);
        double calmReach = reach(near(calm, d, 1), d);
        for (int i = 0; i < 10; i++) {
            // The player is put one block above the cat on each of 10 ticks, which is expected to
            // flatten it.
            g.player.m_6021_(cat.m_20185_(), cat.m_20186_() + 1, cat.m_20189_());
            g.tick(1);
        }
        g.player.m_6021_(0.5, 64, 0.5);
        assertTrue(cat.isPancake());
        assertTrue(top(near(frame(), cat, 1)) < 0.3);
        // At most 60 attacks, 11 ticks apart, stopping once the mob is enraged.
        for (int i = 0; i < 60 && !d.isEnraged(); i++) {
            g.player.attack(d);
            g.tick(11);
        }
        List<Vertex> now = frame();
        // Raised arms show up as forward reach: under 0.35 when calm, over 0.5 when enraged.
        assertTrue(calmReach < 0.35 && reach(near(now, d, 1), d) > 0.5);
    }

    private static double reach(List<Vertex> vs, LivingEntity e) {
        // Projects each vertex onto the facing (-sin yaw, cos yaw): at yaw 0 this is z, at yaw 90
        // it is -x. The largest value is returned, or 0 when nothing was drawn.
        double yaw = Math.toRadians(e.f_20883_);
        return vs.stream().mapToDouble(v -> -Math.sin(yaw) * v.x() + Math.cos(yaw) * v.z()).max().orElse(0);
    }

    private static double top(List<Vertex> vs) {
        // Highest vertex y; 0 for an empty list, so a mob that drew nothing reads as flat.
        return vs.stream().mapToDouble(Vertex::y).max().orElse(0);
    }

    @Test // a meme that eats a magic bean found on the ground is drawn twice as tall (SizeRenderEvents)
    void beanGrowsTheDrawnMob() {
        Game g = Game.start();
        Entity d = g.spawn(ModEntities.get(MemeType.DINGZHEN), 2, 0);
        double tall = top(near(frame(), d, 1));
        g.player.m_36176_(new ItemStack(ModItems.MODOU.get()), false);
        // Waits up to 600 ticks for the meme to pick up the bean and gain GIANT.
        for (int i = 0; i < 600 && !((LivingEntity) d).m_21023_(ModEffects.GIANT.get()); i++) g.tick(1);
        // Tolerance is a tenth of the first height: at 1.8 tall the new top must be 3.6 ± 0.18.
        assertEquals(2 * tall, top(near(frame(), d, 1)), 0.1 * tall); // twice as tall, give or take his pose
    }

    @Test // Awei draws what she holds in each hand, unless the config hides it
    void aweiDrawsHeldItems() {
        Game g = Game.start();
        AweiEntity awei = g.spawn(ModEntities.AWEI.get(), 3, 0);
        awei.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42415_));
        awei.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42413_));
        List<Vertex> drawn = frame();
        assertTrue(textured(drawn, "minecraft:textures/item/diamond.png"));
        assertTrue(textured(drawn, "minecraft:textures/item/coal.png"));
        Game.set(MemeConfig.INSTANCE.aweiHeldItemVisible, false);
        // With the config off, no vertex may use any item texture, which covers both hands at
        // once.
        assertFalse(textured(frame(), "minecraft:textures/item/"));
    }

    @Test // flushing dips the toilet's button, which rises back
    void toiletButtonDips() {
        Game g = Game.start();
        BlockPos pos = toilet(g);
        g.tick(10);
        GeoModel<ToiletBlockEntity> model = new ToiletGeoModel();
        // Bakes the model with a null animatable first, so getModelResource must not need one;
        // bone positions below are read through this instance.
        model.getBakedModel(model.getModelResource(null));
        frame();
        assertEquals(0f, model.getBone("AnNiu").get().getPosY());
        g.player.setShiftKeyDown(true);
        // The sneaking use on the toilet is what this test relies on to flush.
        g.useOn(pos);
        frame();
        assertTrue(model.getBone("AnNiu").get().getPosY() < -0.5f);
        // Ten ticks must be enough for the button to rise fully back to 0.
        g.tick(10);
        frame();
        assertEquals(0f, model.getBone("AnNiu").get().getPosY());
    }

    @Test // J52: logging out clears the client's speech bubbles and poop state; the next login syncs it again
    void logoutClearsClientState() {
        Game g = Game.start();
        Entity meme = g.spawn(ModEntities.get(MemeType.JIEGE), 3, 0);
        g.player.setShiftKeyDown(true);
        // Two ticks with the player sneaking near JIEGE are expected to produce a bubble and a
        // synced poop value.
        g.tick(2);
        ClientSpeechBubbles.Bubble bubble = ClientSpeechBubbles.get(meme.m_19879_());
        assertNotNull(bubble);
        assertTrue(ClientPoopState.value() > 0);
        // Clearing the level stands in for logging out; the poop value must drop to 0 at once.
        MC.clearLevel();
        assertEquals(0, ClientPoopState.value());
        // A toggle made locally while logged out; the sync at the next start must win, so mobs()
        // reads true again.
        ClientPoopState.optimisticToggle(2, false);
        Game next = Game.start();
        assertTrue(ClientPoopState.mobs());
        // Ticking shownAt ticks brings the new player's clock up to about the old bubble's start,
        // so get's restarted-clock check alone would not drop it; null here shows the logout
        // cleared it.
        next.tick(bubble.shownAt());
        assertNull(ClientSpeechBubbles.get(meme.m_19879_()));
    }
}
