// Stand-in for Mojang's interface, not the real one: a plain marker.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {}
