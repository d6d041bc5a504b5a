/*
 * Manages one quick-game card view: creates it lazily, fetches its game list from the network, and
 * binds the result to the view. obtainCardView, resumeCardView, pauseCardView and the view's
 * refresh listener all go through requestCardData. requestCardData turns the reply into CardData
 * items and hands them to deliverCardData, which stores them in cardList, sets dataPending and
 * then calls the caller's callback on the view's thread. bindCardDataToView later pushes pending
 * data into the view. The shared flags requesting, cardShown, initCompleted and dataPending,
 * together with a main-looper timeout message, decide which request runs and which reply is
 * accepted.
 */
package app.core;

import com.bumptech.glide.RequestBuilder;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.Glide;
import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.BasicsCardDto;
import com.heytap.instant.game.web.proto.card.GameDto;
import com.heytap.instant.game.web.proto.card.PageDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.instant.quickgame.card.QuickGameCardV2View;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.stat.StatPositionData;
import com.nearme.play.sdk.utils.NetInfoUtil;
import com.nearme.transaction.TransactionEndListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class QuickGameCardManager {

    public final String tag = "QuickGameCardV2Manager";

    /**
     * Minimum gap between two non-refresh requests once the card is shown: 60 * 1000 = 60000 ms.
     */
    public final int requestIntervalMs = 60 * 1000;
    /**
     * A reply that arrives later than 5 * 1000 = 5000 ms after the request is dropped, and the
     * callback gets a failure from the timeout handler instead.
     */
    public final int requestTimeoutMs = 5 * 1000;

    /**
     * Measured with SystemClock.elapsedRealtime; 0 means no request has run since creation or the
     * last destroyCardView, so the next request is not throttled.
     */
    public long lastRequestTime = 0L;

    /**
     * Set when a request starts; cleared by deliverCardData or by the timeout handler. While it is
     * set, every new request fails at once.
     */
    public boolean requesting = false;
    /**
     * Counter stamped on each request so a reply can tell whether it belongs to the newest one.
     */
    private int requestSeq = 0;
    public boolean attached;

    // 已收到但尚未绑定到视图的新数据
    public boolean dataPending = false;

    /**
     * Becomes true the first time data is actually bound to the view. Throttling, resume and
     * refresh depend on it.
     */
    public boolean cardShown = false;
    /**
     * Set when the first request made by obtainCardView answers, success or not. Until then
     * pauseCardView and resumeCardView do nothing.
     */
    public boolean initCompleted = false;

    public QuickGameCardV2View cardView;

    public List<CardData> cardList;
    public String title;
    public CardClickListener clickListener;
    /**
     * Callback for the request made on pause. It reports a card show only when new data was
     * accepted, and reports exposure whenever the card has already been shown, even if the request
     * failed.
     */
    public final CardDataCallback pauseCallback = new CardDataCallback() {
        @Override
        public void onCardData(BasicsCardDto basicsCardDto, boolean prepared, @Nullable List<CardData> cards) {
            if (prepared) {
                CardReporter.reportCardShow(basicsCardDto != null ? basicsCardDto.getPageId() + "" : "");
            }
            if (cardShown) {
                CardReporter.reportCardExposure();
            }
        }
    };
    public boolean resumed;
    /**
     * If the card has never shown data, a pull to refresh is not sent to the network; the view is
     * recycled to end its refresh state.
     */
    public final CardRefreshListener refreshListener = new CardRefreshListener() {
        @Override
        public void onRefresh() {
            if (cardShown) {
                refreshCardData();
            } else {
                QGLog.d(tag, "request card data from onRefresh, hide refresh");
                cardView.onRecycle();
            }
        }
    };
    /**
     * A null list means the view did not pass its items, so the items it currently exposes are
     * reported instead.
     */
    public final CardDataShowListener dataShowListener = new CardDataShowListener() {
        @Override
        public void onDataShow(List<CardData> data) {
            if (data != null) {
                CardReporter.reportExposure(toStatPositionList(data));
            } else if (cardView != null){
                List<CardData> cards = cardView.getExposeData();
                CardReporter.reportExposure(toStatPositionList(cards));
            }
        }
    };
    /**
     * Runs on the main looper when a request passes its timeout. It clears requesting and gives
     * the callback stored in msg.obj a failure result. It returns true for every message, so this
     * handler consumes everything sent to it.
     */
    public final Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null && msg.what == timeoutWhat) {
                QGLog.w(tag, "card request time out");
                requesting = false;
                if (msg.obj instanceof CardDataCallback) {
                    ((CardDataCallback) msg.obj).onCardData(null, false, null);
                }
            }
            return true;
        }
    };
    /**
     * Timeout messages are posted on the main looper, so timeout handling runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), timeoutCallback);
    public final int timeoutWhat = 1000;

    public void setClickListener(CardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Forces a request that skips the 60 s throttle. The list shown before the request is copied
     * so the reply can be compared with it. New data is bound only when it was accepted and
     * differs from that copy; otherwise the view just plays its refresh-result animation.
     */
    public final void refreshCardData() {
        QGLog.d(tag, "change data from network on refresh");
        final List<CardData> shownCards = cardList != null ? new ArrayList<>(cardList) : null;
        requestCardData(true, false, new CardDataCallback() {
            @Override
            public void onCardData(BasicsCardDto basicsCardDto, boolean prepared, @Nullable List<CardData> cards) {
                if (cardView != null) {
                    boolean different = isDataDifferent(cards, shownCards);
                    cardView.showRefreshResult(prepared, new CardAnimationCallback() {
                        @Override
                        public void run() {
                            if (prepared && different) {
                                CardReporter.reportCardShow(basicsCardDto != null ? basicsCardDto.getPageId() + "" : "");
                                bindCardDataToView();
                                CardReporter.reportFirstShow();
                            }
                            CardReporter.reportRefreshResult(prepared);
                        }
                    });
                }
            }
        });
    }

    public final boolean isNetworkUnavailable(QuickGameCardV2View cardView) {
        return false;
    }

    /**
     * Pushes cardList into the view only when dataPending is set and the list is non-empty. The
     * view gets its own copy, so later changes to cardList do not reach it. The method returns
     * true only when a bind happened; resumeCardView uses that result to decide whether to report
     * exposure itself.
     */
    public final boolean bindCardDataToView() {
        if (cardView == null) {
            return false;
        }
        if (cardList == null || cardList.size() == 0) {
            return false;
        }
        // A running sweep animation is stopped before new content replaces it.
        if (dataPending) {
            if (cardView.isAnimating()) {
                cardView.stopSweepAnimation();
            }
            QGLog.d(tag, "set new data");
            cardView.setShowTitle(title);
            cardView.showContentView();
            cardView.setShowData(new ArrayList<>(cardList), dataShowListener);
            if (!cardShown) {
                cardShown = true;
            }
            // Cleared so the same data is not bound twice.
            dataPending = false;
            return true;
        }
        return false;
    }

    /**
     * Checks connectivity through the view's context and switches the view to its network-error
     * state when offline. Callers use the return value to skip requests or other UI updates.
     */
    public final boolean showNoNetworkIfNeeded(QuickGameCardV2View cardView) {
        boolean noNet = !NetInfoUtil.isConnectNet(cardView.getContext());
        if (noNet) {
            QGLog.w(tag, "no net, show lottie");
            cardView.showNetworkError();
        }
        return noNet;
    }

    /**
     * Returns true when list1 has items and list2 is null or empty. Returns false when list1 is
     * null or empty. Otherwise it compares the two lists element by element with equals. Example:
     * [a,b] against [a,b] gives false, [a,b] against [b,a] gives true. When the contents are
     * equal, both caller lists are emptied in place, so a caller passing cardList sees it cleared.
     */
    public final boolean isDataDifferent(List<CardData> list1, List<CardData> list2) {
        boolean hasDiff = false;
        if (list1 != null && list1.size() > 0) {
            hasDiff = true;
            if (list2 != null && list2.size() > 0) {
                List<CardData> copy1 = new ArrayList<>(list1);
                List<CardData> copy2 = new ArrayList<>(list2);
                hasDiff = !copy1.equals(copy2);
                QGLog.d(tag, "has diff data " + hasDiff);
                if (!hasDiff) {
                    list1.clear();
                    list2.clear();
                }
            }
        }
        return hasDiff;
    }

    /**
     * Wires the three manager listeners into a new view and shows its default placeholder data.
     * The click listener is whatever was set before creation, because setClickListener does not
     * update an existing view.
     */
    public final QuickGameCardV2View createCardView(@NonNull Context context) {
        QGLog.d(tag, "create card view");
        QuickGameCardV2View cardV2View = new QuickGameCardV2View(context);
        cardV2View.setOnQuickGameCardRefreshListener(refreshListener);
        cardV2View.setOnQuickGameDataShowListener(dataShowListener);
        cardV2View.setOnQuickGameCardClickListener(clickListener);
        cardV2View.showDefaultData();
        return cardV2View;
    }

    /**
     * Creates the view only once per manager lifetime, until destroyCardView. When the device is
     * offline the first request is skipped and initCompleted stays false, so pause and resume do
     * nothing until a later creation.
     */
    public View obtainCardView(@NonNull Context context) {
        QGLog.d(tag, "get card view");
        if (cardView == null) {
            cardView = createCardView(context);
            if (!showNoNetworkIfNeeded(cardView)) {
                QGLog.d(tag, "request card data from getCardView");
                requestCardData(false, false, new CardDataCallback() {
                    @Override
                    public void onCardData(BasicsCardDto basicsCardDto, boolean prepared, @Nullable List<CardData> cards) {
                        // Marked complete on any answer, including a failure, timeout or
                        // rejection, so pause and resume start working after the first attempt.
                        initCompleted = true;
                        QGLog.d(tag, "prepared " + prepared + " when first create");
                        if (prepared) {
                            CardReporter.reportCardShow(basicsCardDto != null ? basicsCardDto.getPageId() + "" : "");
                            bindCardDataToView();
                            CardReporter.reportFirstShow();
                        } else {
                            cardView.showNoContent();
                        }
                    }
                });
            }
        }
        return cardView;
    }

    public void onCardViewCreated() {
        QGLog.w(tag, "card view create");
    }

    /**
     * Resets the manager so the next obtainCardView builds a fresh view. Removing the timeout
     * message also makes any reply still in flight be dropped, because replies are only accepted
     * while that message is queued. Resetting lastRequestTime lets the next request skip the 60 s
     * throttle.
     */
    public void destroyCardView() {
        QGLog.w(tag, "card view destroy");
        if (handler.hasMessages(timeoutWhat)) {
            handler.removeMessages(timeoutWhat);
        }
        if (cardList != null) {
            cardList.clear();
        }
        if (cardView != null) {
            // Listeners are detached before the data is cleared, so clearing cannot call back into
            // this manager.
            cardView.setOnQuickGameCardClickListener(null);
            cardView.setOnQuickGameCardRefreshListener(null);
            cardView.setOnQuickGameDataShowListener(null);
            cardView.clearData();
        }
        requesting = false;
        cardShown = false;
        lastRequestTime = 0L;
        cardView = null;
        CardReporter.reportDestroy();
    }

    /**
     * On pause the view is recycled and a comparing request is made. That request is throttled by
     * the 60 s interval once the card is shown, and it accepts the reply only when it differs from
     * cardList.
     */
    public void pauseCardView() {
        resumed = false;
        if (!initCompleted) {
            QGLog.w(tag, "card view init not completed");
            return;
        }
        if (cardView != null) {
            cardView.onRecycle();
        }
        QGLog.d(tag, "request card data from onPause");
        requestCardData(false, true, pauseCallback);
    }

    /**
     * Builds a fixed list of seven cards, each with view type 1. The same seven objects are added
     * twice, giving fourteen entries where entry i and entry i+7 are the same instance.
     */
    public final List<CardData> buildSampleCards() {
        List<CardData> cards = new ArrayList<>();
        CardData card1 = new CardData(
                "com.dobestlite.jfcz.kyx.nearme.gamecenter",
                "见缝插针",
                "https://img.cdn.example/img/201907/22/b5d734474cc559ac316d28dc4f7bc3a3.png",
                "hap://game/com.dobestlite.jfcz.kyx.nearme.gamecenter",
                0L);
        card1.setViewType(1);
        CardData card2 = new CardData(
                "com.xnhd.xqdslite.kyx.nearme.gamecenter",
                "象棋大师",
                "https://img.cdn.example/img/202103/03/8df6f6e2b49f1b820a2b0229d03da570.png",
                "hap://game/com.xnhd.xqdslite.kyx.nearme.gamecenter",
                1000L);
        card2.setViewType(1);
        CardData card3 = new CardData(
                "com.cm.pianotiles2.nearme.gamecenter",
                "钢琴块2",
                "https://img.cdn.example/img/202107/09/b500ef5b6f3abbf4c4fe21c2847cd5a6.png",
                "hap://game/com.cm.pianotiles2.nearme.gamecenter",
                5000L);
        card3.setViewType(1);
        CardData card4 = new CardData(
                "com.yuntu.paopaolong.gamecenter",
                "七彩泡泡龙",
                "https://img.cdn.example/img/202105/08/a4103e6cc6d7b5e2e0baad7cb8d71e83.png",
                "hap://game/com.yuntu.paopaolong.gamecenter",
                9999L);
        card4.setViewType(1);
        CardData card5 = new CardData(
                "ydhw.ssly2.nearme.gamecenter",
                "水上乐园",
                "https://img.cdn.example/img/202004/30/568a433be72d619147e37792013864b9.png",
                "hap://game/ydhw.ssly2.nearme.gamecenter",
                153346L);
        card5.setViewType(1);
        CardData card6 = new CardData(
                "com.fmxx.qsgds.nearme.gamecenter",
                "切水果大师",
                "https://img.cdn.example/img/202207/14/9eafde217337159919b4ceb82ac19465.png",
                "hap://game/com.fmxx.qsgds.nearme.gamecenter",
                15843245L);
        card6.setViewType(1);
        CardData card7 = new CardData(
                "com.jinkejoy.talkingtomgoldrun.kyx.nearme.gamecenter",
                "汤姆猫跑酷",
                "https://img.cdn.example/img/202210/24/d516f6c0b87a4736158a0e4fdc2fccfd.png",
                "hap://game/com.jinkejoy.talkingtomgoldrun.kyx.nearme.gamecenter",
                12642651364L);
        card7.setViewType(1);
        cards.add(card1);
        cards.add(card2);
        cards.add(card3);
        cards.add(card4);
        cards.add(card5);
        cards.add(card6);
        cards.add(card7);
        cards.add(card1);
        cards.add(card2);
        cards.add(card3);
        cards.add(card4);
        cards.add(card5);
        cards.add(card6);
        cards.add(card7);
        return cards;
    }

    /**
     * Returns early before init completes or when offline, leaving the error view in place.
     * Otherwise it shows either the no-content state or the content, then binds any pending data.
     * If nothing new was bound, it reports exposure for what the view already shows.
     */
    public void resumeCardView() {
        resumed = true;
        if (!initCompleted) {
            QGLog.w(tag, "card view init not completed");
            return;
        }
        QGLog.w(tag, "card view resume");
        if (cardView != null) {
            if (showNoNetworkIfNeeded(cardView)) {
                return;
            }
            if (!cardShown) {
                cardView.showNoContent();
            } else {
                cardView.hideExceptionView();
                CardReporter.reportFirstShow();
            }
            if (!bindCardDataToView()) {
                CardReporter.reportExposure(toStatPositionList(cardView.getExposeData()));
            }
        }
    }

    /**
     * intendRefresh skips the 60 s throttle. compareData drops a reply that equals cardList. Each
     * rejection path answers the callback at once with (null, false, null), so callers always get
     * an answer for rejected requests. An accepted request answers later through deliverCardData
     * or the timeout handler.
     */
    public void requestCardData(boolean intendRefresh, boolean compareData, CardDataCallback callback) {
        if (cardView == null) {
            QGLog.e(tag, "card view is null");
            if (callback != null) {
                callback.onCardData(null, false, null);
            }
            return;
        }
        if (requesting) {
            QGLog.w(tag, "card data requesting");
            if (callback != null) {
                callback.onCardData(null, false, null);
            }
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // Throttle example: the card is shown and the last request was 30000 ms ago; 30000 <=
        // 60000, so the request is rejected. At 61000 ms it proceeds. Before the first bind
        // (cardShown false) there is no throttle.
        if (cardShown && !intendRefresh &&
                now - lastRequestTime <= requestIntervalMs) {
            QGLog.w(tag, "card data request frequently");
            if (callback != null) {
                callback.onCardData(null, false, null);
            }
            return;
        }

        QGLog.d(tag, "card data request");
        requesting = true;
        lastRequestTime = now;
        // Captured by the listener below; any later request increments requestSeq, so this reply's
        // seq no longer matches.
        final int seq = ++requestSeq;

        CardDataRequest request = new CardDataRequest();
        request.request(0, 1, new TransactionEndListener<Response<PageDto<BaseCardDto>>>() {
            @Override
            public void onTransactionSuccess(int type, int id, int code, Response<PageDto<BaseCardDto>> pageDtoResponse) {
                QGLog.d(tag, "Resp onTransactionSuccess code = " + code);
                BasicsCardDto info = null;
                // The reply only counts while it belongs to the newest request and the timeout
                // message is still queued; once the timeout has fired or a newer request has
                // started, the reply is logged and dropped, so the callback runs once per request.
                if (seq == requestSeq && handler.hasMessages(timeoutWhat)) {
                    handler.removeMessages(timeoutWhat);

                    if (code != 200) {
                        onTransactionFailed(type, id, code, "request code is not 200");
                        return;
                    }
                    if (pageDtoResponse == null) {
                        onTransactionFailed(type, id, code, "response is null");
                        return;
                    }
                    if (!ResponseCode.SUCCESS.getCode().equals(pageDtoResponse.getCode())) {
                        onTransactionFailed(type, id, code, "response code is not success, current is " + pageDtoResponse.getCode() + " , msg is " + pageDtoResponse.getMsg());
                        return;
                    }
                    PageDto<BaseCardDto> pageDto = pageDtoResponse.getData();
                    if (pageDto == null) {
                        onTransactionFailed(type, id, code, "response data is null");
                        return;
                    }

                    List<CardData> data = null;

                    Long pageId = pageDto.getPageId();
                    List<BaseCardDto> cardDtoList = pageDto.getCardDtos();
                    if (cardDtoList != null && cardDtoList.size() != 0) {
                        int cardSize = cardDtoList.size();
                        data = new ArrayList<>();
                        for (int j = 0; j < cardSize; j++) {
                            BaseCardDto baseCardDto = cardDtoList.get(j);
                            if (baseCardDto != null) {
                                Long cardId = baseCardDto.getCardId();
                                // Only entries whose code is 1040 are read; they are cast to
                                // BasicsCardDto. If several match, info ends up as the last one,
                                // while games from all of them are collected into data.
                                if (1040 == baseCardDto.getCode().intValue()) {
                                    info = (BasicsCardDto) baseCardDto;
                                    QGLog.d(tag, "page " + info.getPageId() + " has card " + cardId);
                                    String title = info.getTitle();
                                    // An empty title leaves the previous title in place.
                                    if (!TextUtils.isEmpty(title) && !title.equals(QuickGameCardManager.this.title)) {
                                        QuickGameCardManager.this.title = title;
                                    }
                                    List<GameDto> gameDtoList = info.getGameDtos();
                                    if (gameDtoList != null) {
                                        int gameSize = gameDtoList.size();
                                        for (int k = 0; k < gameSize; k++) {
                                            GameDto gameDto = gameDtoList.get(k);
                                            if (gameDto != null) {
                                                String pkgName = gameDto.getPkgName();
                                                String name = gameDto.getName();
                                                String icon = gameDto.getIconUrl();
                                                String deepLink = gameDto.getDeepLink();
                                                Long onlineCount = gameDto.getOnlineCount();
                                                // A game is kept only when package name, name, icon
                                                // URL and deep link are all non-empty. The online
                                                // count may be null.
                                                if (!TextUtils.isEmpty(pkgName) &&
                                                        !TextUtils.isEmpty(name) &&
                                                        !TextUtils.isEmpty(icon) &&
                                                        !TextUtils.isEmpty(deepLink)) {
                                                    CardData cardData = new CardData(pkgName, name, icon, deepLink, onlineCount);
                                                    cardData.setViewType(1);
                                                    cardData.setGameDto(gameDto);
                                                    cardData.setCardDto(info);
                                                    data.add(cardData);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // An empty, non-null data list (no matching games) still counts as a
                        // result here. When compared, it equals nothing, so isDataDifferent
                        // returns false and data becomes null; uncompared, it reaches
                        // deliverCardData, and bindCardDataToView later refuses it.
                        if (data != null && compareData) {
                            boolean different = isDataDifferent(data, cardList);
                            QGLog.d(tag, "compare with local and result is " + different);
                            // Equal to the current list, so nothing new is delivered.
                            // isDataDifferent has also emptied both lists at this point.
                            if (!different) {
                                data = null;
                            }
                        }
                        if (cardView != null && data != null) {
                            /* 初始化颜色值 */
                            Context context = cardView.getContext();
                            if (context != null) {
                                // Each icon is loaded as a bitmap through Glide, and future.get()
                                // blocks this listener's thread until it arrives. The dominant
                                // color is stored with alpha 153 of 255, about 60% opacity. If a
                                // load fails or is interrupted, that card keeps no dominant color
                                // and the loop goes on.
                                RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                                for (CardData cardData : data) {
                                    Future<Bitmap> future = requestBuilder.load(cardData.getIconUrl()).submit();
                                    try {
                                        int color = DominantColorUtil.getDominantColor(future.get(), 0, true);
                                        cardData.setDominantColor(ColorUtils.setAlphaComponent(color, 153));
                                    } catch (InterruptedException e) {
                                    } catch (ExecutionException e) {
                                    }
                                }

                            }
                        }
                        int elapsed = (int) (SystemClock.elapsedRealtime() - now);
                        // The result is held back until at least 900 ms after the request started,
                        // e.g. a reply after 300 ms waits 600 ms more; if 900 ms or more have
                        // already passed, it is delivered at once.
                        int delay = elapsed < 900 ? 900 - elapsed : 0;
                        deliverCardData(info, data, callback, delay);
                    } else {
                        onTransactionFailed(type, id, code, "page " + pageId + " no card");
                    }
                } else {
                    QGLog.d(tag, "card data request already time out");
                }
            }

            @Override
            public void onTransactionFailed(int type, int id, int code, Object resp) {
                if (seq == requestSeq && handler.hasMessages(timeoutWhat)) {
                    handler.removeMessages(timeoutWhat);
                    QGLog.e(tag, "Resp request fold games " + (resp == null ? "" : resp.toString()));
                    // The failure path applies the same 900 ms minimum as success, so the view's
                    // loading state lasts equally long either way.
                    int elapsed = (int) (SystemClock.elapsedRealtime() - now);
                    int delay = elapsed < 900 ? 900 - elapsed : 0;
                    deliverCardData(null, null, callback, delay);
                } else {
                    QGLog.d(tag, "card data request already time out");
                }
            }
        });
        // The timeout message carries the callback, so on timeout the same callback receives the
        // failure. Any older timeout is removed first, keeping at most one queued.
        Message message = Message.obtain();
        message.what = timeoutWhat;
        message.obj = callback;
        if (handler.hasMessages(timeoutWhat)) {
            handler.removeMessages(timeoutWhat);
        }
        handler.sendMessageDelayed(message, requestTimeoutMs);
    }

    /**
     * Posts onto the card view, so the result reaches the callback on the view's thread after
     * delay ms; cardView must be non-null when this is called. A non-null cards list replaces
     * cardList and marks it pending. A null list leaves cardList as it was. The callback's
     * prepared flag equals dataPending, and it receives cardList, which is the old list when
     * nothing new arrived.
     */
    public final void deliverCardData(@Nullable BasicsCardDto cardDto, @Nullable List<CardData> cards,
                                 @Nullable CardDataCallback callback, int delay) {
        cardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requesting = false;
                if (cards != null) {
                    cardList = cards;
                    dataPending = true;
                } else {
                    dataPending = false;
                }
                if (callback != null) {
                    callback.onCardData(cardDto, dataPending, cardList);
                }
            }
        }, delay);
    }

    /**
     * Builds one statistics entry per card that has a GameDto, using the page id held by
     * CardReporter. It returns an empty list when the input is empty or the page id is empty.
     * positionInParent is the index in the input list, so skipped cards leave gaps. Example: [a
     * without GameDto, b] gives a single entry for b with position "1".
     */
    public final List<StatPositionData> toStatPositionList(List<CardData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            String pageId = CardReporter.getPageId();
            if (TextUtils.isEmpty(pageId)) {
                return Collections.emptyList();
            }
            int size = dataList.size();
            // Iterates over a copy so changes to the caller's list during the loop do not affect
            // the indices; the copy is cleared afterwards.
            List<CardData> cards = new ArrayList<>(dataList);
            List<StatPositionData> exposeList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                CardData cardData = cards.get(i);
                GameDto gameDto = cardData.getGameDto();
                if (gameDto != null) {
                    StatPositionData statPositionData = new StatPositionData();
                    statPositionData.setModuleId("120");
                    statPositionData.setPageId(pageId);
                    BaseCardDto baseCardDto = cardData.getCardDto();
                    // Rank id, rank position and card code are filled only when the card carries
                    // its card DTO; otherwise those fields stay unset.
                    if (baseCardDto != null) {
                        statPositionData.setRankId(String.valueOf(baseCardDto.getCardId()));
                        statPositionData.setRankPosition("0");
                        statPositionData.setCardCode(String.valueOf(baseCardDto.getCode()));
                    }
                    statPositionData.setVersionId(String.valueOf(gameDto.getvId()));
                    statPositionData.setPositionInParent(String.valueOf(i));
                    statPositionData.setSrcKey(gameDto.getSrcKey());
                    statPositionData.setOdsId(gameDto.getOdsId());
                    statPositionData.setRelativeAppId("0");
                    statPositionData.setAppid(String.valueOf(gameDto.getAppId()));
                    statPositionData.setTargetId(gameDto.getDeliveryId());
                    statPositionData.setExperimentId(gameDto.getExpItemId());
                    exposeList.add(statPositionData);
                }
            }
            cards.clear();
            return exposeList;
        }
        return Collections.emptyList();
    }

}
