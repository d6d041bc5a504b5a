/*
 * Callback contract for a video view: start, progress, two variants each of pause and resume,
 * clicks carrying coordinates, position and an AdClickArea, completion, and errors reported as a
 * string map.
 */
package com.ixtavio.mobad.ui.media;

import android.view.View;

import com.ixtavio.mobad.cmn.func.utils.AdClickArea;

import java.util.Map;

public interface IMediaListener {
    public void videoPlayStart(View view);
    public void videoPlayProgress(View view, long position);
    public void videoUserPlayResume();
    public void videoUserPlayPause(long position);
    public void videoPlayResume(View view, long position);
    public void videoPlayPause(View view, long position);
    public void videoClick(View view, int[] coordinate, long mPosition, AdClickArea area);
    public void videoPlayComplete(View view);
    public void videoPlayError(Map<String, String> map);

}
