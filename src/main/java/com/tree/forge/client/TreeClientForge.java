/*
 * Adds a client-side listener to the mod bus that binds the falling tree entity type to its Forge
 * renderer when Forge fires RegisterRenderers.
 */
package com.tree.forge.client;

import com.tree.TreeConstants;
import com.tree.forge.TreeForge;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Forge-only client-side initialization.
 * Handles renderer registration via the mod event bus.
 */
public class TreeClientForge {

    public static void init(IEventBus modBus) {
        modBus.addListener(TreeClientForge::registerRenderers);
        // Logged when the listener is added, before the renderer is actually bound.
        TreeConstants.LOGGER.info("Forge client renderers registered.");
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // FALLING_TREE.get() needs the entity type to be registered by the time this event fires.
        event.registerEntityRenderer(
                TreeForge.FALLING_TREE.get(),
                FallingTreeEntityRendererForge::new
        );
    }
}
