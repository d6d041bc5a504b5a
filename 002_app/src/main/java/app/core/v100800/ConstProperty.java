/*
 * Property member that also says whether it is const or lateinit.
 */
package app.core.v100800;

public interface ConstProperty extends PropertyMember {
    boolean isConst();

    boolean isLateinit();
}
