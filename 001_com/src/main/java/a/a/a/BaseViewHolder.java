package a.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item's holder; its subclasses look up the item's views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
