package net.mcreator.ignswitcher;

import net.minecraftforge.fml.common.Mod;

@Mod("ignswitcher")
public final class IGNSwitcherMod {
	public IGNSwitcherMod() {
		// Forge needs the channel registered while the mod is built, before any player joins.
		IGNSwitcherNetwork.register();
	}
}
