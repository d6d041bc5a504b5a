package com.talnetro.dreader.reader.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talnetro.dreader.base.server.model.ChapterM;
import com.talnetro.dreader.reader.server.model.ChapterChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The reader's catalog: the book's chapters in a list, the chapters with content in bold and the
 * current one selected; a tap asks the reader to open that chapter ("chapter_change"). The order
 * can be reversed while the catalog is not locked.
 */
public class ReaderPageFragment extends Fragment {
    private final List<ChapterM.Chapter> chapters = new ArrayList<>();
    private final List<String> cachedIds = new ArrayList<>();
    private boolean reversed;
    private ListView listView;
    private ArrayAdapter<ChapterM.Chapter> adapter;

    public String getTitle() {
        return "Catalog";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<ChapterM.Chapter>(inflater.getContext(), android.R.layout.simple_list_item_1, chapters) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                final TextView view = (TextView) super.getView(position, convertView, parent);
                final ChapterM.Chapter chapter = getItem(position);
                view.setText(chapter.name);
                view.setTypeface(null, cachedIds.contains(chapter.id) ? Typeface.BOLD : Typeface.NORMAL);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            final ChapterM.Chapter chapter = chapters.get(position);
            EventBus.getDefault().post(new ChapterChangeEvent("chapter_change", chapter.id, chapter.name));
        });
        return listView;
    }

    /** Shows the chapters; the cached indexes are positions in the book's order. */
    public void setChapters(List<ChapterM.Chapter> list, List<Integer> cachedIndexes) {
        chapters.clear();
        if (list != null) {
            chapters.addAll(list);
        }
        markCached(list, cachedIndexes);
        if (reversed) {
            Collections.reverse(chapters);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Marks the cached chapters and selects and scrolls to the chapter of the id. */
    public void scrollToChapter(List<Integer> cachedIndexes, String chapterId) {
        final List<ChapterM.Chapter> bookOrder = new ArrayList<>(chapters);
        if (reversed) {
            Collections.reverse(bookOrder);
        }
        markCached(bookOrder, cachedIndexes);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listView == null) {
            return;
        }
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).id.equals(chapterId)) {
                listView.setItemChecked(i, true);
                listView.setSelection(i);
                return;
            }
        }
    }

    /** Reverses the order unless locked; true when it did. */
    public boolean toggleOrder(boolean locked) {
        if (locked) {
            return false;
        }
        reversed = !reversed;
        Collections.reverse(chapters);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    private void markCached(List<ChapterM.Chapter> bookOrder, List<Integer> cachedIndexes) {
        cachedIds.clear();
        if (bookOrder == null || cachedIndexes == null) {
            return;
        }
        for (Integer index : cachedIndexes) {
            if (index >= 0 && index < bookOrder.size()) {
                cachedIds.add(bookOrder.get(index).id);
            }
        }
    }
}
