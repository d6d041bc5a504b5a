package app.core.v100800;

/** A component whose view takes gestures (its view is a GestureHost). */
public class GestureComponent extends BaseWidget {
}
