package com.ixtavio.mobad.ui.feedback.view;

/**
 * Told what the user does on a feedback panel: picks a reason (its FeedBackTag tag) or cancels.
 */
public interface IFeedBackViewListener {

    void onItemClick(int tag);

    void onClose();
}
