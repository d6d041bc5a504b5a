package app.core;

import android.app.Activity;

import com.nearme.instant.library.SoDependentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "LibraryPlugin" provider (SoPluginProviderImpl): the so libraries still to install, their
 * loading and their installed versions.
 */
public interface SoLibraryPluginProvider {
    List<SoDependentInfo> getPendingInfos(String soType, String owner);

    SoDependentInfo findPendingInfo(String soName);

    boolean isNotLoaded();

    void removeCallback(SoLoadCallback callback);

    void loadSingleWithDialog(Activity activity, SoDependentInfo requestInfo, SoLoadCallback callback);

    void loadSingle(SoDependentInfo info, SoLoadCallback callback);

    void loadWithDialog(Activity activity, ArrayList<SoDependentInfo> requestInfoList, SoLoadCallback callback);

    void installLibraries(ArrayList<SoDependentInfo> requestInfoList, SoLoadCallback callback);

    void loadNativeLibraries();

    String readVersion(String soName);

    void writeVersion(String soName, String version);
}
