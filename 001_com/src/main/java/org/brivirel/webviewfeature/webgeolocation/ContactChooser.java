package org.brivirel.webviewfeature.webgeolocation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

/** A list of choices over the page; the chosen row's index goes to the listener. */
public class ContactChooser extends DialogFragment {
    public static final String TAG = "ContactChooser";
    public static final String KEY_ITEMS = "items";

    public OnItemClickListener listener;

    public static ContactChooser create(String[] items) {
        ContactChooser chooser = new ContactChooser();
        Bundle args = new Bundle();
        args.putStringArray(KEY_ITEMS, items);
        chooser.setArguments(args);
        return chooser;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(getArguments().getStringArray(KEY_ITEMS),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onItemClick(which);
                                }
                            }
                        })
                .create();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
