package com.baidu.swan.apps.setting.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.runtime.SwanApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwanAppAuthDialogBuilderTest {

  private static SwanApp app(final String name) {
    final SwanAppLaunchInfo.Impl info = new SwanAppLaunchInfo.Impl();
    return new SwanApp() {
      @Override public String getAppKey() { return "key"; }
      @Override public SwanAppLaunchInfo.Impl getInfo() { return info; }
      @Override public SwanAppLaunchInfo.Impl getLaunchInfo() { return info; }
      @Override public String getName() { return name; }
    };
  }

  @Test
  public void phoneScopeShowsTheNumberAndTheSharedSwitchPicksTheButtonCode() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ScopeInfo scope = new ScopeInfo();
    scope.id = "mobile";
    scope.name = "Phone number";
    scope.ext.add("138");
    scope.ext.add("****1234");
    scope.sharedAuthInfo = new JSONObject().put("category", "Acme");
    final List<Integer> clicks = new ArrayList<>();
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        clicks.add(which);
      }
    };

    SwanAppAuthDialogBuilder builder =
        (SwanAppAuthDialogBuilder) SwanAppRuntime.getSwanAppAuthDialogRuntime();
    builder.getAuthDialogBuilder(context, app("Demo"), scope, null, listener);
    View root = builder.createRootView();

    assertEquals("Demo", ((TextView) root.findViewById(R.id.swan_app_name)).getText().toString());
    assertEquals("138****1234",
        ((TextView) root.findViewById(R.id.user_phone_number)).getText().toString());
    CheckBox shared = root.findViewById(R.id.phonenum_autho_shared_switch);
    assertEquals(View.VISIBLE, shared.getVisibility());

    root.findViewById(R.id.auth_positive_button).performClick();
    shared.setChecked(true);
    shared.setChecked(false);
    root.findViewById(R.id.auth_positive_button).performClick();
    root.findViewById(R.id.auth_negative_button).performClick();
    assertEquals(SwanAppAuthDialogBuilder.AUTH_THIRD_PHONE_NUMBER, (int) clicks.get(0));
    assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(1));
    assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(2));
  }

  @Test
  public void multiScopeListsAtMostFourRowsAndWithoutAScopeThereIsNoDialog() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    SwanAppAuthDialogBuilder builder = new SwanAppAuthDialogBuilder();
    assertNull(builder.getAuthDialogBuilder(context, app("Demo"), null, null, null));

    ScopeInfo multi = new ScopeInfo();
    multi.id = "scope_multi_authorize";
    multi.mMultiAuthName = "Location and camera";
    multi.scopeDetailData = new JSONObject().put("keyword", "Rules").put("keyword_color", "#FF0000");
    multi.mMultiAuthScopeList = new ArrayList<>();
    for (int i = 0; i < 5; i++) {
      ScopeInfo one = new ScopeInfo();
      one.shortName = "scope " + i;
      multi.mMultiAuthScopeList.add(i == 1 ? null : one);
    }
    builder.getAuthDialogBuilder(context, app("Demo"), multi, null, null);
    View root = builder.createRootView();

    assertEquals("Location and camera",
        ((TextView) root.findViewById(R.id.permission_name)).getText().toString());
    assertEquals(View.GONE, root.findViewById(R.id.swan_app_action_text).getVisibility());
    assertEquals(View.VISIBLE, root.findViewById(R.id.agreement_layout_first).getVisibility());
    assertEquals(View.GONE, root.findViewById(R.id.agreement_layout_second).getVisibility());
    assertEquals("scope 3", ((TextView) root.findViewById(R.id.agreement_forth)).getText().toString());
    // the agreement line starts ticked, so the positive button is on
    assertEquals(true, root.findViewById(R.id.auth_positive_button).isEnabled());
  }

  @Test
  public void aFaceScopeWhoseKeywordIsNotInItsDetailTextStillBuildsTheDialog() throws Exception {
    ScopeInfo face = new ScopeInfo();
    face.id = "ppcert";
    face.scopeDetailData = new JSONObject().put("detail_text", "Verify your face")
        .put("keyword", "Rules").put("keyword_color", "#FF0000").put("detail_color", "#000000");
    SwanAppAuthDialogBuilder builder = new SwanAppAuthDialogBuilder();
    builder.getAuthDialogBuilder(RuntimeEnvironment.getApplication(), app("Demo"), face, null, null);
    View root = builder.createRootView();

    assertEquals(false, root.findViewById(R.id.auth_positive_button).isEnabled());
  }
}
