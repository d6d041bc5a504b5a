package app.core.v100800;

import com.heytap.log.Settings;

/**
 * Final implementation of Settings.IImeiProvider that declares no members of its own.
 */
public final class ImeiProviderImpl implements Settings.IImeiProvider {
}
