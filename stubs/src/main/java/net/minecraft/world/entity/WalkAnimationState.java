// Stand-in for Minecraft's WalkAnimationState: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    void update(float target, float factor) { // each tick, from the distance walked
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }

    public float m_267590_(float pt) { return position - speed * (1.0F - pt); } // position(partialTick)
    public float m_267711_(float pt) { return speedOld + pt * (speed - speedOld); } // speed(partialTick)
}
