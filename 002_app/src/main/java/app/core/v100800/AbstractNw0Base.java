/*
 * Empty abstract base that implements nw0 and declares nothing.
 */
package app.core.v100800;

abstract class AbstractCollectorBase implements nw0 {
}
