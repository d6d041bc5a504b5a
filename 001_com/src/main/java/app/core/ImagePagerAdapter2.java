/*
 * Pages through image items, showing each in a PinchImageView whose image is loaded from the
 * item's path. Views removed from the pager go into a pool and are reset before reuse, so new
 * views are created only when the pool is empty.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.List;

import org.brivirel.webviewapp.imagepicker.view.PinchImageView;

public class ImagePagerAdapter2 extends PagerAdapter {
        public List<ImageItem> items;
        public LinkedList<PinchImageView> recycledViews;
        public Context context;

    public ImagePagerAdapter2(Context context,List<ImageItem> items) {
            this.recycledViews = new LinkedList<>();
            this.context = context;
            this.items = items;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            PinchImageView imageView = (PinchImageView) object;
            container.removeView(imageView);
            recycledViews.add(imageView);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PinchImageView imageView;
            // Reused views are reset to clear their previous state before loading. A failing load
            // is only printed; the view is still added and returned as the page.
            if (recycledViews.size() > 0) {
                imageView = recycledViews.remove();
                imageView.reset();
            } else {
                imageView = new PinchImageView(context);
            }
            try {
                ImageLoaderManager.getInstance().getImageLoader().loadPreImage(imageView,items.get(position).getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own view, so identity comparison suffices.
            return view == object;
        }


    }
