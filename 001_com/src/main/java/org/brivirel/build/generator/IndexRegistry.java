package org.brivirel.build.generator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the @Index lists of all parts of the app. A list names classes by string, so a class
 * that is not in this build is listed all the same; callers load each with care.
 */
public final class IndexRegistry {
    private static final Class<?>[] INDEXES = {
            AccountPromptComponentIndex.class,
            AdWidgetIndex.class,
            AnimationModuleIndex.class,
            ChannelFeatureIndex.class,
            ExchangeFeatureIndex.class,
            FeatureRegistryIndex.class,
            FinclipInitIndex.class,
            GameInitIndex.class,
            IssueListComponentIndex.class,
            LauncherAlertComponentIndex.class,
            MusicPlayerComponentIndex.class,
            PayComponentIndex.class,
            PayFeatureIndex.class,
            PermissionRecordComponentIndex.class,
            PushPayFeatureIndex.class,
            QqAccountAssistComponentIndex.class,
            QqAccountFeatureIndex.class,
            QuickAppInitIndex.class,
            ResidentComponentIndex.class,
            ShareFeatureIndex.class,
            StatsFeatureIndex.class,
            SwanAppInitIndex.class,
            WbAccountFeatureIndex.class,
            WbWebDispatcherComponentIndex.class,
            WebFeatureRegistryIndex.class,
            WebPageComponentIndex.class,
            WidgetRegistryIndex.class,
            WxAccountFeatureIndex.class,
    };

    private IndexRegistry() {
    }

    private static List<Index> indexes() {
        List<Index> list = new ArrayList<>();
        for (Class<?> clazz : INDEXES) {
            Index index = clazz.getAnnotation(Index.class);
            if (index != null) {
                list.add(index);
            }
        }
        return list;
    }

    /** The init jobs, lifecycle hooks run when the application starts, in index order. */
    public static List<String> initJobs() {
        List<String> names = new ArrayList<>();
        for (Index index : indexes()) {
            Collections.addAll(names, index.initJobs());
        }
        return names;
    }
}
