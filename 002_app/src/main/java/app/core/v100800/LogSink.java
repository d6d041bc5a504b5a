/*
 * Bundles several callbacks on one object whose owner decides which of them can run: a vertical
 * pager's touch, drag, layout-offset and scroll dispatch logic, inline image span loading and
 * recycling, font loading, poster success and error events, and presenter construction. Pager
 * state such as motion coordinates, the active pointer, drag flags, page offsets and the velocity
 * tracker lives on the owning PagerView, and these methods read and write it directly. A drag runs
 * handleTouchEvent, then performDrag, then updateScrollPosition, which finds the current page with
 * findCurrentItemInfo and calls dispatchOnPageScrolled. updateScrollPosition clears calledSuper
 * before dispatching and throws unless dispatchOnPageScrolled sets it again.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each method casts owner to the type its callback expects, so an instance only works for the
 * callbacks that match the owner it was built with; any other call fails with a
 * ClassCastException.
 */
public final class LogSink implements ItemPredicate, ImageSpanListener, TypefaceListener, PosterSizeListener,
        PosterErrorListener, PresenterFactory, PagerScrollHelper, PagerTouchHelper {
    /**
     * Shared target of every method: a PagerView, InlineImageNode, StyledTextNode, PosterHost or
     * PresenterModule, depending on which callback is invoked.
     */
    public Object owner;

    public LogSink(Object owner) {
        this.owner = owner;
    }

    // Decides whether a touch event starts or continues a vertical drag of the pager
    public static boolean handleTouchEvent(LogSink sink, MotionEvent ev) {
        boolean isUp = false;
        // Masking drops the pointer index bits, so multi-touch variants compare against the plain
        // action codes.
        int action = ev.getAction() & MotionEventCompat.ACTION_MASK;
        // For moves and pointer events, a decision made earlier in the gesture is kept: an active
        // drag keeps intercepting and a gesture handed to a child stays with the child.
        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            PagerView pag = (PagerView) sink.owner;
            if (pag.isBeingDragged) {
                return true;
            }
            if (pag.isUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                PagerView pag = (PagerView) sink.owner;
                int id = pag.activePointerId;
                if (id != -1) {
                    int index = ev.findPointerIndex(id);
                    float y = ev.getY(index);
                    float dy = y - pag.lastMotionY;
                    float absDy = Math.abs(dy);
                    float x = ev.getX(index);
                    float dx = x - pag.initialMotionX;
                    float absDx = Math.abs(dx);
                    // When the touch did not start in an edge gutter moving away from it, and a
                    // child under the finger can scroll in that direction, the gesture is left to
                    // the child for the rest of the sequence.
                    if (dy != 0.0f && !sink.canOverscroll(pag.lastMotionY, dy) && canScrollRecursive(pag, false, (int) dy, (int) x, (int) y)) {
                        pag.lastMotionX = x;
                        pag.lastMotionY = y;
                        pag.isUnableToDrag = true;
                        return false;
                    }
                    // A drag needs vertical travel beyond the touch slop and more than twice the
                    // horizontal travel; with slop 16, dy 30 and dx 10 the check is 15 > 10, so
                    // dragging starts.
                    if (absDy > pag.touchSlop && 0.5f * absDy > absDx) {
                        pag.isBeingDragged = true;
                        pag.requestParentDisallowIntercept();
                        pag.setScrollState(1);
                        // Moving the reference point to the slop boundary makes the first
                        // performDrag scroll only by the distance past the slop: with
                        // initialMotionY 100, slop 16 and y 130, lastMotionY becomes 116 and the
                        // drag moves 14 pixels.
                        pag.lastMotionY = dy > 0.0f ? pag.initialMotionY + pag.touchSlop : pag.initialMotionY - pag.touchSlop;
                        pag.lastMotionX = x;
                        PagerView.setScrollingCacheEnabled(pag, true);
                    } else if (absDx > pag.touchSlop) {
                        // Horizontal travel past the slop means the gesture is not a vertical page
                        // drag, so later moves are not intercepted.
                        pag.isUnableToDrag = true;
                    }
                    if (pag.isBeingDragged && sink.performDrag(y)) {
                        ViewCompat.postInvalidateOnAnimation(pag);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                PagerView pag = (PagerView) sink.owner;
                float x = ev.getX();
                pag.initialMotionX = x;
                pag.lastMotionX = x;
                float y = ev.getY();
                pag.initialMotionY = y;
                pag.lastMotionY = y;
                pag.activePointerId = ev.getPointerId(0);
                pag.isUnableToDrag = false;
                // Refreshes the scroller's current position so the distance check below uses
                // up-to-date values.
                pag.scroller.computeScrollOffset();
                // In the settling state (2), if the animation is still more than closeEnough from
                // its target, the finger catches the moving page: the animation stops, pages are
                // populated and dragging begins at once.
                if (pag.scrollState == 2 && Math.abs(pag.scroller.getFinalY() - pag.scroller.getCurrY()) > pag.closeEnough) {
                    pag.scroller.abortAnimation();
                    pag.populatePending = false;
                    pag.populate();
                    pag.isBeingDragged = true;
                    pag.requestParentDisallowIntercept();
                    pag.setScrollState(1);
                    break;
                } else {
                    // Otherwise any remaining settle is finished without animation and the touch
                    // is not treated as a drag yet.
                    pag.completeScroll(false);
                    pag.isBeingDragged = false;
                    break;
                }
            }
            case MotionEvent.ACTION_POINTER_UP: {
                sink.onSecondaryPointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                PagerView pag = (PagerView) sink.owner;
                // Gesture end clears every drag flag and the active pointer, and the tracker is
                // released so the next down obtains a fresh one.
                pag.isBeingDragged = false;
                pag.isUnableToDrag = false;
                pag.activePointerId = -1;
                VelocityTracker vt = pag.velocityTracker;
                if (vt != null) {
                    vt.recycle();
                    pag.velocityTracker = null;
                }
                return false;
            }
        }
        PagerView pag = (PagerView) sink.owner;
        // Down, move and pointer-up events all feed the velocity tracker; the return value is
        // whether a drag is in progress, which decides interception.
        if (pag.velocityTracker == null) {
            pag.velocityTracker = VelocityTracker.obtain();
        }
        pag.velocityTracker.addMovement(ev);
        isUp = pag.isBeingDragged;
        return isUp;
    }

    // Checks whether the view or one of its children under the point can scroll vertically
    public static boolean canScrollRecursive(View v, boolean checkV, int dy, int x, int y) {
        boolean canScroll = false;
        if (v instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Children are visited from last to first, so the child drawn on top is checked first.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                // Adding the parent's scroll turns the point into content coordinates before it is
                // compared with the child's bounds and passed on relative to the child.
                int childY = y + scrollY;
                if (childY >= child.getTop() && childY < child.getBottom()) {
                    int childX = x + scrollX;
                    if (childX >= child.getLeft() && childX < child.getRight()
                            && canScrollRecursive(child, true, dy, childX - child.getLeft(), childY - child.getTop())) {
                        return true;
                    }
                }
            }
        }
        // The top-level call passes checkV false, so only descendants count, never the pager
        // itself; -dy is used because a finger moving down (dy > 0) needs content that can scroll
        // up.
        if (checkV && ViewCompat.canScrollVertically(v, -dy)) {
            canScroll = true;
        }
        return canScroll;
    }

    @Override
    public boolean apply(Object target) {
        // Every item passes the filter; the cast only rejects non-null targets that are not
        // FilterItem instances.
        FilterItem item = (FilterItem) target;
        return true;
    }

    /**
     * Creates the page record for an adapter position and inserts it into the owner's item list;
     * an insertIndex outside the list appends instead, and each page is given a size factor of one
     * client height.
     */
    public IndexedItem addNewItem(int position, int insertIndex) {
        IndexedItem ii = new IndexedItem();
        ii.position = position;
        ii.object = ((PagerView) this.owner).adapter.instantiateItem((PagerView) this.owner, position);
        ((PagerView) this.owner).adapter.getClass();
        ii.sizeFactor = 1.0f;
        if (insertIndex < 0 || insertIndex >= ((PagerView) this.owner).items.size()) {
            ((PagerView) this.owner).items.add(ii);
        } else {
            ((PagerView) this.owner).items.add(insertIndex, ii);
        }
        return ii;
    }

    /**
     * Offsets are measured in client heights, with the page margin converted to a fraction: for
     * clientHeight 1000 and pageMargin 20 the fraction is 0.02, so a page after one at offset 2.04
     * gets 2.04 + 1 + 0.02 = 3.06. afterIndex is the index of targetItem in the items list.
     */
    public void recalculatePageOffsets(IndexedItem targetItem, int afterIndex, IndexedItem beforeItem) {
        PagerView pager = (PagerView) this.owner;
        int itemCount = pager.adapter.getCount();
        int clientHeight = pager.getClientHeight();
        float marginFraction = clientHeight > 0 ? (float) pager.pageMargin / clientHeight : 0.0f;
        // When the previous current item is given, items between it and the target are first
        // re-based from its offset, so the target's offset follows on from pages already laid out.
        if (beforeItem != null) {
            int ipos = beforeItem.position;
            int before = targetItem.position;
            if (ipos < before) {
                float offset = beforeItem.offset + beforeItem.sizeFactor + marginFraction;
                int pos = ipos + 1;
                int i = 0;
                while (pos <= targetItem.position && i < pager.items.size()) {
                    IndexedItem ii = pager.items.get(i);
                    while (pos > ii.position && i < pager.items.size() - 1) {
                        i++;
                        ii = pager.items.get(i);
                    }
                    // Adapter positions that have no loaded item still advance the offset by one
                    // page plus margin, keeping later pages in the right place.
                    while (pos < ii.position) {
                        pager.adapter.getClass();
                        offset += 1.0f + marginFraction;
                        pos++;
                    }
                    ii.offset = offset;
                    offset += ii.sizeFactor + marginFraction;
                    pos++;
                }
            } else if (ipos > before) {
                int inext = pager.items.size() - 1;
                float offset = beforeItem.offset;
                int pos = ipos - 1;
                while (pos >= targetItem.position && inext >= 0) {
                    IndexedItem ii = pager.items.get(inext);
                    while (pos < ii.position && inext > 0) {
                        inext--;
                        ii = pager.items.get(inext);
                    }
                    while (pos > ii.position) {
                        pager.adapter.getClass();
                        offset -= 1.0f + marginFraction;
                        pos--;
                    }
                    offset -= ii.sizeFactor + marginFraction;
                    ii.offset = offset;
                    pos--;
                }
            }
        }
        int elemCount = pager.items.size();
        float offset = targetItem.offset;
        int pos = targetItem.position - 1;
        // The scroll bounds are known exactly only when the target is the first or last adapter
        // page; otherwise they start unbounded and the loops below tighten them when they reach
        // position 0 or the last position.
        pager.firstOffset = targetItem.position == 0 ? offset : -Float.MAX_VALUE;
        // The last bound is the offset at which the last page's bottom meets the viewport bottom;
        // with a size factor of 1 it equals the page's own offset.
        pager.lastOffset = targetItem.position == itemCount - 1 ? (offset + targetItem.sizeFactor - 1.0f) : Float.MAX_VALUE;
        int iterIdx = afterIndex - 1;
        while (iterIdx >= 0) {
            IndexedItem ii = pager.items.get(iterIdx);
            while (pos > ii.position) {
                pager.adapter.getClass();
                offset -= 1.0f + marginFraction;
                pos--;
            }
            offset -= ii.sizeFactor + marginFraction;
            ii.offset = offset;
            if (ii.position == 0) {
                pager.firstOffset = offset;
            }
            iterIdx--;
            pos--;
        }
        // The forward walk starts just below the target page and its margin, then fills in later
        // items in order.
        float offsetFwd = targetItem.offset + targetItem.sizeFactor + marginFraction;
        int posFwd = targetItem.position + 1;
        int iterIdx2 = afterIndex + 1;
        while (iterIdx2 < elemCount) {
            IndexedItem ii = pager.items.get(iterIdx2);
            while (posFwd < ii.position) {
                pager.adapter.getClass();
                offsetFwd += 1.0f + marginFraction;
                posFwd++;
            }
            if (ii.position == itemCount - 1) {
                pager.lastOffset = offsetFwd + ii.sizeFactor - 1.0f;
            }
            ii.offset = offsetFwd;
            offsetFwd += ii.sizeFactor + marginFraction;
            iterIdx2++;
            posFwd++;
        }
        pager.getClass();
    }

    // Attaches the loaded bitmap as an image span and refreshes the enclosing container
    @Override
    public void onBitmapLoaded(ImageSource source, Bitmap bitmap) {
        InlineImageNode card = (InlineImageNode) this.owner;
        // The span receives 0 for bottom alignment and 1 for every other verticalAlign value.
        int mascot = TextUtils.equals(card.verticalAlign, "bottom") ? 0 : 1;
        TextUtils.equals(card.verticalAlign, "baseline");
        Log.d("Image", "onImageSpanLoadSuccess: " + bitmap.getWidth() + " " + bitmap.getHeight());
        BitmapImageSpan imageSpan = new BitmapImageSpan(card.context, bitmap, mascot);
        // The span covers the whole content text; empty or null content gives a 0 to 0 span.
        int endPos = 0;
        CharSequence spanText = card.content;
        if (!TextUtils.isEmpty(spanText)) {
            endPos = spanText.length();
        }
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end is not
        // absorbed into the image span.
        card.richText.spannable.setSpan(imageSpan, 0, endPos, 33);
        card.richText.imageSource = source;
        // The nearest ContainerNode ancestor is refreshed so the new image takes effect; with no
        // such ancestor nothing is refreshed.
        Node cardNode = card.parent;
        while (cardNode != null && !(cardNode instanceof ContainerNode)) {
            cardNode = cardNode.parent;
        }
        ContainerNode pagerView = cardNode == null ? null : (ContainerNode) cardNode;
        if (pagerView != null) {
            pagerView.markDirty();
            pagerView.requestUpdate();
        }
    }

    @Override
    public void onFontLoaded(Typeface typeface) {
        StyledTextNode viewHolder = (StyledTextNode) this.owner;
        // Text is marked dirty before the typeface changes; layout is only refreshed while the
        // node is attached, so a detached node picks the font up later.
        viewHolder.markTextDirty();
        viewHolder.textStyle.typeface = typeface;
        if (viewHolder.isAttached) {
            viewHolder.refreshLayout();
        }
    }

    public ContentPresenter createPresenter(PresenterParams params) {
        PresenterModule presenter = (PresenterModule) this.owner;
        // Each call builds a new interactor, network configuration and single-thread executor, so
        // presenters never share a worker thread.
        ContentInteractor interactor = new ContentInteractor(params.context, (DataSource) params.dataSource, (String) params.key, (ContentListener) params.listener);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        NetworkConfig networking = new NetworkConfig(params.networkEndpoint, params.networkPolicy, params.networkHeaders);
        return new ContentPresenter(interactor, (ContentRepository) params.repository, networking, (AnalyticsTracker) params.analytics, (ContentListener) params.listener, executor, params.settings);
    }

    // Finds the page item at the current scroll position, filling gaps with a placeholder item
    public IndexedItem findCurrentItemInfo() {
        int clientHeight = ((PagerView) this.owner).getClientHeight();
        // Scroll position and margin are expressed in client heights, matching the item offsets; a
        // zero height gives 0 for both.
        float currentScrollY = clientHeight > 0 ? (float) ((PagerView) this.owner).getScrollY() / clientHeight : 0f;
        float scrollOffset = clientHeight > 0 ? (float) ((PagerView) this.owner).pageMargin / clientHeight : 0f;
        int lastPos = -1;
        float lastOffset = 0f;
        float lastWidth = 0f;
        boolean first = true;
        IndexedItem lastItem = null;

        for (int i = 0; i < ((PagerView) this.owner).items.size(); i++) {
            IndexedItem ii = ((PagerView) this.owner).items.get(i);
            // A gap in positions is filled with the owner's shared tempItem, placed one page after
            // the previous item; i-- makes the loop revisit the real item next. The returned
            // object may be that shared instance and be overwritten on the next call.
            if (!first && ii.position != lastPos + 1) {
                ii = ((PagerView) this.owner).tempItem;
                ii.offset = lastOffset + lastWidth + scrollOffset;
                ii.position = lastPos + 1;
                ((PagerView) this.owner).adapter.getClass();
                ii.sizeFactor = 1.0f;
                i--;
            }
            float itemOffset = ii.offset;
            lastOffset = itemOffset;
            lastWidth = ii.sizeFactor;
            float offset = itemOffset + lastWidth + scrollOffset;
            // Once past the first item, a scroll position above this item's start means it lies
            // within the previous one, which is returned.
            if (!first && !(currentScrollY >= lastOffset)) {
                return lastItem;
            }
            // An item is chosen when the scroll lies before the end of its span plus margin, or
            // when it is the last item. For clientHeight 1000, margin 0, scrollY 1500 and offsets
            // 0, 1 and 2, the scroll is 1.5 and the item at offset 1 is returned.
            if (currentScrollY < offset || i == ((PagerView) this.owner).items.size() - 1) {
                return ii;
            }
            first = false;
            lastPos = ii.position;
            lastItem = ii;
        }
        return lastItem;
    }

    // True when the touch is inside the top or bottom gutter and moves away from that edge
    public boolean canOverscroll(float start, float dy) {
        Object pager = this.owner;
        return (start < ((PagerView) pager).gutterSize && dy > 0.0f) ||
               (start > ((PagerView) pager).getHeight() - ((PagerView) pager).gutterSize && dy < 0.0f);
    }

    public void dispatchOnPageScrolled(int currentPage, float pageOffset, int delta) {
        Object pager = this.owner;

        // Keep decor views in place while the pages scroll
        if (((PagerView) pager).decorChildCount > 0) {
            int scrollY = ((PagerView) pager).getScrollY();
            int paddingTop = ((PagerView) pager).getPaddingTop();
            int paddingBottom = ((PagerView) pager).getPaddingBottom();
            int height = ((PagerView) pager).getHeight();
            int count = ((PagerView) pager).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((PagerView) pager).getChildAt(i);
                PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
                if (!lp.isDecor) continue;
                // Masking with 112 keeps the vertical gravity; 16 is center, 48 is top and 80 is
                // bottom.
                int vgrav = lp.gravity & 112;
                int childTop;
                if (vgrav == 16) {
                    int h = child.getMeasuredHeight();
                    childTop = Math.max((height - h) / 2, paddingTop);
                } else if (vgrav == 48) {
                    childTop = paddingTop;
                    // Top decor views stack downward, and bottom decor views stack upward by
                    // growing paddingBottom, so later decor views sit beside earlier ones instead
                    // of overlapping.
                    paddingTop = child.getHeight() + paddingTop;
                } else if (vgrav == 80) {
                    int childBottom = height - paddingBottom;
                    childTop = childBottom - child.getMeasuredHeight();
                    paddingBottom += child.getMeasuredHeight();
                } else {
                    childTop = paddingTop;
                }
                // Adding scrollY keeps each decor view fixed relative to the visible area rather
                // than to the scrolled content.
                int childOffset = childTop + scrollY - child.getTop();
                if (childOffset != 0) {
                    child.offsetTopAndBottom(childOffset);
                }
            }
        }

        // Notify the page scroll listeners
        ((PagerView) pager).notifyPageScrolled(currentPage, pageOffset, delta);

        // Apply the page transformer to the non-decor children
        if (((PagerView) pager).pageTransformer != null) {
            int scrollY = ((PagerView) pager).getScrollY();
            int count = ((PagerView) pager).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((PagerView) pager).getChildAt(i);
                PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
                if (lp.isDecor) continue;
                // Position is in pages relative to the viewport top: 0 for a page at the top, -1
                // for one page above and 1 for one page below.
                float transformPos = (float) (child.getTop() - scrollY) / ((PagerView) pager).getClientHeight();
                ((VerticalPageTransformer) ((PagerView) pager).pageTransformer).transformPage(child, transformPos);
            }
        }

        // Mark that the base implementation ran
        ((PagerView) pager).calledSuper = true;
    }

    @Override
    public void onProgress(int width, int height) {
        // A poster success event with the reported width and height is emitted only when a poster
        // exists and its notifySuccess flag is set.
        PosterHost host = (PosterHost) this.owner;
        PosterComponent player = host.poster;
        if (player == null) return;
        if (!player.notifySuccess) return;
        HashMap params = new HashMap<>();
        MapUtils.putIntPair(width, params, "width", height, "height");
        int videoId = player.getInstanceId();
        int langId = player.componentId;
        ((EventEmitter) player.eventEmitter).emit(videoId, langId, "postersuccess", params, null);
    }

    public void onSecondaryPointerUp(MotionEvent ev) {
        // When the active pointer lifts, tracking switches to the other pointer (index 0 or 1),
        // and lastMotionY moves to it so the drag does not jump.
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == ((PagerView) this.owner).activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            float newY = MotionEventCompat.getY(ev, newPointerIndex);
            ((PagerView) this.owner).lastMotionY = newY;
            ((PagerView) this.owner).activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (((PagerView) this.owner).velocityTracker != null) {
                ((PagerView) this.owner).velocityTracker.clear();
            }
        }
    }

    // Removes the image spans and refreshes the enclosing container
    @Override
    public void onRecycle() {
        InlineImageNode card = (InlineImageNode) this.owner;
        SpannableString spanned = card.richText.spannable;
        Object[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        // With no image spans there is nothing to remove, and the container is not refreshed.
        if (imageSpans == null || imageSpans.length <= 0) {
            return;
        }
        for (Object span : imageSpans) {
            spanned.removeSpan(span);
        }
        Node cardNode = card.parent;
        while (cardNode != null && !(cardNode instanceof ContainerNode)) {
            cardNode = cardNode.parent;
        }
        ContainerNode pagerView = cardNode == null ? null : (ContainerNode) cardNode;
        if (pagerView != null) {
            pagerView.markDirty();
            pagerView.requestUpdate();
        }
    }

    public boolean moveToNextPage() {
        Object pager = this.owner;
        // Returns false when there is no adapter or the current page is already the last;
        // otherwise it animates to the next page.
        if (((PagerView) pager).adapter == null || ((PagerView) pager).currentItem >= ((PagerView) pager).adapter.getCount() - 1) {
            return false;
        }
        ((PagerView) pager).setCurrentItem(((PagerView) pager).currentItem + 1, true);
        return true;
    }

    public boolean updateScrollPosition(int ypos) {
        // With no items the listeners still get position 0, offset 0 and delta 0, and false is
        // returned.
        if (((PagerView) this.owner).items.size() == 0) {
            ((PagerView) this.owner).calledSuper = false;
            dispatchOnPageScrolled(0, 0.0f, 0);
            if (!((PagerView) this.owner).calledSuper) {
                throw new IllegalStateException("onPageScrolled did not call superclass implementation");
            }
            return false;
        }
        IndexedItem ii = findCurrentItemInfo();
        int clientHeight = ((PagerView) this.owner).getClientHeight();
        int totalHeight = clientHeight + ((PagerView) this.owner).pageMargin;
        float scrollOffset = ((PagerView) this.owner).pageMargin;
        float fraction = (float) ypos / clientHeight;
        int position = ii.position;
        // Offset is the fraction of the current page scrolled past. For clientHeight 1000, margin
        // 20, ypos 1530 and an item at offset 1.02, the fraction is (1.53 − 1.02) / 1.02 = 0.5,
        // and delta is 0.5 × 1020 = 510 pixels.
        float offset = (fraction - ii.offset) / (ii.sizeFactor + scrollOffset / clientHeight);
        int delta = (int) (offset * totalHeight);
        ((PagerView) this.owner).calledSuper = false;
        dispatchOnPageScrolled(position, offset, delta);
        if (!((PagerView) this.owner).calledSuper) {
            throw new IllegalStateException("onPageScrolled did not call superclass implementation");
        }
        return true;
    }

    @Override
    public void onError(Throwable error) {
        // A poster error event is emitted only when a poster exists and notifyError is set; a null
        // error or null message is sent as an empty string.
        PosterHost host = (PosterHost) this.owner;
        PosterComponent player = host.poster;
        if (player == null) return;
        if (!player.notifyError) return;
        HashMap params = new HashMap<>();
        String msg = "";
        if (error != null && error.getMessage() != null) {
            msg = error.getMessage();
        }
        params.put("message", msg);
        int videoId = player.getInstanceId();
        int langId = player.componentId;
        ((EventEmitter) player.eventEmitter).emit(videoId, langId, "postererror", params, null);
    }

    // Scrolls by the drag distance, clamped to the first and last page; returns whether an edge effect was pulled
    public boolean performDrag(float y) {
        Object pager = this.owner;
        float deltaY = ((PagerView) pager).lastMotionY - y;
        ((PagerView) pager).lastMotionY = y;
        // velocityY holds the proposed new scrollY, the current scroll plus the finger movement,
        // not a speed.
        float velocityY = deltaY + (float) ((PagerView) pager).getScrollY();
        float clientHeight = ((PagerView) pager).getClientHeight();
        boolean needsInvalidate = false;
        float topBound = ((PagerView) pager).firstOffset * clientHeight;
        float bottomBound = ((PagerView) pager).lastOffset * clientHeight;
        // The items list must not be empty here; get(0) on an empty list throws.
        IndexedItem first = ((PagerView) pager).items.get(0);
        IndexedItem last = ((PagerView) pager).items.get(((PagerView) pager).items.size() - 1);

        boolean atTop = true;
        // If the first loaded item is not adapter position 0, the top bound stops at that item and
        // no edge glow is pulled; the bottom is handled the same way.
        if (first.position != 0) {
            topBound = first.offset * clientHeight;
            atTop = false;
        }
        boolean atBottom = true;
        if (last.position != ((PagerView) pager).adapter.getCount() - 1) {
            bottomBound = last.offset * clientHeight;
            atBottom = false;
        }
        if (velocityY < topBound) {
            if (atTop) {
                float frac = Math.abs(topBound - velocityY) / clientHeight;
                needsInvalidate = ((PagerView) pager).topEdgeEffect.onPull(frac);
            }
            velocityY = topBound;
        } else if (velocityY > bottomBound) {
            if (atBottom) {
                float frac = Math.abs(velocityY - bottomBound) / clientHeight;
                needsInvalidate = ((PagerView) pager).bottomEdgeEffect.onPull(frac);
            }
            velocityY = bottomBound;
        }
        int scrollTarget = (int) velocityY;
        float lastY = ((PagerView) pager).lastMotionY;
        ((PagerView) pager).lastMotionY = (velocityY - (float) scrollTarget) + lastY;
        ((PagerView) pager).scrollTo(((PagerView) pager).getScrollX(), scrollTarget);
        updateScrollPosition(scrollTarget);
        return needsInvalidate;
    }

    // Keeps the scroll position proportional after a size or margin change
    public void recomputeScrollPosition(int newHeight, int oldHeight, int oldMargin, int newMargin) {
        Object pager = this.owner;
        if (oldHeight > 0 && !((PagerView) pager).items.isEmpty()) {
            // Scroll is rescaled by the ratio of available height plus margin: scrollY 1020 with
            // an old available height of 1020 and a new one of 2040 becomes 2040.
            int oldAvail = oldHeight - ((PagerView) pager).getPaddingTop() - ((PagerView) pager).getPaddingBottom() + oldMargin;
            int newAvail = newHeight - ((PagerView) pager).getPaddingTop() - ((PagerView) pager).getPaddingBottom() + newMargin;
            int scrollY = (int) ((float) ((PagerView) pager).getScrollY() / oldAvail * newAvail);
            ((PagerView) pager).scrollTo(((PagerView) pager).getScrollX(), scrollY);
            // If an animation is still running, it is restarted from the rescaled position toward
            // the current item for the time it had left.
            if (!((PagerView) pager).scroller.isFinished()) {
                int timeLeft = ((PagerView) pager).scroller.getDuration() - ((PagerView) pager).scroller.timePassed();
                IndexedItem ii = ((PagerView) pager).infoForPosition(((PagerView) pager).currentItem);
                ((PagerView) pager).scroller.startScroll(0, scrollY, 0, (int) (ii.offset * newHeight), timeLeft);
            }
        } else {
            // With no earlier height or no items, the view jumps straight to the current item's
            // offset, capped at lastOffset; a missing item gives 0.
            IndexedItem ii = ((PagerView) pager).infoForPosition(((PagerView) pager).currentItem);
            float baseOffset = ii != null ? Math.min(ii.offset, ((PagerView) pager).lastOffset) : 0.0f;
            int scrollDest = (int) (baseOffset * (newHeight - ((PagerView) pager).getPaddingTop() - ((PagerView) pager).getPaddingBottom()));
            if (scrollDest != ((PagerView) pager).getScrollY()) {
                ((PagerView) pager).completeScroll(false);
                ((PagerView) pager).scrollTo(((PagerView) pager).getScrollX(), scrollDest);
            }
        }
    }

    public void setCurrentItemInternal(int position, boolean smooth, int flags, boolean dispatchChange) {
        Object pager = this.owner;
        IndexedItem ii = ((PagerView) pager).infoForPosition(position);
        int destY = 0;
        if (ii != null) {
            float clientHeight = ((PagerView) pager).getClientHeight();
            // The target offset is clamped between firstOffset and lastOffset, so the scroll never
            // goes beyond the first or last page.
            float offset = Math.max(((PagerView) pager).firstOffset,
                    Math.min(ii.offset, ((PagerView) pager).lastOffset));
            destY = (int) (clientHeight * offset);
        }
        if (smooth) {
            smoothScrollToPosition(0, destY, flags);
            // When animating, page selection is dispatched after the scroll starts; when jumping,
            // it is dispatched before the jump, and scroll listeners are then told the final
            // position.
            if (dispatchChange) {
                ((PagerView) pager).dispatchPageSelected(position);
            }
        } else {
            if (dispatchChange) {
                ((PagerView) pager).dispatchPageSelected(position);
            }
            ((PagerView) pager).completeScroll(false);
            ((PagerView) pager).scrollTo(0, destY);
            updateScrollPosition(destY);
        }
    }

    public void smoothScrollToPosition(int xpos, int ypos, int override) {
        Object pager = this.owner;
        // With no children there is nothing to animate, so the scrolling cache is turned off and
        // nothing else happens.
        if (((PagerView) pager).getChildCount() == 0) {
            PagerView.setScrollingCacheEnabled((PagerView) pager, false);
            return;
        }
        int currentX = ((PagerView) pager).getScrollX();
        int currentY = ((PagerView) pager).getScrollY();
        int dx = xpos - currentX;
        int dy = ypos - currentY;
        // With zero distance, the pager finishes any scroll, repopulates and goes straight to the
        // idle state 0.
        if (dx == 0 && dy == 0) {
            ((PagerView) pager).completeScroll(false);
            ((PagerView) pager).populate();
            ((PagerView) pager).setScrollState(0);
            return;
        }
        PagerView.setScrollingCacheEnabled((PagerView) pager, true);
        ((PagerView) pager).setScrollState(2);
        int clientHeight = ((PagerView) pager).getClientHeight();
        int halfHeight = clientHeight / 2;
        // The distance ratio is capped at one page and eased with a sine curve: a move of half the
        // client height gives a ratio of 0.5, a sine of 0 and a distance of halfHeight.
        float distRatio = Math.min(1.0f, (1.0f * Math.abs(dy)) / clientHeight);
        float distance = halfHeight + halfHeight * ((float) Math.sin(((float) ((distRatio - 0.5f) * 0.4712389167638204))));
        int absOverride = Math.abs(override);
        int velocity;
        // A non-zero override is used as a velocity to derive the duration; otherwise the duration
        // grows with the pages travelled, so a 1000-pixel move with clientHeight 1000 and no
        // margin takes (1 + 1) × 100 = 200 ms. Either way the duration is capped at 600 ms.
        if (absOverride > 0) {
            velocity = Math.round(1000.0f * Math.abs(distance / absOverride)) * 4;
        } else {
            ((PagerView) pager).adapter.getClass();
            velocity = (int) ((Math.abs((float) dy) / (((PagerView) pager).pageMargin + (1.0f * clientHeight)) + 1.0f) * 100.0f);
        }
        int duration = Math.min(velocity, 600);
        ((PagerView) pager).scroller.startScroll(currentX, currentY, dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation((PagerView) pager);
    }

    /**
     * Leaves owner null; every method that reads owner fails until it is assigned.
     */
    public LogSink() {}
}
