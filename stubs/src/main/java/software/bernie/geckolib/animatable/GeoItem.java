// Stand-in for GeckoLib's GeoItem: only what veltatix calls, not the real one.
package software.bernie.geckolib.animatable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
    /** Items animate off the client world's clock. */
    @Override
    default double getTick(Object itemStack) {
        ClientLevel level = Minecraft.m_91087_().level;
        return level == null ? 0 : level.m_46467_(); // getGameTime()
    }
}
