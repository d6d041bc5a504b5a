package app.runtime.shared.v100800;

/**
 * What a front end reports back through (JsonCardFrontend.setCallback, which keeps none).
 */
public interface FrontendCallback {
}
