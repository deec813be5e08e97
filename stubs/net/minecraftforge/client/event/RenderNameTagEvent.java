// Stand-in for Forge's client event, not the real one.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

/**
 * Lacks Forge's original-content and render-state getters.
 */
public class RenderNameTagEvent extends EntityEvent {
    private Component content;

    public RenderNameTagEvent(Entity entity, Component content) {
        super(entity);
        this.content = content;
    }

    public Component getContent() { return content; }
    public void setContent(Component content) { this.content = content; }
}
