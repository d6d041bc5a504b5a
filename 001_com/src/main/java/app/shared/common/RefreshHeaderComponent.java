package app.shared.common;

/** A refresh layout's pull-down header. */
public interface RefreshHeaderComponent extends RefreshComponent {
}
