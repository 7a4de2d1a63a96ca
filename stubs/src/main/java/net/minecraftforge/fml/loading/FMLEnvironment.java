// Stand-in for net.minecraftforge.fml.loading.FMLEnvironment: the side being run; the launcher sets it.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}
