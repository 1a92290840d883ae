// Stand-in for Forge's FMLClientSetupEvent: only what veltatix calls, not the real one.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends net.minecraftforge.eventbus.api.Event {
    public void enqueueWork(Runnable work) { // runs it at once, on the one thread
        work.run();
    }
}
