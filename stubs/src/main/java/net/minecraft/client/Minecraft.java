// Stand-in for net.minecraft.client.Minecraft: the client, with the level it has open (null when none).
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;

    public static Minecraft getInstance() { return INSTANCE; }
}
