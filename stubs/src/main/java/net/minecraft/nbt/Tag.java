// Stand-in for net.minecraft.nbt.Tag: a value that can be stored in a compound or list.
package net.minecraft.nbt;

public interface Tag {
}
