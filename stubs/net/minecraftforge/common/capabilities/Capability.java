// Stand-in for Forge's class, not the real one.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    boolean registered;

    /** Only a capability whose type went through RegisterCapabilitiesEvent resolves on an entity. */
    public boolean isRegistered() { return registered; }
}
