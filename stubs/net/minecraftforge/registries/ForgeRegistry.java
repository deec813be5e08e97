// Stand-in for Forge's registry, not the real one.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    /** Every registry, in the order it was made. */
    public static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    private ForgeRegistry(ResourceLocation name) { this.name = name; }

    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> of(ResourceLocation name) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(name, ForgeRegistry::new);
    }

    public ResourceLocation getRegistryName() { return name; }

    /** Host side: the host puts the game's own entries here, as the game would have them. */
    public void register(String key, V value) { register(new ResourceLocation(key), value); }

    public void register(ResourceLocation key, V value) {
        byKey.put(key, value);
        keys.put(value, key);
    }

    public ResourceLocation getKey(V value) { return keys.get(value); }
    public V getValue(ResourceLocation key) { return byKey.get(key); }
    public boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }
}
