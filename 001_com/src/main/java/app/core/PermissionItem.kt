package app.core

/**
 * One row of an app's permission settings: the permission group, its grant state for the app
 * (0 granted, 1 refused, 2 refused and not to be asked again), the app's package and the row label.
 */
class PermissionItem(val group: String, var state: Int, val packageName: String, val label: String)
