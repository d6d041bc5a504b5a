package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nearme.instant.quickgame.R;

import java.util.List;

/**
 * Binds the quick-game card's games (or its coloured placeholders) to item views. Icon loads pause
 * while the list scrolls and resume when it rests.
 */
public class QuickGameCardAdapter extends RecyclerView.Adapter<QuickGameCardAdapter.CardHolder> {
    private final Context context;
    private final List<CardData> data;
    private CardClickListener clickListener;
    private boolean scrolling;
    private boolean scrollDown;

    public QuickGameCardAdapter(Context context, List<CardData> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnCardClickListener(CardClickListener listener) {
        this.clickListener = listener;
    }

    public void setScrolling(boolean scrolling) {
        if (this.scrolling == scrolling) {
            return;
        }
        this.scrolling = scrolling;
        if (scrolling) {
            Glide.with(context).pauseRequests();
        } else {
            Glide.with(context).resumeRequests();
        }
    }

    /** Remembers the last scroll direction (true: down); nothing in the card reads it back. */
    public void setScrollDown(boolean scrollDown) {
        this.scrollDown = scrollDown;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_quick_game_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        CardData card = data.get(position);
        holder.name.setText(card.getName());
        if (card.getIconUrl() == null) {
            holder.icon.setImageDrawable(null);
            holder.icon.setBackgroundColor(card.getBgColor());
        } else {
            holder.icon.setBackgroundColor(card.getDominantColor());
            Glide.with(context).load(card.getIconUrl()).into(holder.icon);
        }
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (clickListener != null && index != RecyclerView.NO_POSITION) {
                clickListener.onCardClick(v, index, data.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        CardHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.cardView);
            name = itemView.findViewById(R.id.tvCardName);
        }
    }
}
