package com.talnetro.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.api.TalnetroMLog;
import com.talnetro.base.view.IntentParams;
import com.talnetro.base.view.IntentParamsHolder;
import com.talnetro.dreader.databinding.LoadingErrorLayoutBinding;

/**
 * Base of the module's home screens, which load their content from the module's servers: it holds
 * the IntentParams its host gave it ("key_intent_params") and, as a load fails, shows the loading
 * error view, whose retry loads again. The servers are not in the tree, so every load fails.
 */
public abstract class ContentErrorFragment extends Fragment implements IntentParamsHolder {
    protected static <T extends Fragment> T withParams(T fragment, IntentParams params) {
        final Bundle args = new Bundle();
        args.putSerializable("key_intent_params", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IntentParams getParams() {
        return getArguments() == null ? null : (IntentParams) getArguments().getSerializable("key_intent_params");
    }

    /** The content's name in the log. */
    protected abstract String contentName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final LoadingErrorLayoutBinding error = DataBindingUtil.inflate(inflater, ResourceIds.Layout.dy_loading_error_layout, container, false);
        error.retryButton.setOnClickListener(v -> load(error));
        load(error);
        return error.getRoot();
    }

    private void load(LoadingErrorLayoutBinding error) {
        TalnetroMLog.error("no server for the " + contentName());
        error.errorText.setText(ResourceIds.String.loadFailed);
    }
}
