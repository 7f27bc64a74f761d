package de.syvalio.gui;

import de.syvalio.api.unit.interfaces.UnitValue;
import de.syvalio.gui.translation.Translator;
import de.syvalio.gui.validator.ValidationListener;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builder to construct a new FormattedNumberField by customizing its
 * attributes
 * <p>
 * An instance of this class is constructed and used like the example below:
 * <pre>{@code
 * FormattedNumberField<Double> field = FieldBuilder.create()     // initialize a new builder
 *                                                  .noZero()     // define field to not accept zero
 *                                                  .disable()    // disable the field
 *                                                  .build()      // construct a new field with specified options
 * }</pre>
 * To reuse the specifications of an existing FieldBuilder instance, it is also
 * possible to copy their properties into a new instance with
 * <pre>{@code
 * FieldBuilder<Double> builder = FieldBuilder.create();
 * FieldBuilder<Double> copy = builder.to();
 * }</pre>
 * @param <E> the type of Number field, that the FieldBuilder will build
 */
public class FieldBuilder<E extends Number> {
	private boolean allowZero = true;
	private boolean positive = false;
	private boolean negative = false;
	private boolean allowInvalid = false;
	private boolean empty = false;
	private boolean adjustMinSize = false;
	private boolean adjustMaxSize = false;
	private boolean enabled = true;
	private Number minimum;
	private Number maximum;
	private E value;
	private int columns = FormattedField.DEFAULT_COLUMNS;
	private int alignment = SwingConstants.LEADING;
	
	@Nullable
	private String name;
	@Nullable
	private String actionCommand;
	@Nullable
	private NumberFormat format;
	@Nullable
	private NumberFormat editFormat;
	@Nullable
	private Dimension preferredSize;
	private List<ActionListener> actionListeners = Collections.emptyList();
	private List<ValidationListener> validationListeners = Collections.emptyList();
	private List<FocusListener> focusListeners = Collections.emptyList();
	
	/*
	 * Internal variables to keep track of configured minimum and maximum values with respect to the positive / negative flag.
	 */
	private transient Number internalMinimum;
	private transient Number internalMaximum;
	
	private FieldBuilder(E value) {
		this.value = value;
	}

	private FieldBuilder(FieldBuilder<E> builder) {
		allowZero = builder.allowZero;
		positive = builder.positive;
		negative = builder.negative;
		allowInvalid = builder.allowInvalid;
		empty = builder.empty;
		adjustMinSize = builder.adjustMinSize;
		adjustMaxSize = builder.adjustMaxSize;
		enabled = builder.enabled;
		minimum = builder.minimum;
		maximum = builder.maximum;
		value = builder.value;
		columns = builder.columns;
		alignment = builder.alignment;
		format = builder.format;
		editFormat = builder.editFormat;
		preferredSize = builder.preferredSize;
		actionCommand = builder.actionCommand;
		name = builder.name;
		// Listener lists are copied into new lists, so adding to or replacing them on the copy
		// leaves the source builder unchanged. Listener instances themselves are shared.
		actionListeners = new ArrayList<>(builder.actionListeners);
		validationListeners = new ArrayList<>(builder.validationListeners);
		focusListeners = new ArrayList<>(builder.focusListeners);
	}

	/**
	 * Sets the positive flag, which means that the field cannot hold values less than zero.
	 * <p>
	 * The order of invocation of this and similar methods is irrelevant.
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> positive() {
		positive = true;
		return this;
	}
	
	/**
	 * Sets the negative flag, which means that the field cannot hold values greater than zero.
	 * <p>
	 * The order of invocation of this and similar methods is irrelevant.
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> negative() {
		negative = true;
		return this;
	}
	
	/**
	 * Disallows input of zero.
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> noZero() {
		allowZero = false;
		return this;
	}
	
	/**
	 * Allows the special invalidation value, which is displayed as {@value FormattedField#INVALID_TEXT}.
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> invalid() {
		allowInvalid = true;
		return this;
	}
	
	/**
	 * Allows empty input.
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> empty() {
		empty = true;
		return this;
	}
	
	/**
	 * Locks both the minimum and maximum size to the preferred size.
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> adjustMinMaxSize() {
		adjustMinSize = true;
		adjustMaxSize = true;
		return this;
	}
	
	/**
	 * Locks the minimum size to the preferred size.
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> adjustMinimumSize() {
		adjustMinSize = true;
		return this;
	}
	
	/**
	 * Locks the maximum size to the preferred size.
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> adjustMaximumSize() {
		adjustMaxSize = true;
		return this;
	}
	
	/**
	 * Sets the preferred size of the field.
	 * @param size the preferred size
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> preferredSize(Dimension size) {
		preferredSize = size;
		return this;
	}
	
	/**
	 * Disables the enabled flag, which means that the field will be disabled upon call of build()
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> disable() {
		enabled = false;
		return this;
	}
	
	/**
	 * Sets the minimum value of the allowed range.
	 * @param minimum the minimum value
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> minimum(@NotNull E minimum) {
		// An explicit minimum always wins over positive() and noZero(). Those flags only take
		// effect when no minimum is set.
		this.minimum = minimum;
		return this;
	}
	
	/**
	 * Sets the maximum value of the allowed range.
	 * @param maximum the maximum value
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> maximum(@NotNull E maximum) {
		// An explicit maximum always wins over negative() and noZero(). Those flags only take
		// effect when no maximum is set.
		this.maximum = maximum;
		return this;
	}
	
	/**
	 * Sets minimum and maximum value of the allowed range.
	 * @param minimum the minimum value
	 * @param maximum the maximum value
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> range(@NotNull E minimum, @NotNull E maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
		return this;
	}
	
	/**
	 * Sets the built fields value.
	 * @param value the value
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> value(@NotNull E value) {
		this.value = value;
		return this;
	}
	
	/**
	 * Sets the value of the field to a given UnitValue in the current UnitSystem.
	 * @param unitValue a UnitValue
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> value(@NotNull UnitValue unitValue) {
		// The number is converted to the builder's type. For an Integer builder the fraction is
		// cut off, for example 2.7 becomes 2.
		Number val = unitValue.getValue(Translator.unit());
		this.value = valueOf(val);
		return this;
	}
	
	/**
	 * Sets the number of columns of the field.
	 * @param columns the number of columns (default: {@value FormattedField#DEFAULT_COLUMNS})
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> columns(int columns) {
		this.columns = columns;
		return this;
	}
	
	/**
	 * Applies a custom format to the field.
	 * @param format a number format
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> format(NumberFormat format) {
		this.format = format;
		return this;
	}
	
	/**
	 * Applies an editing format to the field
	 * @param format a number format
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> editFormat(NumberFormat format) {
		this.editFormat = format;
		return this;
	}
	
	/**
	 * Adds specified ActionListeners to the field upon call of build().
	 * @param listeners the action listeners
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> actionListeners(ActionListener ... listeners) {
		// Replaces rather than appends, so a second call discards listeners given earlier. The
		// list returned by Arrays.asList is fixed-size.
		this.actionListeners = Arrays.asList(listeners);
		return this;
	}
	
	/**
	 * Adds specified ValidationListeners to the field upon call of build().
	 * @param listeners the validation listeners
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> validationListeners(ValidationListener ... listeners) {
		// Replaces any earlier validation listeners, as with actionListeners.
		this.validationListeners = Arrays.asList(listeners);
		return this;
	}
	
	/**
	 * Adds specified FocusListeners to the field upon call of build().
	 * @param listeners the focus listeners
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> focusListeners(FocusListener ... listeners) {
		// Replaces any earlier focus listeners, as with actionListeners.
		this.focusListeners = Arrays.asList(listeners);
		return this;
	}
	
	/**
	 * Sets the action command of the field.
	 * @param command the action command
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> actionCommand(String command) {
		this.actionCommand = command;
		return this;
	}
	
	/**
	 * Sets the name of the field.
	 * @param name the name
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> name(String name) {
		this.name = name;
		return this;
	}
	
	/**
	 * Sets the horizontal alignment of the field.
	 * @param alignment one of {@link javax.swing.JTextField}'s alignments
	 * @return this FieldBuilder instance for further configuration
	 */
	public FieldBuilder<E> horizontalAlignment(int alignment) {
		this.alignment = alignment;
		return this;
	}
	
	/**
	 * Initializes a new FieldBuilder to construct a FormattedDecimalField.
	 * @return a new FieldBuilder instance
	 */
	public static FieldBuilder<Double> create() {
		return createDouble();
	}
	
	/**
	 * Initializes a new FieldBuilder to construct a FormattedDecimalField.
	 * @return a new FieldBuilder instance
	 */
	public static FieldBuilder<Double> createDouble() {
		// The initial value's type decides in build() whether a decimal or an integer field is
		// made. It also serves as the default value 0.
		return new FieldBuilder<>(Double.valueOf(0));
	}
	
	/**
	 * Initializes a new FieldBuilder <Integer> to construct a FormattedIntegerField.
	 * @return a new FieldBuilder instance
	 */
	public static FieldBuilder<Integer> createInt() {
		// An Integer value makes build() create a FormattedIntegerField.
		return new FieldBuilder<>(Integer.valueOf(0));
	}
	
	/**
	 * Initializes a new FieldBuilder, which copies properties from the specified other
	 * FieldBuilder.
	 * @param <N> the type of Number field, that the new FieldBuilder will build
	 * @param builder the other FieldBuilder
	 * @return a new FieldBuilder instance
	 */
	public static <N extends Number> FieldBuilder<N> from(FieldBuilder<N> builder) {
		return new FieldBuilder<>(builder);
	}
	
	/**
	 * Copies the properties of this FieldBuilder into a new FieldBuilder instance.
	 * @return a new FieldBuilder instance, containing the properties of this FieldBuilder
	 */
	public FieldBuilder<E> to() {
		return new FieldBuilder<>(this);
	}

	/**
	 * Builds a new FormattedDecimalField or FormattedIntegerField with the configured properties.
	 * @return a new FormattedNumberField instance
	 */
	public FormattedNumberField<E> build() {
		// The field type comes from the runtime class of value, not from E. Any non-Double value
		// is built as an integer field.
		boolean isDouble = value instanceof Double;
		// Must run before the field is constructed, because it fills internalMinimum and
		// internalMaximum used just below.
		FormattedField.STYLE style = enforceValidity(isDouble);
		
		FormattedNumberField<E> field;
		if(isDouble)
			field = (FormattedNumberField<E>) new FormattedDecimalField(internalMinimum.doubleValue(), internalMaximum.doubleValue(), value.doubleValue(), columns, style);
		else
			field = (FormattedNumberField<E>) new FormattedIntegerField(internalMinimum.intValue(), internalMaximum.intValue(), value.intValue(), columns, style);
		
		// With only an edit format, the field's current display format is kept and only the
		// editing format is replaced.
		if(editFormat != null && format != null)
			field.setNumberFormat(format, editFormat);
		else if(editFormat != null)
			field.setNumberFormat(field.getNumberFormat(), editFormat);
		else if(format != null)
			field.setNumberFormat(format);
		
		if(actionCommand != null)
			field.setActionCommand(actionCommand);
		
		if(name != null)
			field.setName(name);
		
		if(preferredSize != null)
			field.setPreferredSize(preferredSize);
		
		// Runs after setPreferredSize, so the locked size matches a configured preferred size.
		if(adjustMinSize)
			field.setMinimumSize(field.getPreferredSize());
		
		if(adjustMaxSize)
			field.setMaximumSize(field.getPreferredSize());
			
		field.setHorizontalAlignment(alignment);
		field.setEnabled(enabled);
		
		// Listeners are added last so they see the fully configured field. addValidationListener
		// verifies at once, so each validation listener learns the initial state.
		validationListeners.forEach(field::addValidationListener);
		actionListeners.forEach(field::addActionListener);
		focusListeners.forEach(field::addFocusListener);
		
		return field;
	}
	
	/**
	 * Creates a new cell editor based on the configured properties.
	 * @return a new FormattedCellEditor instance
	 */
	public FormattedCellEditor buildCellEditor() {
		// Each call builds a separate field, so editors and renderers never share one.
		return new FormattedCellEditor(build());
	}
	
	/**
	 * Creates a new cell renderer based on the configured properties.
	 * @return a new FormattedCellRenderer instance
	 */
	public FormattedCellRenderer buildCellRenderer() {
		return new FormattedCellRenderer(build());
	}
	
	private FormattedField.STYLE enforceValidity(boolean isDouble) {
		FormattedField.STYLE style;
		// Maps the empty and invalid flags onto the four STYLE constants. Both set gives
		// INVALID_EMPTY.
		if(empty && allowInvalid)
			style = FormattedField.STYLE.INVALID_EMPTY;
		else if (empty)
			style = FormattedField.STYLE.EMPTY;
		else if (allowInvalid)
			style = FormattedField.STYLE.INVALID;
		else
			style = FormattedField.STYLE.NONE;
		
		// Without an explicit minimum, positive() limits the range from below. Example:
		// createInt().positive().noZero() gives 1 to Integer.MAX_VALUE.
		if(minimum == null) {
			if(positive) {
				if(allowZero)
					internalMinimum = 0;
				else
					internalMinimum = positiveMinimum(isDouble);
			}
			else {
				internalMinimum = minimum(isDouble);
			}
		}
		else {
			internalMinimum = minimum;
		}
		
		// Without an explicit maximum, negative() limits the range from above. With zero allowed
		// the maximum is 0, otherwise -1 or -Double.MIN_VALUE.
		if(maximum == null) {
			if(negative) {
				if(allowZero)
					internalMaximum = 0;
				else
					internalMaximum = negativeMaximum(isDouble);
			}
			else {
				internalMaximum = maximum(isDouble);
			}
		}
		else {
			internalMaximum = maximum;
		}
		
		return style;
	}
	
	private Number minimum(boolean isDouble) {
		// The decimal default is FormattedField.MIN_DOUBLE_VALUE, the most negative finite double.
		// Double.MIN_VALUE would be a tiny positive number.
		return isDouble ? FormattedField.MIN_DOUBLE_VALUE : Integer.MIN_VALUE;
	}
	
	private Number maximum(boolean isDouble) {
		return isDouble ? Double.MAX_VALUE : Integer.MAX_VALUE;
	}
	
	private Number positiveMinimum(boolean isDouble) {
		// Double.MIN_VALUE is the smallest positive double, so with zero excluded the decimal
		// range starts just above zero.
		return isDouble ? Double.MIN_VALUE : 1;
	}
	
	private Number negativeMaximum(boolean isDouble) {
		return isDouble ? -Double.MIN_VALUE : -1;
	}
	
	@SuppressWarnings("unchecked")
	private E valueOf(Number value) {
		// Converts to the type of the current value. Integer builders truncate and all others
		// store a Double.
		return (E) (this.value instanceof Integer ? (Number) value.intValue() : (Number) value.doubleValue());
	}
}
