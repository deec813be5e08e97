// Stand-in for Forge's event bus interface, not the real one.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Takes the class's static @SubscribeEvent methods. */
    void register(Class<?> target);
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);
    /** Calls each matching listener in order, skipping the rest once cancelled; returns whether it was. */
    boolean post(Event event);
}
