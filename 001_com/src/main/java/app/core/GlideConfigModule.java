package app.core;

import com.bumptech.glide.module.GlideModule;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * 配置和/或注册组件的接口。
 */
@Deprecated
public interface GlideConfigModule extends GlideModule {

    /**
     * 允许应用程序修改 {@link GlideBuilder}.
     */
    @Override
    void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);

    /**
     * 允许应用程序向 {@link Registry} 注册或替换组件。
     */
    @Override
    void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);

}
