// Stand-in for net.minecraft.nbt.ListTag: an ordered list of compounds.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<CompoundTag> entries = new ArrayList<>();

    public boolean add(CompoundTag tag) { return entries.add(tag); }
    public int size() { return entries.size(); }
    /**
     * A negative index throws here, where Minecraft's ListTag returns an empty compound.
     */
    public CompoundTag getCompound(int index) { return index < entries.size() ? entries.get(index) : new CompoundTag(); }
}
