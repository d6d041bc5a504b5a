package app.core;

import androidx.annotation.NonNull;

import com.heytap.msp.mobad.api.IInstantInteractor;
import com.nearme.instant.game.sdk.NativeFuncCallback;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.sdk.autoreview.GameAutoReviewList;
import com.nearme.play.sdk.autoreview.GameAutoReviewManager;

/**
 * The ad service of a game under automated review (EXTRA_AUTO_REVIEW_STATE): while the review asks
 * for the "ad" item, each ad call the game makes is reported to it ({"item":"ad","data":"true"}).
 */
public class AutoReviewAdService extends AdService {

    public AutoReviewAdService(GameActivity gameActivity, String text, int value, String otherText, IInstantInteractor interactor, long time) {
        super(gameActivity, text, value, otherText, interactor, time);
    }

    @Override
    public void __callVoidFuncOnUiThread(@NonNull String name, @NonNull String args, @NonNull NativeFuncCallback nativeFuncCallback) {
        GameAutoReviewManager manager = GameAutoReviewManager.getInstance();
        if (manager.needReviewItem(GameAutoReviewList.Item.AD)) {
            manager.reviewItemReport(GameAutoReviewList.Result.create(GameAutoReviewList.Item.AD, (Object) "true"));
        }
        super.__callVoidFuncOnUiThread(name, args, nativeFuncCallback);
    }
}
