// Stand-in for Minecraft's EntityRenderDispatcher: only what veltatix calls, not the real one.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

/** Renderers by entity type, and the camera. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Quaternionf cameraOrientation = new Quaternionf();
    private final ItemRenderer itemRenderer;
    private final EntityModelSet models;

    public EntityRenderDispatcher(ItemRenderer itemRenderer, EntityModelSet models) {
        this.itemRenderer = itemRenderer;
        this.models = models;
    }

    public Quaternionf m_253208_() { // cameraOrientation
        return cameraOrientation;
    }

    /** Host: from EntityRenderersEvent.RegisterRenderers; renderers are built on first use. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** Host: the renderer for this entity's type, or null when none was registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        EntityType<?> type = entity.m_6095_(); // getType
        EntityRendererProvider<?> provider = providers.get(type);
        if (provider == null) return null;
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(type,
                t -> provider.create(new EntityRendererProvider.Context(this, itemRenderer, models)));
    }

    /** Host: the camera looks out of this entity's eyes (yaw and pitch). */
    public void prepare(Entity camera) {
        // Minecraft copies this from the Camera, which differs in third person; here it is always
        // the entity's eyes.
        cameraOrientation.rotationYXZ((float) Math.toRadians(-camera.m_146908_()),
                (float) Math.toRadians(camera.m_146909_()), 0.0F); // getYRot, getXRot
    }
}
