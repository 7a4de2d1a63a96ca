// Stand-in for net.minecraft.core.HolderLookup: finds a registry entry by name.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface HolderLookup<T> {
    T get(ResourceLocation name);
}
