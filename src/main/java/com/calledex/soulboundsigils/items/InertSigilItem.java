/*
 * Defines the uncharged sigil item with Rarity.UNCOMMON and no behaviour of its own.
 */
package com.calledex.soulboundsigils.items;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class InertSigilItem extends Item {
    public InertSigilItem() {
        super(new Item.Properties()
                .m_41497_(Rarity.UNCOMMON)
                .m_41487_(64));
    }
}
