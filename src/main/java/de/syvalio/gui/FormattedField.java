package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translator;
import de.syvalio.gui.validator.AbstractValidator;
import de.syvalio.gui.validator.Validatable;
import de.syvalio.gui.validator.ValidationListener;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.JFormattedTextField;

import org.jetbrains.annotations.Nullable;

/**
 * A JFormattedTextField with additional settings
 */
public abstract class FormattedField<E, N extends Number> extends JFormattedTextField implements LocaleListener, FocusListener, Validatable {
	public static final int DEFAULT_COLUMNS 				= 8;
	public static final Double MIN_DOUBLE_VALUE 			= -Double.MAX_VALUE;
	public static final Long INVALID_VALUE 					= -100_000_000_000L;
	public static final String INVALID_TEXT 				= "---";


	private static final long serialVersionUID = 5480988006489970348L;
	private AbstractValidator validator;
	protected final N minimum;
	protected final N maximum;

	protected final STYLE style;

	@Nullable
	private final NumberConverter<N> converter;

	/**
	 * EMPTY allows a blank field. INVALID allows the INVALID_VALUE marker, shown as INVALID_TEXT.
	 */
	enum STYLE {
		NONE,
		INVALID,
		EMPTY,
		INVALID_EMPTY;

		public boolean isEmpty() {
			return this == EMPTY || this == INVALID_EMPTY;
		}

		public boolean isInvalid() {
			return this == INVALID || this == INVALID_EMPTY;
		}
	}

	/**
	 * Constructs a FormattedField with an initial value, a range and the default style. 
	 * @param minimum the minimum value that can be input
	 * @param maximum the maximum value that can be input
	 * @param value the initial value
	 * @param columns the number of columns
	 * @param converter an optional converter that converts the value when
	 *                  {@code setValue} accepts a value of type N
	 */
	public FormattedField(N minimum, N maximum, @Nullable E value, int columns, @Nullable NumberConverter<N> converter) {
		this(minimum, maximum, value, columns, STYLE.NONE, converter);
	}

	/**
	 * Constructs a FormattedField with an initial value, a range and a style. 
	 * @param minimum the minimum value that can be input
	 * @param maximum the maximum value that can be input
	 * @param value the initial value
	 * @param columns the number of columns
	 * @param style one of the available style constants, enabling special behaviour for range boundaries
	 * @param converter an optional converter that converts the value when
	 *                  {@code setValue} accepts a value of type N
	 */
	public FormattedField(N minimum, N maximum, @Nullable E value, int columns, STYLE style, @Nullable NumberConverter<N> converter) {
		this.minimum = minimum;
		this.maximum = maximum;
		this.style = style;
		this.converter = converter;
		
		setColumns(columns);

		// Runs during construction, before subclass fields are assigned. Subclasses may reapply
		// their format once their own constructor finishes.
		localeChanged(null, Translator.locale());

		Translator.addWeakLocaleListener(this);

		// setText and setValue check validator for null because the steps above can call them
		// before it is assigned.
		validator = initInputVerifier(value, style);

		// With an EMPTY style an out-of-range start value shows blank. Example: range 1 to 10 with
		// the builder default 0 starts empty.
		if (value == null || (style.isEmpty() && value instanceof Number && (((Number) value).doubleValue() < minimum.doubleValue() || ((Number) value).doubleValue() > maximum.doubleValue())))
			setText("");
		else
			setValue(value);

		this.addFocusListener(this);
	}

	@Override
	public void addValidationListener(ValidationListener listener) {
		validator.addValidationListener(listener);
		validator.verify(this);
	}

	@Override
	public void removeValidationListener(ValidationListener listener) {
		validator.removeValidationListener(listener);
	}

	/**
	 * Sets a new warning message to be used in case the input is invalid
	 * @param translationKey the key to a proper message in all supported languages
	 */
	public void setMessage(String translationKey) {
		validator.setMessage(translationKey);
	}

	/**
	 * Initializes the used InputVerifier as a decendant of AbstractValidator
	 * @param value the initial value of the field
	 * @param style the style of the field
	 * @return a new decendant instance of AbstractValidator
	 */
	abstract AbstractValidator initInputVerifier(@Nullable E value, STYLE style);

	@Override
	public void focusGained(FocusEvent e) {
		if (accessibleContext != null)
			accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleState.FOCUSED);
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (accessibleContext != null)
			accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleState.FOCUSED, null);

		// The text is committed before postActionEvent, so action listeners read the value as the
		// user last left it.
		updateText();
		postActionEvent();
	}

	/**
	 * Updates the value of this field from its displayed text
	 */
	protected void updateText() {}

	@Override
	public void setText(String text) {
		super.setText(text);

		if (validator != null)
			validator.verify(this);
	}

	@Override
	public void setValue(Object value) {
		if (converter != null && value instanceof Number)
			super.setValue(converter.convert((Number) value));
		else
			super.setValue(value);

		// Checks the unconverted value and overwrites the text that super.setValue set for the
		// marker.
		if (style.isInvalid() && isInvalid(value))
			setText(INVALID_TEXT);

		if (validator != null)
			validator.verify(this);
	}
	
	protected static boolean isInvalid(Object value) {
		// Compares long values, so fractions are cut off. For example, -100000000000.7 also counts
		// as the marker.
		return value instanceof Number && INVALID_VALUE.compareTo(((Number) value).longValue()) == 0;
	}
	
	@Override
	public boolean isValidated() {
		return validator != null && validator.isValidated();
	}
}
