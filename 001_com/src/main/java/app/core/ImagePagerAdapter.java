/*
 * Supplies a ViewPager with one PinchImageView per image path, using each view itself as the page
 * key. destroyItem detaches a page and queues its view. instantiateItem takes a queued view first
 * and builds a new one only when the queue is empty, then loads the image for that position and
 * adds the view to the container.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.brivirel.webviewapp.imagepicker.view.PinchImageView;

public class ImagePagerAdapter extends PagerAdapter {

    public LinkedList<PinchImageView> recycledViews = new LinkedList<>();

    public List<ImageItem> images;
    public Context context;

    public ImagePagerAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    /** Without a context the pages take their container's. */
    public ImagePagerAdapter() {
    }

    /** The pages of a preview, one image path or URI each. */
    public void setItems(ArrayList<String> paths) {
        images = new ArrayList<>();
        for (String path : paths) {
            images.add(new ImageItem(path));
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PinchImageView view  = (PinchImageView) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        // Null images, as after the no-argument constructor before setItems, count as zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        PinchImageView imageView;
        if(recycledViews.size()>0){
            imageView = recycledViews.remove();
            imageView.z();
        }else{
            imageView = new PinchImageView(context != null ? context : container.getContext());
        }
        // A failed image load is only logged. The view is still added, so the pager keeps a page
        // for that position.
        try {
            ImageLoaderManager.getInstance().getImageLoader().loadPreImage(imageView,images.get(position).getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(imageView);
        return imageView;
    }
}
