// Stand-in for Forge's FMLEnvironment: the side, CLIENT unless -Dfml.dist=DEDICATED_SERVER.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
	public static final Dist dist = Dist.valueOf(System.getProperty("fml.dist", "CLIENT"));

	private FMLEnvironment() {
	}
}
