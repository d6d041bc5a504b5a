/*
 * Singleton that holds the current gift lists and runs the gift-claim flow. Callers fill the two
 * lists through the setters and read them back through the getters. receiveGameGift sends a claim
 * carrying the quick-login platform token. On the main thread it maps the response code to a
 * callback result plus either a toast or the redeem-code dialog. That dialog shows the code,
 * copies it to the clipboard from the positive button, and reports the show and both clicks.
 */
package com.nearme.play.sdk.task.floating.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo
import com.heytap.instant.game.web.proto.gamegift.GiftGrantRsp
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.R
import com.nearme.play.sdk.account.QuickLoginManager
import com.nearme.play.sdk.common.dialog.QGDialogBuilder
import com.nearme.play.sdk.task.floating.FloatingViewReporter
import com.nearme.play.sdk.task.floating.request.FloatingFrameGiftReceiveRequest
import com.nearme.transaction.TransactionEndListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object GiftDataHelper {

    private const val TAG = "GiftDialogHelper"
    /**
     * Process-wide state that each setGiftList call replaces wholesale.
     */
    private val giftList = ArrayList<GameGiftInfo>()
    private val receivedGistList = ArrayList<GameGiftInfo>()

    /**
     * These are compared against Response.code in receiveGameGift and passed on to
     * GiftReceiveResultCallback.onResult.
     */
    const val RECEIVED = "2000"
    const val NO_LEFT = "6001"
    const val RECEIVED_BEFORE = "4602"
    const val TYPE_BAR = "bar"
    const val TYPE_BTN = "button"

    const val MY_LIST_COPY = "my_gift_list_copy"
    const val GIFT_LIST_RECEIVE = "gift_list_receive"

    /**
     * Clearing before adding makes the list reflect only the latest call rather than accumulating
     * entries.
     */
    fun setGiftList(list: List<GameGiftInfo>) {
        giftList.clear()
        giftList.addAll(list)
    }

    fun setReceivedGiftList(list: List<GameGiftInfo>) {
        receivedGistList.clear()
        receivedGistList.addAll(list)
    }

    /**
     * Returns the backing list itself under a read-only type, so a later setGiftList changes what
     * earlier callers hold.
     */
    fun getGiftList(): List<GameGiftInfo> {
        return giftList
    }

    fun getReceivedList(): List<GameGiftInfo> {
        return receivedGistList
    }

    /**
     * Also true before setGiftList has ever been called.
     */
    fun isNoGift(): Boolean {
        return getGiftList().isEmpty()
    }

    /**
     * The callback only fires for a success whose body code is one of RECEIVED, RECEIVED_BEFORE or
     * NO_LEFT. A transaction failure, a third status other than 200, or any other code only shows
     * a toast or does nothing.
     */
    fun receiveGameGift(
        giftId: Long,
        giftGroupId: Long,
        context: Context,
        callback: GiftReceiveResultCallback
    ) {
        val transferToken = QuickLoginManager.getInstance().platToken
        val request = FloatingFrameGiftReceiveRequest(giftId, giftGroupId, transferToken)
        request.request(object : TransactionEndListener<Response<GiftGrantRsp?>?> {
            override fun onTransactionFailed(i: Int, i1: Int, i2: Int, o: Any) {
                // Both handlers move to Dispatchers.Main before showing toasts or dialogs, because
                // those UI calls need the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    QGLog.d(TAG, "onTransactionFailed: i $i i1: $i1 i2: $i2 response: $o")
                    val toastTxt =
                        context.getText(R.string.eg_sek_floating_frame_gift_receive_failed)
                    showToast(context, toastTxt)
                }
            }

            override fun onTransactionSuccess(i: Int, i1: Int, i2: Int, response: Response<GiftGrantRsp?>?) {
                CoroutineScope(Dispatchers.Main).launch {
                    QGLog.d(TAG, "onTransactionSuccess: i $i i1: $i1 i2: $i2 response: $response")
                    // Only a third status value of 200 leads to inspecting the body code.
                    if (i2 == 200) {
                        // Codes other than the three listed fall through silently, with no
                        // callback and no toast.
                        when (response?.code) {
                            RECEIVED -> {
                                // A RECEIVED response with null data calls nothing and shows no
                                // dialog.
                                response.data?.let {
                                    val code = it.redeemCode
                                    callback.onResult(RECEIVED, code)
                                    showGiftReceivedDialog(context, code, giftId.toString())
                                }
                            }

                            RECEIVED_BEFORE -> {
                                // Here a missing payload still reports, and the code becomes an
                                // empty string.
                                val code = response.data?.redeemCode ?: ""
                                callback.onResult(RECEIVED_BEFORE, code)
                                showToast(context, context.getText(R.string.eg_sdk_floating_gift_receive_before))
                            }

                            NO_LEFT -> {
                                callback.onResult(NO_LEFT, "")
                                showToast(context, context.getText(R.string.eg_sdk_floating_gift_receive_no_left))
                            }
                        }
                    } else {
                        showToast(context, context.getText(R.string.eg_sdk_floating_gift_receive_failed))
                    }
                }
            }
        })
    }

    internal fun showToast(context: Context, text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * The redeem code is written into the inflated view's TextView, and giftId is used only for
     * click reporting.
     */
    fun showGiftReceivedDialog(context: Context, redeem: String, giftId: String) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_gift_received_redeem_area, null, false)
        // The non-null assertion throws if the layout lacks this view.
        val tv: TextView = view.findViewById(R.id.gcsdk_gift_redeem_code_tv)!!
        tv.text = redeem
        val builder = QGDialogBuilder(context)
        builder.setTitle(R.string.eg_sdk_floating_gift_received_dlg_title)
        builder.setMessage(R.string.eg_sdk_floating_gift_received_dlg_desc)
        builder.setView(view)
        // The negative button dismisses the dialog and reports true. The positive button reports
        // false.
        builder.setNegativeButton(R.string.eg_sdk_floating_gift_received_dlg_neg_text) { dialog, which ->
            dialog.dismiss()
            FloatingViewReporter.reportGiftDialogClick(context, giftId, true)
        }
        builder.setPositiveButton(R.string.eg_sdk_floating_gift_received_dlg_pos_text) { dialog, which ->
            val redeemCode = tv.getText().toString()
            setClipboardText(redeemCode, context)
            Toast.makeText(
                context,
                context.getText(R.string.eg_sek_floating_frame_gift_redeem_copied),
                Toast.LENGTH_SHORT
            ).show()
            FloatingViewReporter.reportGiftDialogClick(context, giftId, false)
        }
        builder.setOnShowListener {
            FloatingViewReporter.reportGiftDialogShow(context)
        }
        builder.show()
    }

    /**
     * Replaces the current primary clip with an unlabeled plain-text clip.
     */
    fun setClipboardText(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData: ClipData = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clipData)
    }

    abstract class GiftReceiveResultCallback {

        /**
         * code is one of RECEIVED, RECEIVED_BEFORE or NO_LEFT. redeemCode is empty for NO_LEFT and
         * may be empty for RECEIVED_BEFORE.
         */
        abstract fun onResult(code: String, redeemCode: String)
    }
}
