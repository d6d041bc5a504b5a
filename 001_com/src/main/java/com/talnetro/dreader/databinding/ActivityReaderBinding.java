package com.talnetro.dreader.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.databinding.LayoutBinding;
import com.talnetro.readerview.reader.PageView;

/**
 * Binding of the reader layout dy_activity_reader, as data binding generates it: the drawer and
 * its catalog, the page view, the add-shelf header, the bottom ad place, the page-mode tip and the
 * bindings of its included menu bars, error view and reward envelope.
 */
public class ActivityReaderBinding extends LayoutBinding {
    public final DrawerLayout drawerLayout;
    public final View drawerContent;
    public final ReadSlideLayoutBinding catalogLayout;
    public final PageView pageView;
    public final View headerLayout;
    public final View headerContent;
    public final ImageView addShelfButton;
    public final ImageView modeImage;
    public final View bottomAdLayout;
    public final ViewGroup bottomAdContainer;
    public final TextView pageModeTip;
    public final ReaderHeaderBarBinding topBar;
    public final ReaderFooterBinding bottomMenu;
    public final ReaderErrorLayoutBinding errorLayout;
    public final DisturbRewardLayoutBinding disturbReward;

    public ActivityReaderBinding(DataBindingComponent component, View root) {
        super(component, root);
        drawerLayout = (DrawerLayout) root;
        drawerContent = root.findViewById(ResourceIds.Id.drawerContent);
        catalogLayout = new ReadSlideLayoutBinding(component, new View[]{((ViewGroup) drawerContent).getChildAt(0)});
        pageView = root.findViewById(ResourceIds.Id.pageView);
        headerLayout = root.findViewById(ResourceIds.Id.headerLayout);
        headerContent = root.findViewById(ResourceIds.Id.headerContent);
        addShelfButton = root.findViewById(ResourceIds.Id.addShelf);
        modeImage = root.findViewById(ResourceIds.Id.modeImage);
        bottomAdLayout = root.findViewById(ResourceIds.Id.bottomAdLayout);
        bottomAdContainer = root.findViewById(ResourceIds.Id.bottomAdContainer);
        pageModeTip = root.findViewById(ResourceIds.Id.pageModeTip);
        topBar = new ReaderHeaderBarBinding(component, root.findViewById(ResourceIds.Id.topBar));
        bottomMenu = new ReaderFooterBinding(component, root.findViewById(ResourceIds.Id.bottomMenu));
        errorLayout = new ReaderErrorLayoutBinding(component, root.findViewById(ResourceIds.Id.errorLayout));
        disturbReward = new DisturbRewardLayoutBinding(component, root.findViewById(ResourceIds.Id.disturbReward));
    }
}
