/*
 * Shows a full-screen list of game permission toggles and sends the user's changes to a settings
 * handle. The constructor inflates the layout, hides every row and makes this dialog the click
 * listener of each checkbox. updatePermissions then reveals and sets only the rows named in its
 * map, while setPermissionChecked changes a box without touching visibility. Each click is turned
 * back into a Permission and its new checked state and passed to authHandle, so until
 * updatePermissions is called no row is visible.
 */
package com.nearme.instant.quickgame;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.nearme.instant.game.InstantGameHandle;

import java.util.Map;

public class GameAuthorityDialog extends Dialog implements View.OnClickListener {

    public CheckBox locationSwitch;
    public CheckBox recordSwitch;
    public CheckBox userInfoSwitch;

    public CheckBox cameraSwitch;
    public CheckBox saveSwitch;
    /**
     * Receives every toggle change; when it is null the dialog still shows and toggles its boxes
     * but reports nothing.
     */
    public InstantGameHandle.GameAuthoritySettingHandle authHandle;
    public RelativeLayout locationLayout;
    public RelativeLayout recordLayout;
    public RelativeLayout userInfoLayout;
    public RelativeLayout saveLayout;
    public RelativeLayout cameraLayout;

    public GameAuthorityDialog(@NonNull Context context, InstantGameHandle.GameAuthoritySettingHandle authHandle) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dialog_auth);
        this.authHandle = authHandle;


        locationLayout = findViewById(R.id.rl_location);
        recordLayout = findViewById(R.id.rl_record);
        userInfoLayout = findViewById(R.id.rl_user_info);
        saveLayout = findViewById(R.id.rl_save);
        cameraLayout = findViewById(R.id.rl_camera);

        // Rows start hidden so only permissions the caller passes to updatePermissions appear; a
        // permission absent from that map keeps its row GONE.
        locationLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.GONE);
        saveLayout.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.GONE);

        locationSwitch = findViewById(R.id.switch_location);
        recordSwitch = findViewById(R.id.switch_record);
        userInfoSwitch = findViewById(R.id.switch_user_info);
        saveSwitch = findViewById(R.id.switch_save);
        cameraSwitch = findViewById(R.id.switch_camera);

        locationSwitch.setOnClickListener(this);
        recordSwitch.setOnClickListener(this);
        userInfoSwitch.setOnClickListener(this);
        saveSwitch.setOnClickListener(this);
        cameraSwitch.setOnClickListener(this);
        // The back icon only dismisses; nothing is sent here because each change was already
        // reported when its box was clicked.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
    }



    /**
     * Reveals a row and sets its box; visibility is never reset to GONE here, so a later call with
     * a different map keeps earlier rows shown.
     */
    public final void setPermissionItem(boolean switchStat,RelativeLayout layout,CheckBox checkBox){
        layout.setVisibility(View.VISIBLE);
        checkBox.setChecked(switchStat);
    }

    public void updatePermissions(Map<InstantGameHandle.Permission, Boolean> map) {
        // Each key picks its row and box; for example {CAMERA=true, LOCATION=false} shows the
        // camera row checked and the location row unchecked, leaving the record, user-info and
        // save rows hidden. Keys outside the five handled values fall to default and are ignored.
        for (InstantGameHandle.Permission permission : map.keySet()) {
            Boolean state = map.get(permission);
            switch (permission) {
                case LOCATION:
                    setPermissionItem(state,locationLayout,locationSwitch);
                    break;
                case RECORD:
                    setPermissionItem(state,recordLayout,recordSwitch);
                    break;
                case USER_INFO:
                    setPermissionItem(state,userInfoLayout,userInfoSwitch);
                    break;
                case CAMERA:
                    setPermissionItem(state,cameraLayout,cameraSwitch);
                    break;
                case WRITE_PHOTOS_ALBUM:
                    setPermissionItem(state,saveLayout,saveSwitch);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets a box's state without revealing its row, so for a permission never passed to
     * updatePermissions the change is not visible; setChecked does not fire onClick, so nothing is
     * sent to authHandle.
     */
    public void setPermissionChecked(InstantGameHandle.Permission permission,boolean checked){
        switch (permission) {
            case LOCATION:
                locationSwitch.setChecked(checked);
                break;
            case RECORD:
                recordSwitch.setChecked(checked);
                break;
            case USER_INFO:
                userInfoSwitch.setChecked(checked);
                break;
            case CAMERA:
                cameraSwitch.setChecked(checked);
                break;
            case WRITE_PHOTOS_ALBUM:
                saveSwitch.setChecked(checked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if(authHandle == null) return;
        // A CheckBox toggles itself before its click listener runs, so isChecked() here already
        // holds the new value the user chose.
        if (view.getId() == R.id.switch_location) {
            authHandle.changePermission(InstantGameHandle.Permission.LOCATION,locationSwitch.isChecked());
        } else if (view.getId() == R.id.switch_record) {
            authHandle.changePermission(InstantGameHandle.Permission.RECORD,recordSwitch.isChecked());
        } else if (view.getId() == R.id.switch_user_info) {
            authHandle.changePermission(InstantGameHandle.Permission.USER_INFO,userInfoSwitch.isChecked());
        } else if (view.getId() == R.id.switch_save) {
            authHandle.changePermission(InstantGameHandle.Permission.WRITE_PHOTOS_ALBUM,saveSwitch.isChecked());
        } else if (view.getId() == R.id.switch_camera) {
            authHandle.changePermission(InstantGameHandle.Permission.CAMERA,cameraSwitch.isChecked());
        }
    }
}
