/*
 * Base fragment whose fields are filled by injection on attach and which hands its injected
 * DispatchingAndroidInjector to child components through HasAndroidInjector.
 */
package app.core;

import dagger.android.HasAndroidInjector;
import android.content.Context;

import androidx.annotation.ContentView;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

public abstract class InjectingFragment extends Fragment implements HasAndroidInjector {
   @Inject
   public DispatchingAndroidInjector<Object> androidInjector;

   public InjectingFragment() {
   }

   @ContentView
   public InjectingFragment(@LayoutRes int layoutId) {
      super(layoutId);
   }

   @Override
   public AndroidInjector<Object> androidInjector() {
      return this.androidInjector;
   }

   @Override
   public void onAttach(Context context) {
      // Injection is requested before super.onAttach runs, so it happens ahead of the rest of the
      // attach handling.
      SupportInjection.inject(this);
      super.onAttach(context);
   }
}
