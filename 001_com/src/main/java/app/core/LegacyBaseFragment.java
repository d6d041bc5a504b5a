/*
 * Deprecated subclass of BaseDialogHolder that adds no members.
 */
package app.core;

@Deprecated
public class LegacyBaseFragment extends BaseDialogHolder {
}
