package app.core.v100800;

/** A container component whose view takes gestures (its view is a GestureHost). */
public class GestureContainer extends BaseWidget {
}
