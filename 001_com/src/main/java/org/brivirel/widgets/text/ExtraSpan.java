package org.brivirel.widgets.text;

/**
 * A text style's extra span (app.core.TextStyle.extraSpan); the tree uses none of its members.
 */
public class ExtraSpan {
}
