// Stand-in for net.minecraft.sounds.SoundEvents: the sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent WOOD_BREAK = new SoundEvent(ResourceLocation.withDefaultNamespace("block.wood.break"));
}
