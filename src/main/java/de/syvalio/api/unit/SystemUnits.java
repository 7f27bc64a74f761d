package de.syvalio.api.unit;

/**
 * The unit systems: metric (SI) and inch-pound (IP).
 */
public enum SystemUnits {
	SI,
	IP
}
