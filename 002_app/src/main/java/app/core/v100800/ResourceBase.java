/*
 * Open subclass of kotlin.io.ResourceSupport that adds no members.
 */
package app.core.v100800;

public class ResourceBase extends kotlin.io.ResourceSupport {
}
