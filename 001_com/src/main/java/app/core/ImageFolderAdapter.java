package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.instant.common.utils.LogUtility;

import java.io.IOException;
import java.util.List;

import org.brivirel.webappdynamic.R;

/**
 * The rows of ImageFolderPopup2: each folder's cover (its first image, through the picker's image
 * loader), its name and its image count; the row of the selected folder is marked selected.
 */
public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.FolderHolder> {
    public Context context;
    public List<ImageFolder> folders;
    public int selectedIndex;

    public ImageFolderAdapter(Context context, List<ImageFolder> folders, int selectedIndex) {
        this.context = context;
        this.folders = folders;
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        ImageFolder folder = folders.get(position);
        holder.name.setText(folder.name);
        // chosen here: the count alone, as a number
        holder.size.setText(String.valueOf(folder.images.size()));
        holder.cover.setImageDrawable(null);
        if (!folder.images.isEmpty()) {
            try {
                ImageLoaderManager.getInstance().getImageLoader().loadPreImage(holder.cover, folder.images.get(0).getPath());
            } catch (IOException e) {
                LogUtility.e("ImageFolderAdapter", "cover of " + folder.name + " not loaded", e);
            }
        }
        holder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView name;
        public final TextView size;

        public FolderHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_item_imageCover);
            name = itemView.findViewById(R.id.tv_item_folderName);
            size = itemView.findViewById(R.id.tv_item_imageSize);
        }
    }
}
