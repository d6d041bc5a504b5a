/*
 * Shows the account's reading history as a vertical list, lets the user enter an edit mode to
 * select and delete records, and reports page shows, clicks and newly visible books. onCreate
 * builds the views and listeners, and every onResume shows the loading view and asks
 * BookRepository for the records, which come back through loadListener. That listener filters and
 * caps the results into books and reapplies the edit bar for the current editMode. The books list,
 * the selectedBooks list, the editMode flag and the select-all button's view tag (0 or 1) are the
 * shared state that the click handlers keep in step. Deleting works per book, either by clearing
 * the reading progress or by calling the delete-record API, and each finished call checks through
 * callback whether the list is now empty.
 */
package com.talnetro.dreader.readerrecord.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetro.base.view.IntentParams;
import com.talnetro.base.view.BaseActivity;
import com.talnetro.dreader.base.server.model.BookEntity;
import com.talnetro.dreader.base.server.repository.BookRepository;
import com.talnetro.dreader.databinding.ActivityReadRecordBinding;
import com.talnetro.dreader.readerrecord.server.RecordGatherId;
import com.talnetro.utils.utils.ToastUtils;
import com.google.gson.Gson;
import com.unicorn.common.thread.easythread.TaskCallback;
import com.unicorn.common.util.safe.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadRecordActivity extends BaseActivity implements View.OnClickListener {

    private ActivityReadRecordBinding binding;                     //阅读记录界面的binding

    /**
     * Filled only by loadListener: books without a latest read chapter are skipped and at most 200
     * are kept; deleteSelected removes entries from it.
     */
    private final ArrayList<BookEntity> books = new ArrayList<>();   //阅读记录的所有数据源

    private boolean editMode = false;       //编辑模式

    /**
     * Holds entries taken from books; select-all compares its size with books to decide the button
     * state.
     */
    private final ArrayList<BookEntity> selectedBooks = new ArrayList<>();       //选择的书籍

    private com.talnetro.dreader.readerrecord.view.ReadRecordAdapter adapter;

    private View headerView;            //列表的头部item

    private TextView headerText;            //列表的头部item的 编辑/完成

    private com.talnetro.dreader.detail.server.listener.DataListener<List<BookEntity>> loadListener;     //请求到阅读记录后的回调

    /**
     * Shared by every update and delete request in deleteSelected, so each successful call checks
     * the list again and shows the empty view once the last record has been removed.
     */
    private final TaskCallback callback = new TaskCallback() {

        @Override
        public void onStart(String s) {

        }

        @Override
        public void onSuccess(String s) {
            //检测列表为空，则显示空view
            if (CollectionUtils.isEmpty(books)) {
                showEmptyView();
            }
        }

        @Override
        public void onError(String s, Throwable throwable) {

        }

    };


    /**
     * Must run before the first onResume, which passes loadListener to the repository; onCreate
     * calls it for that reason.
     */
    private void initLoadListener() {
        //请求到阅读记录后的回调
        loadListener = new com.talnetro.dreader.detail.server.listener.DataListener<List<BookEntity>>() {
            @Override
            public void onSuccess(List<BookEntity> times) {
                // The list is rebuilt from scratch on each load, so records removed elsewhere do
                // not linger.
                books.clear();
                binding.loadingView.setVisibility(View.GONE);
                if (!CollectionUtils.isEmpty(times)) {
                    //过滤无阅读进度的书籍
                    for (BookEntity book : times) {
                        // Records with no latest read chapter have no progress to show and are
                        // dropped.
                        if (TextUtils.isEmpty(book.getLatestReadChapter())) {
                            continue;
                        }
                        // The cap is checked after adding, so the 200th kept book stops the loop;
                        // for example, 250 records with 10 empty chapters still yield exactly 200
                        // entries.
                        books.add(book);
                        //200本封顶
                        if (books.size() >= 200) {
                            break;
                        }
                    }
                    // Reapplies the current mode after a reload; in normal mode hideEditBar also
                    // clears any old selection and refreshes the adapter.
                    if (editMode) {
                        showEditBar();
                    } else {
                        hideEditBar();
                    }
                    // Exposure is reported after a 200 ms delay, so visible positions are read
                    // once the list has had time to lay out the new data.
                    new Handler().postDelayed(() -> reportVisibleBooks(), 200);
                    // Every record may have been filtered out, which leaves books empty even
                    // though the response was not.
                    if (CollectionUtils.isEmpty(books)) {
                        showEmptyView();
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onFailure() {
                // On failure only the loading view is hidden; books keeps whatever the last
                // successful load put in it.
                binding.loadingView.setVisibility(View.GONE);
            }
        };
    }

    private void initView() {
        initTitleBar();
        titleText.setText(com.talnetro.api.ResourceIds.String.readRecordTitle);
        titleText.setVisibility(View.VISIBLE);
        adapter = new com.talnetro.dreader.readerrecord.view.ReadRecordAdapter(this, books);
        headerView = getLayoutInflater().inflate(com.talnetro.api.ResourceIds.Layout.readRecordHeader, null, false);
        adapter.o(headerView);
        headerText = headerView.findViewById(com.talnetro.api.ResourceIds.Id.headerEdit);
        // The header's edit/done text is the only control that switches edit mode on; back and
        // deletion switch it off.
        headerText.setOnClickListener(v -> onHeaderClick(v));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Exposure is reported only when scrolling comes to rest, not on every scroll step.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //如果不滑动，就发送浏览记录
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleBooks();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Gives the select-all button a tag of 0 and disables the delete button with a count of 0
        // before any load.
        setButtonState(0);
        updateSelectCount(selectedBooks.size());
    }

    private void bindListeners() {
        // Depends on initView having created the adapter, which is why onCreate calls initView
        // first.
        adapter.setOnItemActionListener((view, id, position) -> onItemChildClick(view, id, position));
        binding.editBar.selectAllButton.setOnClickListener(this);
        binding.editBar.deleteButton.setOnClickListener(this);
    }

    //显示编辑栏
    private void showEditBar() {
        headerText.setText(com.talnetro.api.ResourceIds.String.done);
        binding.editBar.getRoot().setVisibility(View.VISIBLE);
        adapter.setEditMode(true);//显示check框
    }

    //显示空View
    private void showEmptyView() {
        binding.emptyView.getRoot().setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.editBar.getRoot().setVisibility(View.GONE);
        // The header is hidden too, so the edit/done control cannot be reached while the empty
        // view shows.
        headerView.setVisibility(View.GONE);
    }

    private void hideEditBar() {
        headerText.setText(com.talnetro.api.ResourceIds.String.edit);
        binding.editBar.getRoot().setVisibility(View.GONE);
        // Leaving edit mode always drops the selection, so a later edit session starts with
        // nothing selected.
        clearSelection();
        adapter.setEditMode(false);//隐藏check框
    }

    //启动阅读记录页
    public static void start(Context context, IntentParams params) {
        // The parameters travel under the "key_intent_params" extra.
        Intent i = new Intent(context, ReadRecordActivity.class);
        i.putExtra("key_intent_params", params);
        context.startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records are loaded again on every resume, so changes made in the reader show up when the
        // user comes back.
        binding.loadingView.setVisibility(View.VISIBLE);
        //请求阅读记录列表
        BookRepository.loadReadRecords(com.talnetro.dreader.account.server.model.AccountModel.getUserId(), loadListener);
        com.talnetro.dreader.readerrecord.server.ReadRecordReporter.reportPageShow(getPageName());
        // This call runs before the new load returns, so it works on the adapter data already
        // present.
        reportVisibleBooks();
    }

    //头部item点击
    private void onHeaderClick(View view) {
        toggleEditMode();
    }

    //阅读记录列表childItem点击
    private void onItemChildClick(View view, int childId, int position) {
        // The list position is reduced by one before indexing the adapter data; a position beyond
        // the data, e.g. position 5 with 4 books, returns without doing anything.
        if (adapter.getData().size() <= position - 1) {
            return;
        }
        if (adapter.getItem(position - 1) == null) {
            return;
        }
        BookEntity book = adapter.getItem(position - 1);
        if (book == null) {
            return;
        }
        // Only child id 3 is handled; in edit mode it toggles selection, otherwise it opens the
        // book or shows a message.
        if (childId == 3) {
            if (editMode) {
                if (selectedBooks.contains(book)) {
                    selectedBooks.remove(book);
                    adapter.notifyDataSetChanged();
                    setButtonState(0);
                } else {
                    selectedBooks.add(book);
                    adapter.notifyDataSetChanged();
                    // Selecting the last unselected book switches the button to state 1; for
                    // example, with 3 books and 2 selected, selecting the third makes both sizes
                    // 3.
                    if (selectedBooks.size() == books.size()) {
                        setButtonState(1);
                    } else {
                        setButtonState(0);
                    }
                }
                // The delete button label and enabled state follow the new count after either
                // branch.
                updateSelectCount(selectedBooks.size());
            } else {
                //书籍不可用时，点击提示
                if (book.getIsAvailable() == 1) {
                    // An availability value of 1 only shows the unavailable message and does not
                    // open the book.
                    ToastUtils.show(this, com.talnetro.api.ResourceIds.String.bookUnavailable);
                } else {//进入阅读器
                    // The click is reported before the reader opens, using the same page name as
                    // the other reports.
                    com.talnetro.dreader.readerrecord.server.ReadRecordReporter.reportClick(book.getId(), book.getName(), getPageName());
                    com.talnetro.dreader.util.ReaderUtils.openBook(this, book, "", from, getIntentParams());
                }
            }
        }
    }

    //点击 编辑/完成 切换 编辑/完成 的状态
    private void toggleEditMode() {
        // Keeps editMode and the edit bar in step; every mode change in this class goes through
        // here.
        if (editMode) {
            editMode = false;
            hideEditBar();
        } else {
            editMode = true;
            showEditBar();
        }
    }

    //取消删除，关闭对话框
    private static void dismissDialog(com.talnetro.widget.CommonDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.talnetro.api.ResourceIds.Id.selectAllButton) {
            // The current state is read from the button's tag, which getButtonState sets to 0 if
            // it is missing.
            if (getButtonState() == 0) {//全选
                setButtonState(1);
                selectAll();
            } else {
                setButtonState(0);//取消选择
                clearSelection();
            }
        } else if (id == com.talnetro.api.ResourceIds.Id.deleteButton) {
            showConfirmDialog();
        }
    }

    private void clearSelection() {
        selectedBooks.clear();
        binding.editBar.selectAllButton.setText(com.talnetro.api.ResourceIds.String.selectAll);
        updateSelectCount(selectedBooks.size());
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // An empty selection returns early and stays in edit mode.
        if (CollectionUtils.isEmpty(selectedBooks)) {
            return;
        }

        // The loop has to finish before toggleEditMode runs, because leaving edit mode clears
        // selectedBooks.
        for (BookEntity b : selectedBooks) {
            //从数据源中删除
            for (BookEntity b1 : books) {
                // Matches by id, not by reference, and removes only the first match; the break
                // also stops iterating books right after it is changed.
                if (b1.getId().equals(b.getId())) {
                    books.remove(b1);
                    break;
                }
            }
            //如果书籍已经加入书架
            if (b.isAddToShelf()) {
                // A book that is on the shelf keeps its record, so only its reading progress is
                // reset and saved through BookRepository.updateBook.
                b.setLatestReadChapterId(null);
                b.setLatestReadChapter(null);
                b.setLatestReadPage(0);
                b.setLatestReadChapterIndex(0);
                b.setReadProgressPercent("");
                b.setTextNumberPositionHistory(-100);
                BookRepository.updateBook(b, callback);
            } else {//书籍没有加入书架
                //调用接口删除阅读记录
                BookRepository.deleteReadRecord(com.talnetro.dreader.account.server.model.AccountModel.getUserId(), b.getId(), b.getSourceId(), callback);
            }
        }
        // Called only from edit mode, so this turns edit mode off, hides the bar and clears the
        // selection.
        toggleEditMode();
        adapter.notifyDataSetChanged();
    }

    private void showConfirmDialog() {
        com.talnetro.widget.CommonDialog dialog = new com.talnetro.widget.CommonDialog(this, com.talnetro.api.ResourceIds.Layout.deleteConfirmDialog);
        dialog.setClickListener(com.talnetro.api.ResourceIds.Id.dialogCancel, v -> dismissDialog(dialog, v));
        dialog.setClickListener(com.talnetro.api.ResourceIds.Id.dialogConfirm, v -> {
            onConfirmDelete(dialog, v);
        });
        dialog.show();
    }

    private void onConfirmDelete(com.talnetro.widget.CommonDialog dialog, View view) {
        dialog.dismiss();
        // The dialog is dismissed first, then deletion runs on the current selection.
        deleteSelected();
    }

    private void selectAll() {
        // Null entries and books already selected are skipped, so pressing select-all twice adds
        // no duplicates.
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i) == null) {
                continue;
            }
            if (selectedBooks.contains(books.get(i))) {
                continue;
            }
            selectedBooks.add(books.get(i));
        }
        binding.editBar.selectAllButton.setText(com.talnetro.api.ResourceIds.String.cancelSelect);
        updateSelectCount(selectedBooks.size());
        adapter.notifyDataSetChanged();
    }

    private void updateSelectCount(int count) {
        TextView buttonView = binding.editBar.deleteButton;
        // A count of 0 disables the delete button and gives it the disabled colour; both branches
        // show the count in the label.
        if (count > 0) {
            buttonView.setEnabled(true);
            binding.editBar.deleteButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, com.talnetro.api.ResourceIds.Color.deleteEnabled));
            binding.editBar.deleteButton.setText(String.format(getString(com.talnetro.api.ResourceIds.String.deleteCountFormat), count));
        } else {
            buttonView.setEnabled(false);
            binding.editBar.deleteButton.setText(String.format(getString(com.talnetro.api.ResourceIds.String.deleteCountFormat), count));
            binding.editBar.deleteButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, com.talnetro.api.ResourceIds.Color.deleteDisabled));
        }
    }

    //全选按钮的记录状态。用于判断总体的选中状态，和按钮文字的显示
    // 0、未全选，按钮显示"全选"
    // 1、已全选，按钮显示"取消选择"
    private void setButtonState(int state) {
        // The state is stored in the view tag as an Integer; getButtonState reads it back by
        // unboxing.
        binding.editBar.selectAllButton.setTag(state);
        if (state == 1) {
            binding.editBar.selectAllButton.setText(com.talnetro.api.ResourceIds.String.cancelSelect);
        } else {
            binding.editBar.selectAllButton.setText(com.talnetro.api.ResourceIds.String.selectAll);
        }
    }

    /**
     * 上报当前可见书籍的id和书名
     */
    private void reportVisibleBooks() {
        // Does nothing before initView has created the adapter or while its data is empty.
        if (adapter != null) {
            if (!CollectionUtils.isEmpty(adapter.getData())) {
                ArrayList<BookEntity> books = (ArrayList<BookEntity>) adapter.getData();
                LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
                // Visible positions are shifted down by one to match data indexes; positions 0 to
                // 4 on screen give indexes -1 to 3, so books 0 to 3 count as visible.
                int firstIndex = layoutManager.findFirstVisibleItemPosition() - 1;
                int lastIndex = layoutManager.findLastVisibleItemPosition() - 1;
                ArrayList<RecordGatherId> visibleKeys = new ArrayList<>();
                for (int i = 0; i < books.size(); i++) {
                    BookEntity b = books.get(i);
                    if (b != null) {
                        if (i >= firstIndex && i <= lastIndex) {
                            // The in-screen flag makes a book report only once while it stays on
                            // screen.
                            if (!b.isInScreen()) {
                                RecordGatherId id = new RecordGatherId();
                                id.setId(b.getId());
                                id.setBookName(b.getName());
                                visibleKeys.add(id);
                                b.setInScreen(true);
                            }
                        } else {
                            // Books outside the visible range lose the flag, so they are reported
                            // again when they scroll back into view.
                            b.setInScreen(false);
                        }
                    }
                }
                // Visible books are sent as one JSON array of id and name, and nothing is sent
                // when no book newly appeared.
                if (!CollectionUtils.isEmpty(visibleKeys)) {
                    com.talnetro.dreader.readerrecord.server.ReadRecordReporter.reportExposure(new Gson().toJson(visibleKeys), getPageName());
                }
            }
        }
    }

    /**
     * Returns the ids of non-null selected books in the order they were selected, and an empty
     * list when nothing is selected.
     */
    public ArrayList<String> getSelectedIds() {
        ArrayList<String> bookIds = new ArrayList<>();
        for (BookEntity b : selectedBooks) {
            if (b == null) {
                continue;
            }
            bookIds.add(b.getId());
        }
        return bookIds;
    }

    private int getButtonState() {
        // Falls back to state 0 when no tag has been set yet, so the cast below never unboxes
        // null.
        if (binding.editBar.selectAllButton.getTag() == null) {
            setButtonState(0);
        }
        return (int) binding.editBar.selectAllButton.getTag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, and initView reads from binding, so the layout must be set first.
        binding = androidx.databinding.DataBindingUtil.setContentView(this, com.talnetro.api.ResourceIds.Layout.activityReadRecord);
        from = "";
        initView();
        bindListeners();
        initLoadListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode back only leaves edit mode and returns false without calling super, so the
        // activity stays open; otherwise normal handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            toggleEditMode();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
