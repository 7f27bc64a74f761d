/*
 * Picks between two translatables by the current unit system, SI or not, on each translate call.
 */
package de.syvalio.gui.translation;

import de.syvalio.api.unit.SystemUnits;

import org.jetbrains.annotations.NotNull;

public class UnitTranslationKey implements Translatable {
	private final Translatable si, ip;

	public UnitTranslationKey(@NotNull Translatable all) {
		this(all, all);
	}

	public UnitTranslationKey(@NotNull Translatable si, @NotNull Translatable ip) {
		this.si = si;
		this.ip = ip;
	}

	public String translate() {
		// The unit system is checked on every call, so a unit switch takes effect at once; any
		// non-SI system uses ip.
		if (Translator.unit() == SystemUnits.SI) return si.translate();
		return ip.translate();
	}
}
