// Stand-in for GeckoLib's GeoModel: only what veltatix calls, not the real one.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

/** Names the model, texture and animation files; bones come from the model's Bedrock .geo.json. */
public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new HashMap<>();
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The model read from the client resources, assets/<ns>/<path> (once); it becomes the one getBone looks in. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // GeckoLib fills its model cache while resources load and fails when a model is absent
        // from it. This stub parses the file on first ask and keeps the result in a static map
        // that is never cleared.
        currentModel = BAKED.computeIfAbsent(location, GeoModel::load);
        return currentModel;
    }

    public Optional<GeoBone> getBone(String name) {
        return currentModel == null ? Optional.empty() : currentModel.getBone(name);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    /** Host: one frame: bones back to rest, each controller of the instance runs, then setCustomAnimations. */
    @SuppressWarnings("unchecked")
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        currentModel.topLevelBones().forEach(GeoBone::resetStateChanges);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<?> controller : manager.getAnimationControllers().values()) {
            ((AnimationController<T>) controller).process(state);
        }
        setCustomAnimations(animatable, instanceId, state);
    }

    private static BakedGeoModel load(ResourceLocation location) {
        Resource file = Minecraft.m_91087_().m_91098_().m_213713_(location) // getResourceManager().getResource
                .orElseThrow(() -> new IllegalStateException("Unable to find model file: " + location));
        try (InputStream in = file.open()) {
            JsonObject geometry = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            Map<String, JsonObject> json = new LinkedHashMap<>();
            // Only bone name, parent and pivot, and cube origin, size and inflate are read. Bone
            // rotation, cube rotation and UVs, which GeckoLib also reads, are ignored.
            for (JsonElement e : geometry.getAsJsonArray("bones")) json.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
            Map<String, GeoBone> bones = new HashMap<>();
            List<GeoBone> top = new ArrayList<>();
            for (String name : json.keySet()) bake(name, json, bones, top);
            return new BakedGeoModel(top);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Bakes a bone after its parent; x is mirrored as GeckoLib does (Bedrock x runs the other way). */
    private static GeoBone bake(String name, Map<String, JsonObject> json, Map<String, GeoBone> bones, List<GeoBone> top) {
        GeoBone done = bones.get(name);
        if (done != null) return done;
        JsonObject j = json.get(name);
        GeoBone parent = j.has("parent") && json.containsKey(j.get("parent").getAsString())
                ? bake(j.get("parent").getAsString(), json, bones, top) : null;
        float[] pivot = floats(j.getAsJsonArray("pivot"));
        GeoBone bone = new GeoBone(parent, name, -pivot[0], pivot[1], pivot[2]);
        if (j.has("cubes")) {
            for (JsonElement c : j.getAsJsonArray("cubes")) {
                JsonObject cube = c.getAsJsonObject();
                float[] o = floats(cube.getAsJsonArray("origin")), s = floats(cube.getAsJsonArray("size"));
                float grow = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0;
                bone.getCubes().add(new ModelPart.Cube(-(o[0] + s[0]), o[1], o[2], s[0], s[1], s[2], grow));
            }
        }
        bones.put(name, bone);
        if (parent == null) top.add(bone);
        else parent.getChildBones().add(bone);
        return bone;
    }

    private static float[] floats(JsonArray a) {
        float[] out = new float[3];
        for (int i = 0; a != null && i < 3; i++) out[i] = a.get(i).getAsFloat();
        return out;
    }
}
