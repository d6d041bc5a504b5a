/*
 * Exposes one ConstantsImpl, created when this class first initializes.
 */
package app.core.v100800;

public abstract class ConstantsHolder3 {
    public static final ConstantsImpl instance = new ConstantsImpl();
}
