package app.runtime.shared.v100800;

/**
 * The result a page hands back to its front end (JsonCardFrontend.onPageResult, which takes none from it).
 */
public final class PageResult {
}
