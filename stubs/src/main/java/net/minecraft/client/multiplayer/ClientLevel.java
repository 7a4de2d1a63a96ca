// Stand-in for net.minecraft.client.multiplayer.ClientLevel: the client's copy of the world's entities.
package net.minecraft.client.multiplayer;

import java.util.Collection;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) { entities.put(entity.getId(), entity); }
    /**
     * Takes no removal reason, unlike the game's removeEntity.
     */
    public void removeEntity(int id) { entities.remove(id); }
    public Collection<Entity> entitiesForRendering() { return entities.values(); }
}
