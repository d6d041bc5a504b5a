/*
 * Dialog that shows a switch for each permission key found in a JSON object and reports every
 * toggle to a DialogListHandle. The constructor inflates the layout and reveals only the rows
 * whose key is present, each preset from the JSON value. setSettingHandle supplies the receiver
 * afterwards, and toggles made before that are dropped. The keys camera, record, location,
 * writePhotosAlbum and userInfo are paired with row and switch ids both in initView and in
 * onCheckedChanged, so a new permission has to be added in both places.
 */
package com.nearme.instant.minigame.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nearme.instant.minigame.game.InstantGamePermissionManager;
import com.nearme.instant.minigame.game.R;

import org.json.JSONObject;

public class OpenPerSettingView extends Dialog implements CompoundButton.OnCheckedChangeListener {

    private InstantGamePermissionManager.DialogListHandle mHandle;

    public OpenPerSettingView(Context context, JSONObject permissions) {
        super(context, R.style.setting_view);
        initView(permissions);
    }

    /**
     * rl is the row container id and s is the switch id. A row whose key is absent keeps the
     * visibility it has in the layout. optBoolean yields false when the value is not a boolean or
     * a string that parses as one.
     */
    private void initItemView(JSONObject permissions, int rl, int s, String cameraKey) {
        // 只显示传入对象中包含的权限项
        if (permissions.has(cameraKey)) {
            findViewById(rl).setVisibility(View.VISIBLE);
            boolean enable = permissions.optBoolean(cameraKey);
            CheckBox mSwitch = (CheckBox) findViewById(s);
            // The state is set before the listener is attached, so filling in the initial value
            // does not fire a callback.
            mSwitch.setChecked(enable);
            mSwitch.setOnCheckedChangeListener(this);
        }
    }

    private void initView(JSONObject permissions) {
        setContentView(R.layout.setting_dialog_layout);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPerSettingView.this.dismiss();
            }
        });
        // With null or empty permissions, the dialog shows no rows and only the back button works.
        if (permissions == null || permissions.length() == 0) {
            return;
        }
        initItemView(permissions, R.id.rl_camera, R.id.switch_camera, "camera");
        initItemView(permissions, R.id.rl_record, R.id.switch_record, "record");
        initItemView(permissions, R.id.rl_location, R.id.switch_location, "location");
        initItemView(permissions, R.id.rl_save, R.id.switch_save, "writePhotosAlbum");
        initItemView(permissions, R.id.rl_user_info, R.id.switch_user_info, "userInfo");

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no handle set, the switch still flips on screen, but the change goes nowhere.
        if (mHandle == null) {
            return;
        }
        if (buttonView.getId() == R.id.switch_camera) {
            mHandle.onItemClick("camera", isChecked);
        } else if (buttonView.getId() == R.id.switch_location) {
            mHandle.onItemClick("location", isChecked);
        } else if (buttonView.getId() == R.id.switch_record) {
            mHandle.onItemClick("record", isChecked);
        } else if (buttonView.getId() == R.id.switch_save) {
            mHandle.onItemClick("writePhotosAlbum", isChecked);
        } else if (buttonView.getId() == R.id.switch_user_info) {
            mHandle.onItemClick("userInfo", isChecked);
        }
    }
    public void setSettingHandle(InstantGamePermissionManager.DialogListHandle handle){
        mHandle = handle;
    }


}
