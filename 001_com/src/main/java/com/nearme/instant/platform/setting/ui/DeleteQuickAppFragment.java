/*
 * Shows recently used quick apps as a checkable list and deletes the ones the user selects. Each
 * resume reloads history on the io executor, filters it, and then builds a fresh
 * DeleteQuickAppAdapter on the UI executor. The adapter reports back through adapterCallback:
 * selection changes update the title, the select-all label and the delete button, and a finished
 * deletion dismisses the progress dialog and calls the host's onFinish. The host activity must
 * implement OnFragmentInteractionListener. selectionMap is shared between the adapter and the
 * loader so that checked states survive a reload.
 */
package com.nearme.instant.platform.setting.ui;

import app.core.DarkModeUtil;
import app.core.QuickAppHistoryItem;
import app.core.HistoryProvider;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.dialog.COUIRotatingDialogBuilder;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.setting.R;
import com.nearme.instant.runtime.COUICustomDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.GridUtil;
import org.brivirel.runtime.ProviderManager;

public class DeleteQuickAppFragment extends Fragment {

  private static final String TAG = "DeleteQuickAppFragment";
  /**
   * Maps package name to checked state. It is replaced by the adapter's map on each selection
   * change, read during reload to restore checks, and handed to every new adapter.
   */
  private Map<String, Boolean> selectionMap = new HashMap<>();
  /**
   * Built once in the constructor and attached to every adapter that setupAdapter creates.
   */
  private DeleteQuickAppAdapter.SelectionListener adapterCallback;
  private RecyclerView recyclerView;
  private TextView cancelView;
  private TextView selectAllView;
  private View deleteView;
  private TextView titleView;
  private View container;
  private ArrayList<QuickAppHistoryItem> quickApps;
  /**
   * Filled on the io thread; loadData hands it to the UI post through a final local so the post
   * sees the list from its own load.
   */
  private ArrayList<QuickAppHistoryItem> loadingApps;
  private AlertDialog progressDialog;
  /**
   * Read from the "system_scene" argument and false when absent; on non-normal screens it picks
   * parent-width versus content-width sizing.
   */
  private boolean systemScene = false;
  private ImageView deleteImage;
  private TextView deleteText;
  private OnFragmentInteractionListener listener;
  /**
   * Set in onAttach and cleared in onDetach; both callbacks check it and context before touching
   * resources or views.
   */
  private boolean attached;
  private Context context;

  public DeleteQuickAppFragment() {
    adapterCallback = new DeleteQuickAppAdapter.SelectionListener() {
      @Override
      public void onSelectionChanged(int size, Map<String, Boolean> data) {
        if (!attached || context == null) {
          return;
        }
        if (data != null) {
          setSelectionMap(data);
        }
        try {
          // With 3 apps listed, size 3 shows the plural title for 3 and switches the label to
          // cancel-select-all, while size 2 shows select-all.
          if (size > 0) {
            titleView
                .setText(
                    String.format(
                        getResources()
                            .getQuantityString(R.plurals.delete_title, size),
                        size));
            if (size == quickApps.size()) {
              selectAllView.setText(R.string.setting_cancel_select_all);
            } else {
              selectAllView.setText(R.string.setting_select_all);
            }
            // Clickable only while something is checked, so a tap on the gray delete button does
            // nothing when nothing is selected.
            deleteView.setFocusable(true);
            deleteView.setClickable(true);
            deleteImage.setImageResource(
                    DarkModeUtil.isDarkMode() ? R.drawable.delete_confirm_dark : R.drawable.delete_confirm);
            deleteText.setTextColor(getResources().getColor(R.color.color_delete_confirm));
          } else {
            titleView.setText(R.string.setting_select_tiele);
            selectAllView.setText(R.string.setting_select_all);
            deleteView.setFocusable(false);
            deleteView.setClickable(false);
            deleteImage.setImageResource(
                    DarkModeUtil.isDarkMode() ? R.drawable.delete_gray_dark : R.drawable.delete_gray);
            deleteText.setTextColor(getResources().getColor(R.color.color_delete_gray));
          }
        } catch (Exception e) {
          LogUtility.e(TAG, "Fragment not attached when updating UI");
        }
      }

      @Override
      public void onDataChanged() {
        // Even when detached, the host is still told to finish so the screen does not stay open.
        if (!attached || context == null) {
          if (listener != null) {
            listener.onFinish();
          }
          return;
        }
        try {
          // Closes the spinner that performDelete opened before the asynchronous delete started.
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          deleteImage.setImageResource(
                  DarkModeUtil.isDarkMode() ? R.drawable.delete_gray_dark : R.drawable.delete_gray);
          deleteText.setTextColor(getResources().getColor(R.color.color_delete_gray));
          listener.onFinish();
        } catch (Exception e) {
          LogUtility.e(TAG, "Fragment not attached when completing deletion");
        }
      }
    };
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    attached = true;
    // A host that does not implement the listener fails fast here, because cancel and delete
    // completion both rely on it.
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(
          context + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      systemScene = arguments.getBoolean("system_scene");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_delete_quick_app, container, false);
    initView(view);
    applyNavigationBarColor();
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Resets the selection map and detaches the adapter so they are not held past the view.
    selectionMap = new HashMap<>();
    if (recyclerView != null) {
      recyclerView.setAdapter(null);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    attached = false;
    context = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume picks up history changes, while selectionMap keeps the earlier
    // checks.
    refreshData();
  }

  private void initView(View rootView) {
    container = rootView.findViewById(R.id.setting_delete_quickapp);
    recyclerView = rootView.findViewById(R.id.delete_quick_qpp);
    cancelView = rootView.findViewById(R.id.delete_cancel);
    selectAllView = rootView.findViewById(R.id.delete_all_check);
    deleteView = rootView.findViewById(R.id.delete);
    deleteImage = rootView.findViewById(R.id.delete_image);
    deleteText = rootView.findViewById(R.id.delete_tv);
    titleView = rootView.findViewById(R.id.delete_title);
    if (!GridUtil.getInstance().isNormalScreen()) {
      if (systemScene) {
        GridUtil.getInstance().setParentContentWidth(context, container);
      } else {
        GridUtil.getInstance().setContentWidth(context, container);
      }
    }
    // Starts gray to match the zero-selection state, before any callback arrives.
    deleteImage.setImageResource(
            DarkModeUtil.isDarkMode() ? R.drawable.delete_gray_dark : R.drawable.delete_gray);
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onFinish();
      }
    });
    selectAllView.setOnClickListener(v -> onSelectAllClick(v));
    deleteView.setOnClickListener(v -> onDeleteClick(v));
  }

  private void refreshData() {
    loadInBackground();
  }

  private void applyNavigationBarColor() {
    getActivity().getWindow().setNavigationBarColor(
          getResources().getColor(R.color.color_shape_bg));
  }

  /**
   * The action is chosen from the current label: if it reads select-all, every item is checked,
   * otherwise every item is unchecked. onSelectionChanged also rewrites this label, so the text is
   * what keeps the toggle in step.
   */
  private void onSelectAllClick(View v) {
    if (recyclerView != null) {
      final DeleteQuickAppAdapter adapter = (DeleteQuickAppAdapter) recyclerView.getAdapter();
      if (selectAllView.getText().equals(getString(R.string.setting_select_all))) {
        adapter.setAllChecked(true);
        selectAllView.setText(R.string.setting_cancel_select_all);
      } else {
        adapter.setAllChecked(false);
        selectAllView.setText(R.string.setting_select_all);
      }
    }
  }

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * An empty selection opens no dialog. Otherwise the dialog title uses the plural form for the
   * count, so 2 selected items give the two-item wording.
   */
  private void onDeleteClick(View v) {
    final DeleteQuickAppAdapter adapter = (DeleteQuickAppAdapter) recyclerView.getAdapter();
    List<QuickAppHistoryItem> items = adapter.getSelectedItems();
    if (items == null || items.isEmpty()) {
      return;
    }
    COUIAlertDialogBuilder builder = new COUICustomDialogBuilder(context);
    builder.setTitle(String.format(
        getResources().getQuantityString(R.plurals.dialog_delete_all_title, items.size()),
        items.size()));
    builder.setMessage(R.string.dialog_delete_message);
    builder.setNegativeButton(R.string.setting_cancel,
        (dialog, which) -> dismissDialog(dialog, which));
    builder.setPositiveButton(R.string.setting_delete,
        (dialog, which) -> performDelete(adapter, dialog, which));
    AlertDialog dialog = builder.show();
    // The positive button is recoloured only after show(), because the dialog's buttons exist only
    // once it has been created.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        .setTextColor(getResources().getColor(R.color.color_clean));
  }

  /**
   * The confirm dialog is replaced by a spinner, and the adapter deletes in the background; its
   * later onDataChanged callback closes the spinner and finishes the host.
   */
  private void performDelete(DeleteQuickAppAdapter adapter, DialogInterface dialog, int which) {
    dialog.dismiss();
    progressDialog = new COUIRotatingDialogBuilder(context, getString(R.string.setting_deleting)).show();
    adapter.deleteSelectedAsync();
  }

  private void setSelectionMap(Map<String, Boolean> data) {
    selectionMap = data;
  }

  private void loadInBackground() {
    Executors.io().execute(() -> loadData());
  }

  /**
   * Synchronized so that overlapping loads, for example from quick successive resumes, cannot
   * interleave their writes to loadingApps.
   */
  private synchronized void loadData() {
    loadingApps = new ArrayList<>();
    loadQuickApps();
    final ArrayList<QuickAppHistoryItem> loaded = loadingApps;
    Executors.ui().execute(() -> {
      quickApps = loaded;
      showQuickApps();
    });
  }

  private void loadQuickApps() {
    // Fetches entries from the provider registered as "history", passing 0 and Integer.MAX_VALUE.
    List<QuickAppHistoryItem> quickAppList =
        ((HistoryProvider) ProviderManager.getDefault().getProvider("history"))
            .queryRecentInfos(0, Integer.MAX_VALUE);
    for (QuickAppHistoryItem quickApp : quickAppList) {
      // only apps used within the last 30 days
      if (System.currentTimeMillis() - quickApp.getLastUsedTime()
          < 2592000000L && quickApp.getType() == 1) {
        // Only packages already in the map get their check overwritten; a null value counts as
        // unchecked.
        if (selectionMap.containsKey(quickApp.getPackageName())) {
          boolean selected = Boolean.TRUE.equals(selectionMap.get(quickApp.getPackageName()));
          quickApp.setChecked(selected);
        }
        loadingApps.add(quickApp);
      }
    }
  }

  private void showQuickApps() {
    setupAdapter();
  }

  /**
   * A new adapter is built for every load and shares selectionMap; the callback is attached after
   * the adapter is set.
   */
  private void setupAdapter() {
    DeleteQuickAppAdapter adapter
        = new DeleteQuickAppAdapter(quickApps, context, selectionMap);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    adapter.setSelectionListener(adapterCallback);
  }

  /**
   * The host implements this; onFinish is called on cancel, after a deletion completes, and when a
   * completion arrives while detached.
   */
  public interface OnFragmentInteractionListener {
    void onFinish();
  }
}
