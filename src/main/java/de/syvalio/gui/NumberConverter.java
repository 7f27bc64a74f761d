package de.syvalio.gui;

/**
 * Converts any number to the number type of a field.
 * @param <N> the number type
 */
public interface NumberConverter<N extends Number> {

	N convert(Number number);
}
