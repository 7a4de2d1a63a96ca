// Stand-in for net.minecraftforge.registries.RegisterEvent: posted by the loader on each mod bus to fill registries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
