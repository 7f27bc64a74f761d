package de.syvalio.api.unit.interfaces;

import de.syvalio.api.unit.SystemUnits;

/**
 * Listens to a unit value: to the switch of the unit system and to a new value.
 */
public interface UnitListener {

	/**
	 * @param newUnit the unit system now in use
	 */
	void unitChanged(SystemUnits newUnit);

	/**
	 * Called after the value was set.
	 */
	void valueChanged();
}
