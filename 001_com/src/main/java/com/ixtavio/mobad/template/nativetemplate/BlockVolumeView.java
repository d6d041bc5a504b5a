/*
 * A feed ad's sound toggle: a RelativeLayout holding one TextView that shows a sound-on or
 * sound-off icon. The state is an int where 0 means off, 1 on and 2 hidden. render applies state
 * from outside, while a click flips 0 and 1, passes the new state to the title-bar volume
 * callback, redraws, and then reports to the action listener. The OS type given at construction
 * sets the icon size and margin.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;

/**
 * 信息流的音量view
 *
 */
public class BlockVolumeView extends RelativeLayout {
    private TextView mVolumeTv;
    /**
     * Set in initView to 20 for OS type 15 and 16 otherwise; used as both width and height.
     */
    private int VOLUME_HEIGHT_DP;
    // sound off
    private int mSoundOn = 0;
    private final int OS_TYPE;
    private IAdTemplate.ActionListener mListener;
    private BlockSmallTitleBar.BlockTitleBarVolumeCallback mBlockTitleBarVolumeCallback;

    public static BlockVolumeView createBlockVolumeView(Context context) {
        return new BlockVolumeView(context, 0);
    }

    public static BlockVolumeView createBlockVolumeView(Context context, int osType) {
        return new BlockVolumeView(context, osType);
    }

    public BlockVolumeView(Context context, int osType) {
        super(context);
        OS_TYPE = osType;
        initView();
    }

    private void initView() {
        mVolumeTv = new TextView(getContext());
        OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coords) {
                // Without a listener a click changes nothing. volumeClick runs first, so the
                // listener gets the new state: from 0 it becomes 1 and the flag passed is true.
                if (mListener != null) {
                    volumeClick();
                    mListener.onSoundClick(v, coords, mSoundOn == 1);
                }
            }
        };
        mVolumeTv.setOnClickListener(clickListener);
        mVolumeTv.setOnTouchListener(clickListener);
        mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_block_sound_off));

        // OS type 15 uses a larger icon without right margin
        VOLUME_HEIGHT_DP = OS_TYPE == 15 ? 20 : 16;
        // For example, OS type 15 gives a 20dp square with no margin; any other type gives 16dp
        // plus a 10dp right margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(), VOLUME_HEIGHT_DP), WinMgrTool.dip2px(getContext(), VOLUME_HEIGHT_DP));
        if (OS_TYPE != 15) {
            params.rightMargin = WinMgrTool.dip2px(getContext(), 10);
        }
        addView(mVolumeTv, params);
    }

    public void setBlockTitleBarVolumeCallback(BlockSmallTitleBar.BlockTitleBarVolumeCallback blockTitleBarVolumeCallback) {
        mBlockTitleBarVolumeCallback = blockTitleBarVolumeCallback;
    }

    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
    }

    public void render(int soundOn) {
        showSound(soundOn);
    }

    private void showSound(int soundOn) {
        if (mVolumeTv == null) {
            return;
        }
        // Repeated states are skipped. Because mSoundOn starts at 0 and initView already set the
        // off icon, a first render(0) does nothing.
        if (mSoundOn != soundOn) {
            mSoundOn = soundOn;
            // State 2 hides the view with GONE; switching back to 0 or 1 shows it again.
            mVolumeTv.setVisibility(VISIBLE);
            switch (mSoundOn) {
                case 0:
                    mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_block_sound_off));
                    break;
                case 1:
                // Any value other than 0 or 2 shows the on icon but is still stored as is, so
                // later clicks are ignored by volumeClick.
                default:
                    mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_block_sound_on));
                    break;
                case 2:
                    mVolumeTv.setVisibility(GONE);
                    break;
            }
        }
    }

    private void volumeClick() {
        int newSoundState = -1;
        // Only 0 and 1 toggle; state 2 or any other value returns before the callback or redraw.
        if(mSoundOn == 0){
            newSoundState = 1;
        }else if(mSoundOn == 1){
            newSoundState = 0;
        }else {
            return;
        }

        if (mBlockTitleBarVolumeCallback != null) {
            mBlockTitleBarVolumeCallback.setVideoVolume(newSoundState);
        }
        showSound(newSoundState);
    }

}
