// Stand-in for net.minecraft.server.level.ServerLevel: the server's level and its players. With a
// client level open, it tracks each added entity to the client as the game does.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> players() { return players; }
    public Collection<Entity> getAllEntities() { return entities.values(); }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        ClientLevel client = Minecraft.getInstance().level;
        if (client != null) {
            Entity copy = entity.getType().create(client);
            copy.setId(entity.getId());
            copy.setPos(entity.getX(), entity.getY(), entity.getZ());
            client.addEntity(copy);
        }
        return true;
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        ClientLevel client = Minecraft.getInstance().level;
        if (client != null) client.removeEntity(entity.getId());
    }
}
