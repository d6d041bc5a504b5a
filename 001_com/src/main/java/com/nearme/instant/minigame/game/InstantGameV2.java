/*
 * Creates the concrete runtime from a context and options, then hands it to the listener
 * synchronously on the calling thread instead of returning it.
 */
package com.nearme.instant.minigame.game;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class InstantGameV2 {

    public static void createRuntime(@NonNull final Context context, final Bundle options,
                                     @NonNull final InstantGameRuntimeV2.RuntimeCreateListener listener) {
          final RuntimeV2Impl runtime;
          try {
                runtime = new RuntimeV2Impl(context, options);
          } catch (Exception e) {
                listener.onFailure(e);
                return;
          }
          listener.onSuccess(runtime);
    }
}
