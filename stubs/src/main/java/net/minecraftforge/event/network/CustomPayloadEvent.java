// Stand-in for net.minecraftforge.event.network.CustomPayloadEvent: its Context is handed to message handlers.
package net.minecraftforge.event.network;

import net.minecraftforge.eventbus.api.Event;

public class CustomPayloadEvent extends Event {
    public static class Context {
    }
}
