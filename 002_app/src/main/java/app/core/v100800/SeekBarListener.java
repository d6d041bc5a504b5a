/*
 * Seek bar listener shared by two kinds of view, chosen by kind. Kind 0 serves a slider: it
 * offsets progress, snaps user moves to a step, updates the component's value attribute and
 * schedules a change event 16 ms later. Other kinds serve a media controller: during a drag it
 * shows the target time and fires a seeking event, and on release it seeks the player, resumes
 * playback, refreshes the controls and fires a seeked event.
 */
package app.core.v100800;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

import org.brivirel.widgets.view.SliderView;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener{

    /**
     * 0 selects slider behavior and any other value selects media controller behavior; view must
     * be of the matching type for the casts below.
     */
    public final int kind;

    public final View view;

    public SeekBarListener(View view, int kind){
        this.kind = kind;
        this.view = view;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind){
            case 0: {
                SliderView sliderView = (SliderView) this.view;
                // e.g. progress 31 with q 10 gives 41.
                int newProgress = progress + sliderView.q;
                // A non-positive s is reset to 1, which disables snapping and keeps the division
                // below from being by zero.
                if(sliderView.s <= 0)
                    sliderView.s = 1;
                // Snapping applies only to user moves with s above 1; e.g. 41 with s 4 becomes
                // round(10.25) * 4 = 40, and the snapped value is posted to run later on the seek
                // bar's queue, outside this callback.
                if (sliderView.s > 1 && fromUser) {
                    newProgress =
                            Math.round(newProgress * 1.0f / sliderView.s) * sliderView.s;
                    seekBar.post(new PostedTask(this, seekBar, newProgress, 2));
                }
                ScanObserver callback = sliderView.u;
                if (callback != null) {
                    SliderCallback sliderCallback = (SliderCallback) callback;
                    // Only user moves write the value attribute; programmatic changes still
                    // schedule the change event.
                    if (fromUser) {
                        ((SliderComponent) sliderCallback.owner).updateAttribute(newProgress, "value");
                    }
                    SliderComponent component = (SliderComponent) sliderCallback.owner;
                    if (component.changeEventEnabled) {
                        Handler handler = ((SliderView) component.hostView).getHandler();
                        // Removing the pending task before reposting coalesces rapid moves:
                        // several changes within 16 ms yield one event carrying the last progress,
                        // since the same task object is overwritten each time.
                        if (handler != null) {
                            handler.removeCallbacks(((SliderComponent) sliderCallback.owner).changeEventTask);
                            ChangeEventTask task = ((SliderComponent) sliderCallback.owner).changeEventTask;
                            task.progress = newProgress;
                            task.fromUser = fromUser;
                            handler.postDelayed(task, 16L);
                        }
                    }
                }
                return;
            }
            default: {
                if (fromUser) {
                    // Maps progress to a position as duration / 1000 * progress; e.g. duration
                    // 120000 and progress 250 give 30000. Integer division drops the remainder
                    // first, so 120500 also gives 30000.
                    long fromPosition = ((MediaControllerView) this.view).player.getDuration() / 1000L * progress;
                    if (((MediaControllerView) this.view).currentTimeView != null) {
                        ((MediaControllerView) this.view)
                                .currentTimeView
                                .setText(TimeFormatter.formatDuration(fromPosition));
                    }
                    ControllerListener mPlayer = ((MediaControllerView) this.view).listener;
                    if (mPlayer != null) {
                        OnSeekingListener seekingListener =
                                ((VideoHolder) ((ControllerListenerAdapter) mPlayer).target).videoView.seekingListener;
                        if (seekingListener != null) {
                            SeekEventBridge bridge = (SeekEventBridge) seekingListener;
                            HashMap<String, Object> params = new HashMap<>();
                            // currenttime is the position divided by 1000 as a float; e.g. 30000
                            // becomes 30.0.
                            params.put("currenttime", fromPosition / 1000.0F);
                            VideoComponent component = bridge.component;
                            ComponentCallback2 componentCallback = component.callback;
                            int pageId = component.getPageId();
                            int ref = component.ref;
                            ((EventDispatcher) componentCallback).fireEvent(pageId, ref, "seeking", params, null);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (kind){
            case 0: {
                return;
            }
            // Marks the controller as dragging and removes pending message 2; onStopTrackingTouch
            // sends it again, so it is suspended for the length of a drag.
            default: {
                ((MediaControllerView) this.view).show(0);
                ((MediaControllerView) this.view).dragging = true;
                ((MediaControllerView) this.view).handler.removeMessages(2);
                return;
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind){
            case 0: {
                return;
            }
            default: {
                ((MediaControllerView) this.view).dragging = false;
                // Uses the same mapping as onProgressChanged, reading the final progress from the
                // seek bar.
                long newposition =
                        ((MediaControllerView) this.view).player.getDuration() / 1000L * seekBar.getProgress();
                ((MediaControllerView) this.view).player.seekTo(newposition);
                // A paused player is started, so releasing a drag always resumes playback.
                if (!((MediaControllerView) this.view).player.isPlaying()) {
                    ((MediaControllerView) this.view).player.start();
                }
                ((MediaControllerView) this.view).updateProgress();
                ((MediaControllerView) this.view).updatePausePlay();
                // show gets 3000 while playing and 0 otherwise, the same argument used when the
                // drag began.
                if (((MediaControllerView) this.view).player.isPlaying()) {
                    ((MediaControllerView) this.view).show(3000);
                } else {
                    ((MediaControllerView) this.view).show(0);
                }
                ((MediaControllerView) this.view).handler.sendEmptyMessage(2);
                // The seeked event carries the final position, converted to the same float form as
                // seeking.
                ControllerListener mPlayer12 = ((MediaControllerView) this.view).listener;
                if (mPlayer12 != null) {
                    OnSeekedListener seekedListener =
                            ((VideoHolder) ((ControllerListenerAdapter) mPlayer12).target).videoView.seekedListener;
                    if (seekedListener != null) {
                        SeekEventBridge bridge = (SeekEventBridge) seekedListener;
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("currenttime", newposition / 1000.0F);
                        VideoComponent component = bridge.component;
                        ComponentCallback2 componentCallback = component.callback;
                        int pageId = component.getPageId();
                        int ref = component.ref;
                        ((EventDispatcher) componentCallback).fireEvent(pageId, ref, "seeked", params, null);
                    }
                }
            }
        }
    }
}
