// Stand-in for Minecraft's EntityRendererProvider: only what veltatix calls, not the real one.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;
        private final EntityModelSet models;

        /**
         * Vanilla's Context also carries more, such as the block render dispatcher, the model set
         * and the font; this one holds only these three.
         */
        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, EntityModelSet models) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
            this.models = models;
        }

        public ModelPart m_174023_(ModelLayerLocation layer) { // bakeLayer
            return models.bakeLayer(layer);
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() {
            return dispatcher;
        }

        public ItemRenderer getItemRenderer() {
            return itemRenderer;
        }
    }
}
