/*
 * Holds string constants that name the attributes of a text input component. They cover styling,
 * value and type, placeholder settings, focus and confirm behavior, cursor and selection, and the
 * bind-prefixed event keys. Callers use them as map or attribute keys, so each spelling lives in
 * one place.
 */
package app.core;

public class InputAttrs {

    public static final String COLOR = "color";
    public static final String LINE_HEIGHT = "lineHeight";
    public static final String VALUE = "value";
    public static final String TYPE = "type";
    public static final String PASSWORD = "password";
    public static final String PLACEHOLDER = "placeholder";
    public static final String PLACEHOLDER_COLOR = "placeholderColor";
    public static final String PLACEHOLDER_STYLE = "placeholderStyle";
    public static final String PLACEHOLDER_CLASS = "placeholderClass";
    public static final String DISABLED = "disabled";
    /**
     * This key is all lowercase ("maxlength"), unlike most keys here, so the keys cannot all be
     * derived from camelCase names by a single rule.
     */
    public static final String MAX_LENGTH = "maxlength";
    public static final String CURSOR_SPACING = "cursorSpacing";
    public static final String AUTO_FOCUS = "autoFocus";
    public static final String FOCUS = "focus";
    public static final String CONFIRM_TYPE = "confirmType";
    public static final String CONFIRM_HOLD = "confirmHold";
    public static final String CURSOR = "cursor";
    public static final String SELECTION_START = "selectionStart";
    public static final String SELECTION_END = "selectionEnd";
    public static final String ADJUST_POSITION = "adjustPosition";
    /**
     * The event keys are lowercase with no separator ("bindinput", "bindlinechange"), while the
     * property keys use camelCase.
     */
    public static final String BIND_INPUT = "bindinput";
    public static final String BIND_FOCUS = "bindfocus";
    public static final String BIND_BLUR = "bindblur";
    public static final String BIND_CONFIRM = "bindconfirm";
    public static final String AUTO_HEIGHT = "autoHeight";
    public static final String SHOW_CONFIRM_BAR = "showConfirmBar";
    public static final String BIND_LINE_CHANGE = "bindlinechange";
    public static final String FONT_SIZE = "fontSize";
}
