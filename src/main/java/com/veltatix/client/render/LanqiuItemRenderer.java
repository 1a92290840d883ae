package com.veltatix.client.render;

import com.veltatix.client.model.LanqiuModel;
import com.veltatix.item.LanqiuItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/** GeckoLib item renderer for the lanqiu (篮球): the spinning ball of {@link LanqiuModel}. */
public class LanqiuItemRenderer extends GeoItemRenderer<LanqiuItem> {

    /**
     * All geometry, texture and animation come from the LanqiuModel passed here.
     */
    public LanqiuItemRenderer() {
        super(new LanqiuModel());
    }
}
