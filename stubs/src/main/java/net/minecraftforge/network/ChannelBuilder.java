// Stand-in for net.minecraftforge.network.ChannelBuilder: builds a named channel.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public class ChannelBuilder {
    private final ResourceLocation name;

    private ChannelBuilder(ResourceLocation name) {
        this.name = name;
    }

    public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

    /** One process holds both sides here, so the version always matches. */
    public ChannelBuilder networkProtocolVersion(int version) { return this; }
    public ChannelBuilder optional() { return this; }
    public SimpleChannel simpleChannel() { return new SimpleChannel(name); }
}
