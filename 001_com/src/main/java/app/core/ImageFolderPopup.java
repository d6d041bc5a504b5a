/*
 * Popup that lists image folders in a vertical RecyclerView. The constructor stores the context
 * and folder list, then inflates the layout, binds an adapter and sizes the window to the full
 * screen width and 60% of the screen height. A touch outside the popup dismisses it.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.brivirel.webappdynamic.R;

public class ImageFolderPopup extends PopupWindow {

    public final static int DEFAULT_VALUE = 0;

    public Context context;
    public RecyclerView recyclerView;
    public List<ImageFolder> folders;
    public ImageFolderAdapter adapter;

    public ImageFolderAdapter getAdapter() {
        return adapter;
    }

    public ImageFolderPopup(Context context, List<ImageFolder> folders) {
        this.context = context;
        this.folders = folders;
        // initView reads context and folders, so both fields must be assigned first.
        initView();
    }

    public final void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_image_folders, null);
        recyclerView = contentView.findViewById(R.id.rv_main_image_folders);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ImageFolderAdapter(context, folders, DEFAULT_VALUE);
        recyclerView.setAdapter(adapter);
        initWindow(contentView);
    }

    public final void initWindow(View contentView) {
        setContentView(contentView);
        int[] screen = DisplayUtil.getScreenSize(context);
        setWidth(screen[0]);
        // For example, a 1920-pixel-tall screen gives 1152; the int cast truncates any fraction.
        setHeight((int) (screen[1] * 0.6));
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false in both branches, so the event is never consumed and PopupWindow's
                // own handling still runs after the dismiss.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return false;
                }
                return false;
            }
        });
    }

}
