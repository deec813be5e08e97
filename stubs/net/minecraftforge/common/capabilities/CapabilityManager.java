// Stand-in for Forge's class, not the real one.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) { return (Capability<T>) of(token.getType()); }

    static Capability<?> of(String typeName) { return CAPABILITIES.computeIfAbsent(typeName, name -> new Capability<>()); }
}
