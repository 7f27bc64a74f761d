package de.syvalio.api.unit.interfaces;

import de.syvalio.api.unit.SystemUnits;

/**
 * A value that can be read in each unit system.
 */
public interface UnitValue {

	/**
	 * @param unit the unit system
	 * @return the value in that unit system
	 */
	Number getValue(SystemUnits unit);
}
