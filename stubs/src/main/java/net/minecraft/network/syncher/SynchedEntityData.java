// Stand-in for net.minecraft.network.syncher.SynchedEntityData: nothing is synched through it here.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    public static class Builder {
        public Builder(Entity entity) {
        }
    }
}
