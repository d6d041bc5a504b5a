/*
 * Shows a list of image folders in a focusable popup that spans the full screen width and 60% of
 * the screen height. The constructor stores the context and folder list, then initView inflates
 * the layout, attaches an ImageFolderAdapter in mode 0 to a vertical RecyclerView, and passes the
 * view on to configureWindow. Callers reach the adapter through getAdapter.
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

public class ImageFolderPopup2 extends PopupWindow {

    public static final int ADAPTER_MODE_DEFAULT = 0;
    public Context context;
    public List<ImageFolder> folders;
    public ImageFolderAdapter adapter;
    public RecyclerView folderList;


    public ImageFolderPopup2(Context context, List<ImageFolder> folders) {
        this.context = context;
        this.folders = folders;
        // initView reads context and folders, so both must be assigned before this call.
        initView();
    }

    public ImageFolderAdapter getAdapter() {
        return adapter;
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_image_folders, null);
        folderList = view.findViewById(R.id.rv_main_image_folders);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ImageFolderAdapter(context, folders, ADAPTER_MODE_DEFAULT);
        folderList.setAdapter(adapter);
        configureWindow(view);
    }

    public final void configureWindow(View view) {
        setContentView(view);
        int[] screenSize = CommonUtils2.getScreenSize(context);
        setWidth(screenSize[0]);
        // Example: a 1080x2340 screen gives a 1080x1404 popup; the cast drops any fractional part.
        setHeight((int) (screenSize[1] * 0.6));
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the window dismisses it; returning false lets the popup still
                // handle every event as usual.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    dismiss();
                }
                return false;
            }
        });
    }

}
