/*
 * Shows a pick list over the screen, placed next to an anchor view, and writes the chosen item's
 * text back into that anchor. setClickView attaches listeners to the anchor. A tap, or a long
 * press followed by a move, calls showListView, which sets the top padding through
 * calculateLocation and fillUpSpace, recolours the rows and fades the view in. The view registers
 * itself as the list's finger-up listener, so a pick ends in onUpEvent; a release outside the list
 * calls onUpEvent(-10), which dismisses the list and keeps the selection. The adapter is built in
 * init but reaches the list only in fillListView, which runs on the first window focus.
 */
package com.heytap.nearx.uikit.widget.slideselect

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.slideselect.AnimationListenerAdapter
import com.heytap.nearx.uikit.internal.widget.slideselect.OnFingerUpListener
import com.heytap.nearx.uikit.internal.widget.slideselect.OnSelectChangeListener
import com.heytap.nearx.uikit.internal.widget.slideselect.SlideSelectorAdapter
import com.heytap.nearx.uikit.log.NearLog
import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.heytap.nearx.uikit.utils.NearThemeUtil

import java.util.Calendar

open class NearSlideSelectView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), OnFingerUpListener {

    /**
     * Set by init to a SlideSelectorAdapter over dataFromAttributes. setAdapter can replace it,
     * but the list only receives it when fillListView runs.
     */
    private var adapter: ArrayAdapter<String>? = null
    /**
     * The anchor view. Its window position drives calculateLocation, and its TextView
     * color_statusText_select receives the picked text.
     */
    private var clickView: View? = null
    /**
     * Starts at the item height dimension; calculateLocation overwrites it with the anchor's real
     * height.
     */
    private var clickViewHeight: Int = 0
    private var itemHeight: Int = 0
    /**
     * Equal to the item height; fillUpSpace subtracts it from offsets larger than it.
     */
    private var padding: Int = 0
    private var dataFromAttributes: List<String> = emptyList()
    /**
     * Comes from the nxSelectedIndex attribute, setSelectIndex or a pick in onUpEvent.
     * showListView highlights this row.
     */
    private var selectedItemIndex: Int = 0

    /**
     * True between the start and end of either fade animation; the same state is passed to the
     * list through setAnimationPregress.
     */
    private var animationInProgress: Boolean = false

    /**
     * Becomes true only when fillListView attaches a non-null adapter, so onWindowFocusChanged
     * attaches it at most once.
     */
    private var pickerInitialized: Boolean = false

    /**
     * Time of the last ACTION_DOWN on the anchor, in milliseconds. An ACTION_UP within 500 ms of
     * it counts as a tap.
     */
    private var currentClickTime: Long = 0

    /**
     * Set true only when a long-press move opens the list, and reset in onUpEvent. While it is
     * true, showListView only repositions the list.
     */
    private var listViewIsShown: Boolean = false
    private var isLongClick: Boolean = false
    private val LONG_PRESS_TIME = 500.toLong()
    /**
     * Bound to the main looper, so the long-press Runnable runs on the UI thread.
     */
    private var longPressHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * A Runnable posted to longPressHandler, not started as a thread.
     */
    private var longPressedThread: LongPressedThread = LongPressedThread()

    /**
     * Called from onUpEvent with the picked index and its item text; a dismissal with -10 does not
     * call it.
     */
    var onSelectChangeListener: OnSelectChangeListener? = null

    init {
        // getIndexCount counts only the attributes actually set, so the loop visits just those.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearSlideSelectView)
        val n = typedArray.indexCount
        for (i in 0 until n) {
            val attr = typedArray.getIndex(i)
            if (attr == R.styleable.NearSlideSelectView_nxDataArray) {
                // Loads the string array resource. init, which runs after this loop, passes it to
                // the default adapter.
                dataFromAttributes = resources.getStringArray(typedArray.getResourceId(attr, 0)).toList()
            } else if (attr == R.styleable.NearSlideSelectView_nxSelectedIndex) {
                selectedItemIndex = typedArray.getInt(attr, 0)
            }
        }
        typedArray.recycle()
        // Must come after the attribute loop, because init builds the adapter from
        // dataFromAttributes.
        init(context)
    }


    inner class LongPressedThread : Runnable {
        override fun run() {
            isLongClick = true
        }
    }

    /**
     * 根据父布局高度和点击view坐标位置计算listview的顶部position
     */
    private fun calculateLocation() {
        // Example: height 2000 (view 1900 plus a 100 status bar), item 100, 7 items. Then
        // middelHeight is 950 and middelListViewMinHeight is 3*100 = 300. For an anchor at y 1200
        // with height 100, 1150 > 950 and 800 >= 300, so the offset is 900. At y 1850, 150 < 300
        // gives start1 = 1 and an offset of 1850-100-500 = 1250.
        var listViewMaxHeight = 0
        val location = IntArray(2)
        var height = this.height
        height += getStatusBarHeight()

        if (clickView != null) {
            clickView!!.getLocationInWindow(location)
            clickViewHeight = clickView!!.height
        }

        // Keeps the adapter's row height equal to the height used in the calculations below.
        if (adapter is SlideSelectorAdapter) {
            (adapter as SlideSelectorAdapter).setItemHeight(itemHeight)
        }
        val listViewLocation = IntArray(2)
        getLocationInWindow(listViewLocation)
        val middelHeight = height / 2 - itemHeight / 2
        val adapterCount = adapter?.count ?: 0
        // Integer division: 7 items give 3 rows, not 3.5.
        val middelListViewMinHeight = adapterCount / 2 * itemHeight

        // 中间点的 Y 轴坐标大于中间高度时候 ,优先考虑往上填充空白
        if (location[1] - clickViewHeight / 2 > middelHeight) {
            // 如果 listview 距离屏幕底部的距离小于 listview 最小高度的 1/2 高
            // 否则向下填充空白保证中间点击位置距离屏幕顶部的高度为 listview 高度的 1/2
            if (height - location[1] < middelListViewMinHeight) {
                val start1 = (height - location[1]) / itemHeight
                listViewMaxHeight = (location[1] - itemHeight - itemHeight * (adapterCount - start1 - 1))
                fillUpSpace(listViewMaxHeight)
            } else {
                listViewMaxHeight = location[1] - middelListViewMinHeight
                fillUpSpace(listViewMaxHeight)
            }
        } else {
            // 中间点的 Y 轴坐标小于中间高度时候 ,优先考虑向下填充空白
            // 如果 listview 距离屏幕顶部的 距离小于 listview 最小高度 ，向上填充空白
            // 否则向下填充空白保证中间点击位置距离屏幕顶部的高度为 listview 高度的 1/2
            if ((location[1] - itemHeight - getStatusBarHeight()) < middelListViewMinHeight) {
                // Example: anchor at y 300, item 100: 300 - (200/100)*100 = 100. This rounds the
                // space above the anchor down to whole rows.
                listViewMaxHeight = location[1] - (location[1] - itemHeight) / itemHeight * itemHeight

                fillUpSpace(listViewMaxHeight)
            } else {
                listViewMaxHeight = location[1] - middelListViewMinHeight
                fillUpSpace(listViewMaxHeight)
            }
        }
    }

    private fun fillUpSpace(height: Int) {
        val forbiddenSpace = Space(context).apply {
            minimumHeight = height
        }
        var topHeight = 0
        // Example: offset 900 with padding 100 gives 800. An offset of 100 or less is used
        // unchanged.
        topHeight = if (height > padding) {
            height - padding
        } else {
            height
        }
        // The padding on this view is the only effect that placing the list has; the extra 30 is
        // added on every call.
        setPadding(0, topHeight + 30, 0, 0)
    }

    /**
     * 获得状态栏的高度
     */
    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the system dimen is not found, so the result stays 0 in
        // that case.
        var statusHeight = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusHeight
    }


    /**
     * listview 隐藏动画
     */
    private fun hideListViewAnimation() {
        // Fades the whole view out over HIDE_ANIMATION_DURATION ms. The listeners keep
        // animationInProgress and the list's animation flag in step.
        val hideAlphaAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            duration = HIDE_ANIMATION_DURATION.toLong()
            interpolator = DecelerateInterpolator()
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    animationInProgress = false
                    findViewById<NearSelectListView>(R.id.list_view).setAnimationPregress(false)
                }

                override fun onAnimationStart(animation: Animation) {
                    animationInProgress = true
                    findViewById<NearSelectListView>(R.id.list_view).setAnimationPregress(true)
                }
            })
        }

        startAnimation(hideAlphaAnimation)
    }

    private fun init(context: Context) {
        // All three sizes start from the same item height dimension; calculateLocation later
        // replaces clickViewHeight.
        itemHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_slide_selector_item_height)
        clickViewHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_slide_selector_item_height)
        padding = resources.getDimensionPixelSize(R.dimen.NXcolor_slide_selector_item_height)
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.nx_secletor_slide_select_list_view, this, true)
        // The list reports finger-up to onUpEvent on this view.
        findViewById<NearSelectListView>(R.id.list_view).setOnFingerUpListener(this)
        setAdapter(SlideSelectorAdapter(context, R.layout.nx_list_item, dataFromAttributes, itemHeight, Gravity.CENTER_VERTICAL))
    }


    /**
     * 判断一个点是否落在一个view上面
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        // Uses screen coordinates and measured size, with edges inclusive. A null view never
        // contains the point.
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y >= top && y <= bottom && x >= left && x <= right
    }


    private fun showListView() {
        // 计算位置
        calculateLocation()

        if (listViewIsShown) {
            return
        }

        findViewById<NearSelectListView>(R.id.list_view).isEnabled = true
        findViewById<NearSelectListView>(R.id.list_view).background = NearDrawableUtil.getCompatDrawable(context, R.color.NXcolor_slide_selector_color_listview_bg)
        visibility = View.VISIBLE

        val listViewAdapter = findViewById<NearSelectListView>(R.id.list_view).adapter
        // The rows are recoloured and the list fades in only after fillListView has given the list
        // an adapter.
        if (listViewAdapter != null) {

            val adapterCount = findViewById<NearSelectListView>(R.id.list_view).adapter.count
            // Each pass recolours the visible row for adapter position j, resetting it to the
            // default colour.
            for (j in 0 until adapterCount) {
                if (j != selectedItemIndex) {
                    // Maps an adapter position to a child index. Example: first visible position
                    // 3, j = 5 gives child 2. Rows that are off screen give null, fail the
                    // FrameLayout check and are skipped.
                    val childAt = findViewById<NearSelectListView>(R.id.list_view).getChildAt(j - findViewById<NearSelectListView>(R.id.list_view).firstVisiblePosition)
                    if (childAt is FrameLayout) {
                        val lastChildAt = childAt.getChildAt(0)
                        if (lastChildAt is TextView) {
                            lastChildAt.setTextColor(resources.getColor(R.color.NXcolor_select_prefernce_default_tv_color))
                        }
                    }
                }
            }

            // selectedItemIndex is offset by the first visible position to find its child row.
            // A row that is not currently visible is skipped.
            findViewById<NearSelectListView>(R.id.list_view).getChildAt(selectedItemIndex - findViewById<NearSelectListView>(R.id.list_view).firstVisiblePosition)?.setBackgroundResource(android.R.color.transparent)
            val subView1 = findViewById<NearSelectListView>(R.id.list_view)?.getChildAt(selectedItemIndex - findViewById<NearSelectListView>(R.id.list_view).firstVisiblePosition)
            if (subView1 is FrameLayout) {
                val currentViewChild = subView1.getChildAt(0)
                if (currentViewChild is TextView) {
                    // The selected row's text takes the theme's nxColorPrimary.
                    currentViewChild.setTextColor(NearThemeUtil.getAttrColor(context, R.attr.nxColorPrimary))
                }
            }
            showListViewAnimation()
        }
    }

    /**
     * listview 显示动画
     */
    private fun showListViewAnimation() {
        val showAlphaAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = SHOW_ANIMATION_DURATION.toLong()
            interpolator = AccelerateInterpolator()
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    animationInProgress = false
                    findViewById<NearSelectListView>(R.id.list_view).setAnimationPregress(false)
                }

                override fun onAnimationStart(animation: Animation) {
                    animationInProgress = true
                    findViewById<NearSelectListView>(R.id.list_view).setAnimationPregress(true)
                }
            })
        }
        startAnimation(showAlphaAnimation)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Raw touch coordinates are screen-based, matching the screen coordinates from
        // getLocationOnScreen used by isTouchPointInView.
        if (isTouchPointInView(findViewById(R.id.list_view), ev.rawX.toInt(), ev.rawY.toInt())) {
            // Touches inside the list are dispatched normally. Outside the list, every event is
            // consumed.
            return super.dispatchTouchEvent(ev)
        } else {
            if (ev.action == MotionEvent.ACTION_UP) {
                // -10 tells onUpEvent to dismiss without changing the selection.
                onUpEvent(-10)
            }
        }
        return true
    }

    fun fillListView() {
        // Does nothing while adapter is null. pickerInitialized is set only when an adapter is
        // attached.
        adapter?.let {
            calculateLocation()
            findViewById<NearSelectListView>(R.id.list_view).adapter = it
            pickerInitialized = true
        }
    }

    override fun onUpEvent(mSelectItem: Int) {
        // Disabling the list and resetting listViewIsShown lets the next tap or long press open it
        // again.
        findViewById<NearSelectListView>(R.id.list_view).isEnabled = false

        listViewIsShown = false

        visibility = View.INVISIBLE
        // An exception from the item lookup or from the listener is logged, not rethrown. The hide
        // animation still runs.
        try {
            if (clickView != null) {
                // The -10 sentinel and a null anchor both skip the text update, the index change
                // and the listener.
                if (mSelectItem != -10) {
                    val textView = clickView!!.findViewById<TextView>(R.id.color_statusText_select)
                    textView?.text = adapter?.getItem(mSelectItem)

                    selectedItemIndex = mSelectItem

                    onSelectChangeListener?.onSelectChange(mSelectItem, adapter?.getItem(mSelectItem))
                }
            }
        } catch (e: Exception) {
            NearLog.e(e)
        }

        hideListViewAnimation()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The adapter is attached on the first focus gain rather than at construction, and
        // calculateLocation runs at that time.
        if (!pickerInitialized) {
            fillListView()
        }
    }

    fun setAdapter(mAdapter: ArrayAdapter<String>) {
        // Only stores the adapter; after the first fillListView the list keeps its earlier one
        // until fillListView is called again.
        adapter = mAdapter
    }

    fun setClickView(colorClickView: View) {
        clickView = colorClickView
        // Trigger source 1 marks the list as opened by a click.
        clickView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // 1: 由点击事件触发
                findViewById<NearSelectListView>(R.id.list_view).setTriggerSource(1)
                showListView()
            }
        })
        clickView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // After LONG_PRESS_TIME (500 ms) this sets isLongClick; the next ACTION_MOVE
                    // then opens the list in touch mode. isLongClick is reset to false on each
                    // ACTION_DOWN.
                    isLongClick = false
                    longPressHandler.postDelayed(longPressedThread, LONG_PRESS_TIME)
                    currentClickTime = Calendar.getInstance().timeInMillis
                    findViewById<NearSelectListView>(R.id.list_view).isEnabled = true
                }

                MotionEvent.ACTION_UP -> {

                    // A release within 500 ms is a tap: the pending long-press Runnable is
                    // cancelled and the list opens.
                    if (Calendar.getInstance().timeInMillis - currentClickTime <= 500) {
                        longPressHandler.removeCallbacks(longPressedThread)
                        findViewById<NearSelectListView>(R.id.list_view).setTriggerSource(1)
                        showListView()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // 点击事件长按事件，出发长按事件
                    if (isLongClick) {
                        // listView 如果是第一次显示
                        if (!listViewIsShown) {
                            // 0: 由触摸事件触发
                            findViewById<NearSelectListView>(R.id.list_view).setTriggerSource(0)
                            findViewById<NearSelectListView>(R.id.list_view).setFirstDown(true)
                        }
                        // Called on every move after a long press; once listViewIsShown is true,
                        // each call only repositions the list.
                        showListView()
                        // 标识已经执行
                        listViewIsShown = true
                    }
                }
            }
            // In touch mode (source 0), every event from the anchor is also fed to the list, so
            // the finger can drag over items without lifting. The source stays 0 until a tap sets
            // it back to 1.
            if (findViewById<NearSelectListView>(R.id.list_view).getTriggerSource() == 0) {
                if (!listViewIsShown && event.action == MotionEvent.ACTION_MOVE) {
                    findViewById<NearSelectListView>(R.id.list_view).setFirstDown(true)
                }
                findViewById<NearSelectListView>(R.id.list_view).onTouchEvent(event)
            }
            // Returning true consumes every event the anchor receives.
            true
            // 拦截掉长按之后所有的 action
        }
    }

    fun setColorSlideView(colorClickView: View) {
        setClickView(colorClickView)
    }

    /**
     * Only stores the index; it is highlighted on the next showListView, and the anchor's text is
     * not changed.
     */
    fun setSelectIndex(selectIndex:Int){
        selectedItemIndex = selectIndex
    }

    /**
     * Fade durations in milliseconds for the show and hide AlphaAnimations.
     */
    companion object {
        const val SHOW_ANIMATION_DURATION = 200
        const val HIDE_ANIMATION_DURATION = 200
    }
}
