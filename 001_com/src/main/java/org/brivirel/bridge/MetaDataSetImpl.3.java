package org.brivirel.bridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.brivirel.widgets.A;
import org.brivirel.widgets.Bounce;
import org.brivirel.widgets.Div;
import org.brivirel.widgets.Image;
import org.brivirel.widgets.Option;
import org.brivirel.widgets.Popup;
import org.brivirel.widgets.QuickAppServiceButton;
import org.brivirel.widgets.Rating;
import org.brivirel.widgets.ReaderDiv;
import org.brivirel.widgets.Refresh;
import org.brivirel.widgets.Select;
import org.brivirel.widgets.ShareButton;
import org.brivirel.widgets.ShortcutButton;
import org.brivirel.widgets.SlideView;
import org.brivirel.widgets.Slider;
import org.brivirel.widgets.Span;
import org.brivirel.widgets.Stack;
import org.brivirel.widgets.Swiper;
import org.brivirel.widgets.Web;
import org.brivirel.widgets.ad.Ad;
import org.brivirel.widgets.ad.AdButton;
import org.brivirel.widgets.ad.AdClickArea;
import org.brivirel.widgets.ad.AdCustom;
import org.brivirel.widgets.canvas.Canvas;
import org.brivirel.widgets.drawer.Drawer;
import org.brivirel.widgets.drawer.DrawerNavigation;
import org.brivirel.widgets.input.Button;
import org.brivirel.widgets.input.CheckBox;
import org.brivirel.widgets.input.Edit;
import org.brivirel.widgets.input.EventButton;
import org.brivirel.widgets.input.Label;
import org.brivirel.widgets.input.Radio;
import org.brivirel.widgets.input.Switch;
import org.brivirel.widgets.input.TextArea;
import org.brivirel.widgets.list.ListItem;
import org.brivirel.widgets.map.CustomMarker;
import org.brivirel.widgets.picker.DatePicker;
import org.brivirel.widgets.picker.MultiPicker;
import org.brivirel.widgets.picker.TextPicker;
import org.brivirel.widgets.picker.TimePicker;
import org.brivirel.widgets.progress.CircularProgress;
import org.brivirel.widgets.progress.HorizontalProgress;
import org.brivirel.widgets.progress.RoundProgress;
import org.brivirel.widgets.refresh.Refresh2;
import org.brivirel.widgets.refresh.RefreshFooter;
import org.brivirel.widgets.refresh.RefreshHeader;
import org.brivirel.widgets.sectionlist.SectionGroup;
import org.brivirel.widgets.sectionlist.SectionHeader;
import org.brivirel.widgets.sectionlist.SectionItem;
import org.brivirel.widgets.sectionlist.SectionList;
import org.brivirel.widgets.subscribe.SubscribeButton;
import org.brivirel.widgets.tab.TabBar;
import org.brivirel.widgets.tab.TabContent;
import org.brivirel.widgets.tab.Tabs;
import org.brivirel.widgets.text.HtmlText;
import org.brivirel.widgets.text.Marquee;
import org.brivirel.widgets.text.RichText;
import org.brivirel.widgets.text.Text;
import org.brivirel.widgets.vap.AlphaVideo;
import org.brivirel.widgets.video.Video;
import org.brivirel.widgets.view.spine.Spine;

/**
 * Table of built-in components. Each entry links a markup tag name to the class that implements
 * it, plus optional type variants and the names of callable methods. The same tag name can map to
 * several classes, each told apart by its type string.
 */
public final class MetaDataSetImpl extends MetaDataSet {

    /**
     * Builds a new list on every call, in the order of the add calls below. Several tag names
     * appear more than once. "picker" has four entries (TextPicker, DatePicker, MultiPicker,
     * TimePicker) and "input" has five (Edit, CheckBox, Radio, EventButton, Button). "progress"
     * has three (CircularProgress, RoundProgress, HorizontalProgress), while "text" and
     * "ad-clickable-area" have two each. Nothing here merges or rejects repeated tags, so each
     * repeat becomes its own entry.
     */
    private List<Widget> initWidgetList() {
        List<Widget> tempWidgets = new ArrayList<>();
        // Every block reuses this one local variable, so each block must start with a new Widget.
        // If that step is missing, the following addMethod and addType calls change the previous
        // entry, which is already in the list. The later add then inserts that same object a
        // second time.
        Widget widget = new Widget("slide-view", SlideView.class);
        // Method names are plain strings, so the compiler cannot catch a misspelled or renamed
        // name. The same is true of the tag and type strings.
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("open");
        widget.addMethod("close");
        widget.addMethod("hideSecondaryConfirm");
        tempWidgets.add(widget);

        widget = new Widget("slider", Slider.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("rating", Rating.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // The four picker entries share one tag and differ only in their type string: "text",
        // "date", "multi-text" and "time". Every one of them passes "false" as the second
        // argument, so no picker entry is marked "true".
        widget = new Widget("picker", TextPicker.class);
        widget.addType("text", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("share-button", ShareButton.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("marquee", Marquee.class);
        widget.addMethod("pause");
        widget.addMethod("resume");
        widget.addMethod("start");
        widget.addMethod("stop");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("shortcut-button", ShortcutButton.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        // Registers focus, getBoundingClientRect and toTempFilePath, but not animate.
        widget = new Widget("custommarker", CustomMarker.class);
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("select", Select.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("progress", CircularProgress.class);
        widget.addType("circular", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // This is the only "input" entry with more than one type, and it registers seven. "text"
        // is the only one of them that passes "true". The other "input" classes each register a
        // single type, all with "false": checkbox, radio, eventbutton and button. This leaves
        // exactly one "true" among all "input" entries.
        widget = new Widget("input", Edit.class);
        widget.addType("text", "true");
        widget.addType("date", "false");
        widget.addType("time", "false");
        widget.addType("email", "false");
        widget.addType("number", "false");
        widget.addType("password", "false");
        widget.addType("tel", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        // "select" here is a method name on the input entry. It is a separate string from the
        // "select" tag registered earlier.
        widget.addMethod("select");
        widget.addMethod("setSelectionRange");
        widget.addMethod("getSelectionRange");
        tempWidgets.add(widget);

        widget = new Widget("progress", RoundProgress.class);
        widget.addType("round", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("setProgressPercentEffect");
        tempWidgets.add(widget);

        widget = new Widget("swiper", Swiper.class);
        widget.addMethod("swipeTo");
        widget.addMethod("swipeToSmooth");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Stack and video are the only entries here that list requestFullscreen. Only video also
        // lists exitFullscreen.
        widget = new Widget("stack", Stack.class);
        widget.addMethod("animate");
        widget.addMethod("requestFullscreen");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("div", Div.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("picker", DatePicker.class);
        widget.addType("date", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("picker", MultiPicker.class);
        widget.addType("multi-text", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        // Unlike most entries, this one and "video" below list neither animate nor toTempFilePath.
        widget = new Widget("alpha-video", AlphaVideo.class);
        widget.addMethod("play");
        widget.addMethod("stop");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("video", Video.class);
        widget.addMethod("start");
        widget.addMethod("pause");
        widget.addMethod("setCurrentTime");
        widget.addMethod("exitFullscreen");
        widget.addMethod("snapshot");
        widget.addMethod("requestFullscreen");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("progress", HorizontalProgress.class);
        // Of the three "progress" entries, this is the only one whose type passes "true". The
        // circular and round entries both pass "false".
        widget.addType("horizontal", "true");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("reader-div", ReaderDiv.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("goPrePage");
        widget.addMethod("goNextPage");
        widget.addMethod("preLoadPage");
        widget.addMethod("setContent");
        widget.addMethod("preLoadContent");
        widget.addMethod("setLineSpace");
        widget.addMethod("setPageColor");
        widget.addMethod("getPageContent");
        tempWidgets.add(widget);

        widget = new Widget("popup", Popup.class);
        widget.addMethod("animate");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("drawer-navigation", DrawerNavigation.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Separate from the "refresh" entry further down. Only this class declares the pull-down
        // and pull-up start and stop methods.
        widget = new Widget("refresh2", Refresh2.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("startPullDownRefresh");
        widget.addMethod("startPullUpRefresh");
        widget.addMethod("stopPullDownRefresh");
        widget.addMethod("stopPullUpRefresh");
        tempWidgets.add(widget);

        // CheckBox, Radio, EventButton and Button register the same four methods under the "input"
        // tag. Only Edit, the text variant, adds the selection methods (select, setSelectionRange,
        // getSelectionRange). textarea is the only other entry that has them.
        widget = new Widget("input", CheckBox.class);
        widget.addType("checkbox", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        // Registers neither methods nor types. AdClickArea, "ad-custom" and "ad" below are
        // registered the same bare way.
        widget = new Widget("bounce", Bounce.class);
        tempWidgets.add(widget);

        widget = new Widget("drawer", Drawer.class);
        widget.addMethod("openDrawer");
        widget.addMethod("closeDrawer");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("input", Radio.class);
        widget.addType("radio", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        // Written with the full package name, as the list class further down is. The simple name
        // List in this file already refers to java.util.List.
        widget = new Widget("map", org.brivirel.widgets.map.Map.class);
        widget.addMethod("getCenterLocation");
        widget.addMethod("translateMarker");
        widget.addMethod("moveToMyLocation");
        widget.addMethod("includePoints");
        widget.addMethod("getCoordType");
        widget.addMethod("convertCoord");
        widget.addMethod("getRegion");
        widget.addMethod("getScale");
        widget.addMethod("getSupportedCoordTypes");
        widget.addMethod("setIndoorEnable");
        widget.addMethod("switchIndoorFloor");
        widget.addMethod("setCompassPosition");
        widget.addMethod("setScalePosition");
        widget.addMethod("setZoomPosition");
        widget.addMethod("setMaxAndMinScaleLevel");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("section-header", SectionHeader.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("section-list", SectionList.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("scrollTo");
        tempWidgets.add(widget);

        // AdButton and AdClickArea share this tag. Only AdButton declares a type, and it registers
        // no methods. The string "button" is also a type of the "input" tag, but those two entries
        // sit under different tag names.
        widget = new Widget("ad-clickable-area", AdButton.class);
        widget.addType("button", "false");
        tempWidgets.add(widget);

        widget = new Widget("image", Image.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("startAnimation");
        widget.addMethod("stopAnimation");
        tempWidgets.add(widget);

        // The longest method set in the table. It omits animate and toTempFilePath, like the video
        // entries.
        widget = new Widget("spine", Spine.class);
        widget.addMethod("load");
        widget.addMethod("getAnimations");
        widget.addMethod("setAnimation");
        widget.addMethod("addAnimation");
        widget.addMethod("setEmptyAnimation");
        widget.addMethod("addEmptyAnimation");
        widget.addMethod("setEmptyAnimations");
        widget.addMethod("setupAnimation");
        widget.addMethod("clearAllAnimation");
        widget.addMethod("clearAnimation");
        widget.addMethod("getSkins");
        widget.addMethod("getDefaultSkin");
        widget.addMethod("setSkin");
        widget.addMethod("getDefaultMix");
        widget.addMethod("setDefaultMix");
        widget.addMethod("setMix");
        widget.addMethod("getMix");
        widget.addMethod("play");
        widget.addMethod("pause");
        widget.addMethod("isPlaying");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("text", HtmlText.class);
        widget.addType("html", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("section-item", SectionItem.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("refresh-header", RefreshHeader.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("switch", Switch.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("input", EventButton.class);
        widget.addType("eventbutton", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("ad-clickable-area", AdClickArea.class);
        tempWidgets.add(widget);

        widget = new Widget("list-item", ListItem.class);
        widget.addMethod("animate");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("picker", TimePicker.class);
        widget.addType("time", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("refresh-footer", RefreshFooter.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Lists neither getBoundingClientRect nor focus, which almost every other entry with
        // methods includes.
        widget = new Widget("qa-service-button", QuickAppServiceButton.class);
        widget.addMethod("getFollowState");
        widget.addMethod("success");
        widget.addMethod("fail");
        widget.addMethod("click");
        tempWidgets.add(widget);

        widget = new Widget("richtext", RichText.class);
        widget.addMethod("addContent");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("animate");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("tab-bar", TabBar.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Span and option below register focus as their only method.
        widget = new Widget("span", Span.class);
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("tabs", Tabs.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("label", Label.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("web", Web.class);
        widget.addMethod("reload");
        widget.addMethod("forward");
        widget.addMethod("back");
        widget.addMethod("canForward");
        widget.addMethod("canBack");
        widget.addMethod("postMessage");
        widget.addMethod("isSupportWebRTC");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Canvas also omits animate and keeps only toTempFilePath, getBoundingClientRect and
        // focus.
        widget = new Widget("canvas", Canvas.class);
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Shares the selection methods with the Edit "input" entry. It is registered under its own
        // tag name, with no type variants.
        widget = new Widget("textarea", TextArea.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("select");
        widget.addMethod("setSelectionRange");
        widget.addMethod("getSelectionRange");
        tempWidgets.add(widget);

        widget = new Widget("input", Button.class);
        widget.addType("button", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("option", Option.class);
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Like "section-list", this entry registers scrollTo. Only this entry registers expand.
        widget = new Widget("section-group", SectionGroup.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("expand");
        widget.addMethod("scrollTo");
        tempWidgets.add(widget);

        widget = new Widget("a", A.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("refresh", Refresh.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // This entry passes "true" for type "text". The other "text" entry, HtmlText, passes
        // "false" for type "html". Across every tag in this table, no tag has more than one "true"
        // type.
        widget = new Widget("text", Text.class);
        widget.addType("text", "true");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("subscribe-button", SubscribeButton.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        // Must be fully qualified: java.util.List is imported, so the simple name List here means
        // the collection type.
        widget = new Widget("list", org.brivirel.widgets.list.List.class);
        widget.addMethod("scrollTo");
        widget.addMethod("scrollBy");
        widget.addMethod("autoScrollBy");
        widget.addMethod("stopAutoScrollBy");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("setNeedShowMessage");
        widget.addMethod("setThumbAlwaysShow");
        widget.addMethod("setMessage");
        widget.addMethod("setThumbTopMargin");
        widget.addMethod("setThumbBottomMargin");
        widget.addMethod("isScrollerVisible");
        widget.addMethod("isScrollerDragging");
        widget.addMethod("enableScroller");
        tempWidgets.add(widget);

        widget = new Widget("ad-custom", AdCustom.class);
        tempWidgets.add(widget);

        widget = new Widget("ad", Ad.class);
        tempWidgets.add(widget);

        widget = new Widget("tab-content", TabContent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // The returned wrapper throws UnsupportedOperationException on add, remove or set. It is a
        // view over tempWidgets, but that list is never reachable elsewhere, so the set of entries
        // cannot change after return.
        return Collections.unmodifiableList(tempWidgets);
    }
}
