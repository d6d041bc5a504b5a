/*
 * Turns the server snippet model into view beans and offers layout helpers for the views that draw
 * them. format walks the snippet body, and formatComponent builds one subclass bean per known
 * component kind before applying the shared styles. The small get helpers map strings to colours,
 * gravity and alignment, and scale dp values to pixels. Pixel conversion and text size depend on
 * the static context stored by init: before init runs, every dp value converts to 0 and every text
 * size falls back to its default. The set helpers write margins and sizes onto an existing View's
 * layout params.
 */
package com.nearme.play.module.preview.components.dataformat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.instant.game.web.proto.snippet.Body;
import com.heytap.instant.game.web.proto.snippet.Snippet;
import com.heytap.instant.game.web.proto.snippet.component.CompStyles;
import com.heytap.instant.game.web.proto.snippet.component.Component;
import com.heytap.instant.game.web.proto.snippet.component.discuss.DiscussCompProps;
import com.heytap.instant.game.web.proto.snippet.component.discuss.DiscussComponent;
import com.heytap.instant.game.web.proto.snippet.component.divide.DividerComponent;
import com.heytap.instant.game.web.proto.snippet.component.image.ImageCompProps;
import com.heytap.instant.game.web.proto.snippet.component.image.ImageComponent;
import com.heytap.instant.game.web.proto.snippet.component.logo.LogoCompProps;
import com.heytap.instant.game.web.proto.snippet.component.logo.LogoComponent;
import com.heytap.instant.game.web.proto.snippet.component.text.TextCompProps;
import com.heytap.instant.game.web.proto.snippet.component.text.TextCompStyles;
import com.heytap.instant.game.web.proto.snippet.component.text.TextComponent;
import com.heytap.instant.game.web.proto.snippet.component.title.TitleCompProps;
import com.heytap.instant.game.web.proto.snippet.component.title.TitleComponent;
import com.nearme.play.log.QGLog;
import com.nearme.play.module.preview.components.bean.ArticleBean;
import com.nearme.play.module.preview.components.bean.BaseCompBean;
import com.nearme.play.module.preview.components.bean.DiscussCompBean;
import com.nearme.play.module.preview.components.bean.DividerCompBean;
import com.nearme.play.module.preview.components.bean.ImageCompBean;
import com.nearme.play.module.preview.components.bean.LogoCompBean;
import com.nearme.play.module.preview.components.bean.TextCompBean;
import com.nearme.play.module.preview.components.bean.TitleCompBean;
import com.nearme.play.module.preview.components.bean.UserDiscuss;
import com.nearme.play.sdk.common.ConvertionUtils;

import java.util.ArrayList;
import java.util.List;

public class ComponentDataFormatter {

    private static final String TAG = "ComponentDataFormatter";

    /**
     * Application context stored by init and read by dp2px and getTextSize; it is null until init
     * is called.
     */
    private static Context sContext;
    private static ComponentDataChecker sComponentDataChecker;

    /**
     * These default arrays are returned by reference from the helpers below, so writing into a
     * returned default changes it for every bean that received it.
     */
    public static final int[] DEFAULT_PADDING = new int[]{0, 0, 0, 0};
    public static final int[] DEFAULT_MARGIN = new int[]{0, 0, 0, 0};
    public static final float[] DEFAULT_CONNER_RADIUS = new float[]{0, 0, 0, 0};
    /**
     * Every text bean gets this as its text colour; no colour is read from the text styles.
     */
    public static final int INVALID_COLOR_INT = -1;
    public static final int INVALID_SIZE_INT = -1;
    public static final int INVALID_TEXT_SIZE_INT = -1;

    /**
     * Returns 0 when no context is set or when dp is 0 or negative, so negative margins or radii
     * collapse to 0 instead of being scaled. Only positive values go through
     * ConvertionUtils.dp2px.
     */
    private static int dp2px(int dp) {
        if (sContext != null && dp > 0) {
            return ConvertionUtils.dp2px(sContext, dp);
        }
        return 0;
    }

    /**
     * Converts each body component in order and skips those for which formatComponent returns
     * null. A null snippet, null body or null component list gives an empty list and leaves the
     * position at -1. The snippet is stored even when it is null.
     */
    public static ArticleBean format(Snippet article) {
        ArticleBean bean = new ArticleBean();
        List<BaseCompBean> compBeanList = new ArrayList<>();
        if (article != null) {
            Body<Component> body = article.getBody();
            if (body != null && body.getComponents() != null) {
                for (Component component : body.getComponents()) {
                    BaseCompBean baseCompBean = formatComponent(component);
                    if (baseCompBean != null) {
                        compBeanList.add(baseCompBean);
                        // Written after every add as size plus one: after the first bean it is 2,
                        // after the third it is 4.
                        bean.setLastCardBeanPosition(compBeanList.size() + 1);
                    }
                }
            }
        }
        bean.setSnippet(article);
        bean.setCompBeanList(compBeanList);
        return bean;
    }


    /**
     * Returns null for null input or for a kind not handled below. The type checks are separate
     * ifs rather than an else chain, so the last matching branch decides the bean. Missing props
     * or styles are either replaced by fresh empty objects or skipped, so fields keep their Java
     * defaults instead of throwing.
     */
    public static BaseCompBean formatComponent(Component component) {

        if (component == null ) {
            return null;
        }
        // Logged at warning level for every non-null component.
        QGLog.w(TAG, "formatComponent component "+component.getClass().getSimpleName());

        BaseCompBean baseCompBean = null;
        if (component instanceof TextComponent) {
            TextComponent textComponent = (TextComponent) component;
            TextCompBean textCompBean = new TextCompBean(textComponent);
            baseCompBean = textCompBean;
            TextCompProps textCompProps = textComponent.getProps();
            // With no props a fresh TextCompProps is used, so the getters below still run without
            // a null check.
            if (textCompProps == null) {
                textCompProps = new TextCompProps();
            }
            textCompBean.setText(textCompProps.getText());
            TextCompStyles styles = textComponent.getStyles();
            if (styles == null) {
                styles = new TextCompStyles();
            }
            textCompBean.setBold(styles.isBold());
            textCompBean.setTextColor(INVALID_COLOR_INT);
            textCompBean.setTextAlignment(getTextAlignmentInt(styles.getTextAlignment()));
            // A positive style size is kept as given, not converted to pixels, once init has run;
            // otherwise the size is 14.
            textCompBean.setTextSize(getTextSize(styles.getTextSize(), 14));
            // An empty or unparsable border colour becomes 0.
            textCompBean.setBorderColor(getColor(styles.getBorderColor(), 0));
            textCompBean.setBorderSize(styles.getBorderSize());
            textCompBean.setLetterSpacing(styles.getLetterSpacing());
            textCompBean.setLineSpacing(styles.getLineSpacing());
        }

        if (component instanceof ImageComponent) {
            ImageComponent imageComponent = (ImageComponent) component;
            ImageCompBean imageCompBean = new ImageCompBean(imageComponent);
            baseCompBean = imageCompBean;
            ImageCompProps imageCompProps = imageComponent.getProps();
            if (imageCompProps == null) {
                imageCompProps = new ImageCompProps();
            }
            // Width, height and URL are copied as given, without dp conversion.
            imageCompBean.setImageHeight(imageCompProps.getImageHeight());
            imageCompBean.setImageWidth(imageCompProps.getImageWidth());
            imageCompBean.setImageUrl(imageCompProps.getImageUrl());
        }

        if (component instanceof DividerComponent) {
            DividerComponent dividerComponent = (DividerComponent) component;
            DividerCompBean dividerCompBean = new DividerCompBean(dividerComponent);
            baseCompBean = dividerCompBean;
            // Without props the divider keeps its size fields unset and a background colour of 0,
            // because the shared style step below skips a divider's background.
            if (dividerComponent.getProps() != null) {
                dividerCompBean.setHeight(dividerComponent.getProps().getHeight());
                dividerCompBean.setWidth(dividerComponent.getProps().getWidth());
                dividerCompBean.setBgColor(getColor(dividerComponent.getProps().getColor(),
                        0));
            }
        }

        if (component instanceof LogoComponent){
            LogoComponent logoComponent = (LogoComponent) component;
            LogoCompBean logoCompBean = new LogoCompBean(logoComponent);
            baseCompBean = logoCompBean;
            LogoCompProps props = logoComponent.getProps();
            if (props != null){
                // Copied as is, so a null flag stays null.
                logoCompBean.setShow(props.getShow());
            }
        }

        if (component instanceof TitleComponent){
            TitleComponent titleComponent = (TitleComponent) component;
            TitleCompBean compBean = new TitleCompBean(titleComponent);
            baseCompBean = compBean;
            TitleCompProps props = titleComponent.getProps();
            if (props != null){
                compBean.setDescribe(props.getDescribe());
                compBean.setNumber(props.getNumber());
                compBean.setTitle(props.getTitle());
            }
        }

        if (component instanceof DiscussComponent){
            DiscussComponent discussComponent = (DiscussComponent) component;
            DiscussCompBean compBean = new DiscussCompBean(discussComponent);
            baseCompBean = compBean;
            DiscussCompProps props = discussComponent.getProps();
            if (props != null){
                compBean.setDiscussTitle(props.getDiscussTitle());
                compBean.setJumpDetail(props.getJumpDetail());
                compBean.setJumpType(props.getJumpType());
                compBean.setJumpUrl(props.getJumpUrl());
                // Only the first entry is copied, so the bean's list holds a single item.
                if (props.getUserDiscusses() != null && props.getUserDiscusses().size() > 0){
                    List<UserDiscuss> mUserDiscussList = new ArrayList<>();
                    UserDiscuss mUserDiscuss = new UserDiscuss();
                    mUserDiscuss.setAvatar(props.getUserDiscusses().get(0).getAvatar());
                    mUserDiscuss.setDiscussContent(props.getUserDiscusses().get(0).getDiscussContent());
                    mUserDiscuss.setDiscussTime(props.getUserDiscusses().get(0).getDiscussTime());
                    mUserDiscuss.setNickName(props.getUserDiscusses().get(0).getNickName());
                    mUserDiscussList.add(mUserDiscuss);
                    compBean.setUserDiscusses(mUserDiscussList);
                }
            }
        }



        // Unsupported kinds stop here, which is how format drops them.
        if (baseCompBean == null) {
            return null;
        }
        // getStyles must return a CompStyles or a subtype, otherwise this cast throws
        // ClassCastException; a null result falls back to a fresh CompStyles so the defaults below
        // apply.
        CompStyles styles = (CompStyles) component.getStyles();
        if (styles == null) {
            styles = new CompStyles();
        }
        // divider 的背景色已由其 props 中的 color 设置
        if (!(component instanceof DividerComponent)) {
            baseCompBean.setBgColor(getColor(styles.getBgColor(), 0));
        }
        baseCompBean.setBgUrl(styles.getBgUrl());
        // Missing or unknown gravity strings become CENTER.
        baseCompBean.setGravity(getGravityInt(styles.getGravity()));
        // Margin and padding are used only when they have at least four values; a null or shorter
        // array gives the shared all-zero default.
        baseCompBean.setMargin(getPaddingOrMargin(styles.getMargin(),DEFAULT_MARGIN));
        baseCompBean.setPadding(getPaddingOrMargin(styles.getPadding(),DEFAULT_PADDING));
        // Both radius forms come from the same style array: the DP form keeps the numbers as
        // given, and the PX form runs each one through dp2px.
        baseCompBean.setConnerRadiusDP(getConnerRadius(styles.getConnerRadius(),DEFAULT_CONNER_RADIUS,true));
        baseCompBean.setConnerRadiusPX(getConnerRadius(styles.getConnerRadius(),DEFAULT_CONNER_RADIUS,false));
        return baseCompBean;
    }


    /**
     * Parses with Color.parseColor and returns def for null, empty or unparsable input; a parse
     * failure is printed and swallowed. Example: "#FF0000" gives opaque red, while "red!" gives
     * def.
     */
    public static int getColor(String colorStr, int def) {
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                return Color.parseColor(colorStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    /**
     * A null radius returns the default array itself. Otherwise a new four-slot array is filled in
     * order: with dp true the values are kept, and with dp false each goes through dp2px. A
     * shorter input leaves the remaining slots at 0, and an input longer than four throws
     * ArrayIndexOutOfBoundsException. Example: {4, 0} with dp false and no context gives {0, 0, 0,
     * 0}.
     */
    public static float[] getConnerRadius(int[] radius, float[] defaultRadios,boolean dp) {
        float[] result = defaultRadios;
        if (radius != null) {
            result = new float[4];
            for (int i = 0; i < radius.length; i++) {
                if (dp) {
                    result[i] = radius[i];
                } else {
                    result[i] = dp2px(radius[i]);
                }
            }
        }

        return result;

    }

    /**
     * Only the exact lowercase strings left and right change the result, so "Left", "center" or
     * null all map to CENTER.
     */
    public static int getGravityInt(String gravityStr) {
        int g = Gravity.CENTER;
        if (!TextUtils.isEmpty(gravityStr)) {
            if ("left".equals(gravityStr)) {
                g = Gravity.LEFT;
            } else if ("right".equals(gravityStr)) {
                g = Gravity.RIGHT;
            }

        }
        return g;
    }

    /**
     * Uses only the first four values and converts each with dp2px; values past the fourth are
     * ignored. A null or shorter array returns the default array itself, not a copy. Example: {-4,
     * 8, 0, 8} gives {0, dp2px(8), 0, dp2px(8)}, since non-positive values become 0.
     */
    public static int[] getPaddingOrMargin(int[] paddingOrMarginInt, int[] defaultPaddingsOrMargin) {
        int[] result = defaultPaddingsOrMargin;
        if (paddingOrMarginInt != null && paddingOrMarginInt.length >= 4) {
            result = new int[4];
            for (int i = 0; i < 4; i++) {
                result[i] = dp2px(paddingOrMarginInt[i]);
            }
        }

        return result;
    }

    /**
     * A non-positive size, or no context yet, gives 0 whatever def is.
     */
    public static int getSize(int size, int def) {
        return dp2px(size);
    }

    /**
     * Maps "center" and "viewEnd" to the matching View constants; anything else, including null,
     * gives TEXT_ALIGNMENT_VIEW_START.
     */
    public static int getTextAlignmentInt(String textAlignment) {
        int result = View.TEXT_ALIGNMENT_VIEW_START;
        if (!TextUtils.isEmpty(textAlignment)) {
            if ("center".equals(textAlignment)) {
                result = View.TEXT_ALIGNMENT_CENTER;
            } else if ("viewEnd".equals(textAlignment)) {
                result = View.TEXT_ALIGNMENT_VIEW_END;
            }
        }
        return result;


    }

    /**
     * Returns size unchanged, with no pixel conversion, only when it is positive and init has run;
     * otherwise it returns def. Example: (18, 14) gives 18 after init and 14 before it, and (0,
     * 14) always gives 14.
     */
    public static int getTextSize(int size, int def) {
        int result = def;
        if (sContext != null && size > 0) {
            result = size;
        }
        return result;
    }


    /**
     * 初始化
     */
    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold on to an activity. The context must not be null. init must run before format
        // for dp conversion and text sizes to take effect.
        sContext = context.getApplicationContext();
        sComponentDataChecker = new ComponentDataChecker();
    }

    /**
     * Null views are ignored. margin must have at least four entries, read as left, top, right and
     * bottom. Existing layout params must be MarginLayoutParams or the cast throws. A view with no
     * params gets new MATCH_PARENT by WRAP_CONTENT params, which width and height then overwrite.
     */
    public static void setImageMarginAndSize(View v, int[] margin, int width, int height) {
        if (v != null) {
            ViewGroup.MarginLayoutParams lp;
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

            if (layoutParams == null) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = (ViewGroup.MarginLayoutParams) layoutParams;
            }
            lp.width = width;
            lp.height = height;
            lp.leftMargin = margin[0];
            lp.topMargin = margin[1];
            lp.rightMargin = margin[2];
            lp.bottomMargin = margin[3];
            // Setting the params again makes the view request a new layout after the edits made in
            // place.
            v.setLayoutParams(lp);
        }
    }

    /**
     * Applies margin and size with the same steps and the same requirements as
     * setImageMarginAndSize: a four-entry margin and MarginLayoutParams when params already exist.
     */
    public static void setMarginAndSize(View v, int[] margin, int width, int height) {
        if (v != null) {
            ViewGroup.MarginLayoutParams lp;
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

            if (layoutParams == null) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = (ViewGroup.MarginLayoutParams) layoutParams;
            }
            lp.width = width;
            lp.height = height;
            lp.leftMargin = margin[0];
            lp.topMargin = margin[1];
            lp.rightMargin = margin[2];
            lp.bottomMargin = margin[3];
            v.setLayoutParams(lp);
        }
    }

    /**
     * Sets only width and height, so any existing params type works and margins are left as they
     * were. A view without params gets plain LayoutParams.
     */
    public static void setViewSize(View v, int width, int height) {
        if (v != null) {
            ViewGroup.LayoutParams lp;
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

            if (layoutParams == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = layoutParams;
            }
            lp.width = width;
            lp.height = height;
            v.setLayoutParams(lp);
        }
    }


}
