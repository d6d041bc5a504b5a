package com.talnetro.dreader.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.databinding.LayoutBinding;

/**
 * Binding of the reader layout dy_reader_footer, as data binding generates it: the bottom menu,
 * its chapter progress tip and bar, its chapter buttons and its settings row.
 */
public class ReaderFooterBinding extends LayoutBinding {
    public final View menuLayout;
    public final View progressTipLayout;
    public final TextView progressText;
    public final View revertButton;
    public final View previousChapterButton;
    public final SeekBar chapterSeekBar;
    public final View nextChapterButton;
    public final View catalogButton;
    public final View dayNightButton;
    public final View settingButton;
    public final View settingLayout;
    public final View fontDecreaseButton;
    public final View fontIncreaseButton;
    public final View moreSettingButton;
    public final View level10Button;
    public final View level15Button;
    public final View level20Button;
    public final View level25Button;

    public ReaderFooterBinding(DataBindingComponent component, View root) {
        super(component, root);
        menuLayout = root;
        progressTipLayout = root.findViewById(ResourceIds.Id.progressTipLayout);
        progressText = root.findViewById(ResourceIds.Id.progressText);
        revertButton = root.findViewById(ResourceIds.Id.revertProgress);
        previousChapterButton = root.findViewById(ResourceIds.Id.previousChapter);
        chapterSeekBar = root.findViewById(ResourceIds.Id.chapterSeekBar);
        nextChapterButton = root.findViewById(ResourceIds.Id.nextChapter);
        catalogButton = root.findViewById(ResourceIds.Id.catalog);
        dayNightButton = root.findViewById(ResourceIds.Id.dayNight);
        settingButton = root.findViewById(ResourceIds.Id.setting);
        settingLayout = root.findViewById(ResourceIds.Id.settingLayout);
        fontDecreaseButton = root.findViewById(ResourceIds.Id.fontDecrease);
        fontIncreaseButton = root.findViewById(ResourceIds.Id.fontIncrease);
        moreSettingButton = root.findViewById(ResourceIds.Id.moreSetting);
        level10Button = root.findViewById(ResourceIds.Id.level10);
        level15Button = root.findViewById(ResourceIds.Id.level15);
        level20Button = root.findViewById(ResourceIds.Id.level20);
        level25Button = root.findViewById(ResourceIds.Id.level25);
    }
}
