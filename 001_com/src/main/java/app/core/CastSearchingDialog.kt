/*
 * Drives a non-cancelable cast-device search dialog whose content switches among error, loading
 * and device-list states. Callers use the send methods from any thread. Each one posts a message
 * to a handler on the main looper, which creates, shows, updates or dismisses the dialog there.
 * Builder sets the listeners and the starting type, then posts the create message, so the dialog
 * exists only after the main thread handles it. The type field is shared: handleShow and
 * updateDialog pick a show method by it, and each show method writes its own state back.
 */
package app.core

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.widgets.R

class CastSearchingDialog(val context: Context, private var controller: SearchController) {

    /**
     * Current state, one of the STATE_ constants. The default 0 (STATE_NONE) matches no branch, so
     * creating or updating with it only logs a warning.
     */
    private var type: Int = 0

    /**
     * Null until the create message has run. Every UI method checks it, so updates sent earlier
     * are dropped.
     */
    private var dialog: AlertDialog? = null

    /**
     * Assigned only by Builder.build and attached directly to the positive button, so a click does
     * not dismiss the dialog by itself.
     */
    private var positiveListener: View.OnClickListener = View.OnClickListener { }

    private var negativeListener: View.OnClickListener = View.OnClickListener { }

    /**
     * Bound to the main looper, so all dialog work runs on the main thread whatever thread the
     * caller is on.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_CREATE_DIALOG -> {
                    handleShow(msg.obj as Bundle)
                }

                MSG_SHOW_DIALOG -> {
                    showDialog()
                }

                MSG_UPDATE_STATE -> {
                    setType(msg.arg1)
                    updateDialog(msg.obj as Bundle)
                }

                MSG_DISMISS_DIALOG -> {
                    dismissDialog()
                }
            }
        }
    }

    fun sendShowMessage(data: Bundle) {
        // Removing pending messages of the same kind first collapses bursts, so only the latest
        // request of that kind is handled.
        handler.removeMessages(MSG_CREATE_DIALOG)
        handler.obtainMessage(MSG_CREATE_DIALOG, data).sendToTarget()
    }

    fun sendUpdate(type: Int, data: Bundle) {
        // The type is set at once, so getType reflects the request before the main thread
        // processes it; arg1 carries the same value to the handler.
        setType(type)
        handler.removeMessages(MSG_UPDATE_STATE)
        handler.obtainMessage(MSG_UPDATE_STATE, type, 0, data).sendToTarget()
    }

    fun sendShowDialog() {
        handler.removeMessages(MSG_SHOW_DIALOG)
        handler.obtainMessage(MSG_SHOW_DIALOG).sendToTarget()
    }

    fun sendDismissMessage() {
        handler.removeMessages(MSG_DISMISS_DIALOG)
        handler.obtainMessage(MSG_DISMISS_DIALOG).sendToTarget()
    }

    fun handleShow(data: Bundle) {
        // createDialog already displays the dialog through builder.show(), so no separate show
        // message is needed after creation.
        dialog = createDialog(context, positiveListener, negativeListener)
        when (this.type) {
            STATE_ERROR -> {
                showError(context, data)
            }

            STATE_EMPTY -> {
                showLoading(context, data)
            }

            STATE_SEARCHING -> {
                showDeviceList(context, data)
            }

            else -> {
                LogUtility.w(TAG, "unknown type: $type")
            }
        }
    }

    fun dismissDialog() {
        // Both checks make this a no-op before creation or while the dialog is hidden.
        if (isDialogCreated() && isDialogShowing()) {
            dialog?.dismiss()
        }
    }

    fun showDialog() {
        if (isDialogCreated() && !isDialogShowing()) {
            dialog?.show()
        }
    }

    /**
     * Uses the current type, which the update message restores from the type stored with it just
     * before this call.
     */
    fun updateDialog(data: Bundle) {
        updateForType(type, data)
    }

    fun getType(): Int {
        return type
    }

    fun isDialogCreated(): Boolean {
        return dialog != null
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun setType(type: Int) {
        this.type = type
    }

    private fun createDialog(
        context: Context,
        positiveListener: View.OnClickListener,
        negativeListener: View.OnClickListener
    ): AlertDialog {
        val builder = COUIAlertDialogBuilder(context, com.support.dialog.R.style.COUIAlertDialog_Custom)

        builder.setTitle(R.string.search_cast_devices)
        builder.setMessage(context.resources.getString(R.string.current_wlan))
        // With cancelable false, back presses and outside taps cannot close the dialog; only the
        // button listeners or dismissDialog can.
        builder.setCancelable(false)

        // The real click handling is set on the buttons below
        val positiveButtonListener =
            DialogInterface.OnClickListener { _: DialogInterface, _: Int -> }
        builder.setPositiveButton(R.string.text_ok, positiveButtonListener)

        val onClickListener =
            DialogInterface.OnClickListener { _: DialogInterface, _: Int -> }
        builder.setNegativeButton(R.string.text_cancel, onClickListener)
        builder.setView(R.layout.cast_content)

        // show() creates and displays the dialog, which is why the button lookups below come after
        // it.
        val create = builder.show()

        // A direct View listener on the positive button replaces the default
        // handler that would dismiss the dialog on click.
        val button: Button? = create.getButton(DialogInterface.BUTTON_POSITIVE)
        if (button != null) {
            button.setOnClickListener(positiveListener)
        }

        // The negative button is overridden the same way so the dialog stays open unless the
        // listener dismisses it.
        val button2: Button? = create.getButton(DialogInterface.BUTTON_NEGATIVE)
        if (button2 != null) {
            button2.setOnClickListener(negativeListener)
        }

        return create
    }

    private fun updateForType(type: Int, bundle: Bundle) {
        // Updates that arrive before the create message has run are ignored.
        if (dialog == null) {
            return
        }

        when (type) {
            STATE_ERROR -> {
                showError(context, bundle)
            }

            STATE_EMPTY -> {
                showLoading(context, bundle)
            }

            STATE_SEARCHING -> {
                showDeviceList(context, bundle)
            }

            else -> {
                LogUtility.w(TAG, "unknown type: $type")
            }
        }
    }

    private fun showError(context: Context, bundle: Bundle) {
        // A missing key falls back to ERROR_TYPE_NO_NETWORK, and any value other than
        // ERROR_TYPE_DEVICE_EMPTY shows the no-network texts. For example, errorType 2 selects
        // no_device and no_device_hint.
        val errorType = bundle.getInt(KEY_ERROR_TYPE, ERROR_TYPE_NO_NETWORK)

        dialog?.setMessage(
            context.resources.getString(
                R.string.current_wlan,
                context.resources?.getString(R.string.is_not_connected)
            )
        )
        dialog?.findViewById<View?>(R.id.cast_layout_error)?.setVisibility(View.VISIBLE)
        dialog?.findViewById<View>(R.id.cast_layout_loading)?.setVisibility(View.GONE)
        dialog?.findViewById<View>(R.id.cast_layout_seaching_list)?.setVisibility(View.GONE)
        if (errorType == ERROR_TYPE_DEVICE_EMPTY) {
            dialog?.findViewById<TextView?>(R.id.text_error)?.setText(R.string.no_device)
            dialog?.findViewById<TextView?>(R.id.text_error_detail)?.setText(R.string.no_device_hint)
        } else {
            dialog?.findViewById<TextView?>(R.id.text_error)?.setText(R.string.no_network)
            dialog?.findViewById<TextView?>(R.id.text_error_detail)?.setText(R.string.cast_searching_hint)
        }

        // The positive button and its parent are made visible again, since showLoading hides them,
        // and the button is relabeled as retry.
        val b = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        if (b != null) {
            b.setVisibility(View.VISIBLE)
            (b.getParent() as View)?.setVisibility(View.VISIBLE)
            b.setText(R.string.retry)
        }

        // Recording the state here keeps type in step with what is displayed, including when
        // handleShow chose this branch.
        setType(STATE_ERROR)
    }

    private fun showLoading(context: Context, bundle: Bundle) {
        dialog?.setMessage(context.resources.getString(R.string.current_wlan, bundle.getString(KEY_WIFI)))
        dialog?.findViewById<View>(R.id.cast_layout_error)?.setVisibility(View.GONE)
        dialog?.findViewById<View>(R.id.cast_layout_loading)?.setVisibility(View.VISIBLE)
        dialog?.findViewById<View>(R.id.cast_layout_seaching_list)?.setVisibility(View.GONE)

        val b = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        if (b != null) {
            // The loading state offers no positive action, so the button and its parent view are
            // hidden.
            b.setVisibility(View.GONE)
            (b.getParent() as View)?.setVisibility(View.GONE)
        }

        setType(STATE_EMPTY)
    }

    private fun showDeviceList(context: Context, bundle: Bundle) {
        val wifiName = bundle.getString(KEY_WIFI)
        val deviceList = bundle.getCharSequenceArrayList(KEY_DEVICE_LIST)
        val connectingDevice = bundle.getString(KEY_CONNECTING_DEVICE)
        // A missing value reads as 0, which equals CONNECT_STATE_IDLE.
        val connectState = bundle.getInt(KEY_CONNECT_STATE)

        // If the list or the connecting device is missing, nothing changes: the previous content
        // and type stay as they were.
        if (deviceList == null || connectingDevice == null) {
            LogUtility.w(TAG, "invalid arguments")
            return
        }

        dialog?.setMessage(context.resources.getString(R.string.current_wlan, wifiName))
        dialog?.findViewById<View?>(R.id.cast_layout_error)?.setVisibility(View.GONE)
        dialog?.findViewById<View?>(R.id.cast_layout_loading)?.setVisibility(View.GONE)
        dialog?.findViewById<View?>(R.id.cast_layout_seaching_list)?.setVisibility(View.VISIBLE)

        val rv =
            dialog?.findViewById<RecyclerView?>(R.id.cast_layout_seaching_list)
        // A new layout manager and adapter are set on every call, so the list is rebuilt from the
        // bundle each time.
        rv?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        val adapter = DeviceListAdapter(context, this.controller)
        adapter.setDeviceList(deviceList, connectingDevice, connectState)
        rv?.setAdapter(adapter)

        val b = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        if (b != null) {
            b.setVisibility(View.VISIBLE)
            (b.getParent() as View)?.setVisibility(View.VISIBLE)
            b.setText(R.string.refresh)
        }

        setType(STATE_SEARCHING)
    }

    /**
     * Collects the settings for a new dialog. If they are not set, type defaults to STATE_NONE and
     * data to an empty Bundle.
     */
    class Builder(private var context: Context, private var controller: SearchController) {
        private var type: Int = 0
        private var data: Bundle = Bundle()

        private var positiveListener: View.OnClickListener = View.OnClickListener { }
        private var negativeListener: View.OnClickListener = View.OnClickListener { }

        fun setType(type: Int): Builder {
            this.type = type

            return this
        }

        fun setData(data: Bundle): Builder {
            this.data = data

            return this
        }

        fun setPositiveListener(positiveListener: View.OnClickListener): Builder {
            this.positiveListener = positiveListener

            return this
        }

        fun setNegativeListener(negativeListener: View.OnClickListener): Builder {
            this.negativeListener = negativeListener

            return this
        }

        fun build(): CastSearchingDialog {
            val castSearchingDialog = CastSearchingDialog(context, controller)
            castSearchingDialog.positiveListener = positiveListener
            castSearchingDialog.negativeListener = negativeListener
            castSearchingDialog.setType(type)

            // Creation is only posted here. The returned object has no dialog until the main
            // looper handles the message. Messages sent later from the same thread queue behind
            // it.
            castSearchingDialog.sendShowMessage(data)

            return castSearchingDialog
        }
    }

    companion object {
        const val TAG: String = "CastSearchingDialog"

        const val MSG_CREATE_DIALOG = 1
        const val MSG_SHOW_DIALOG = 2
        const val MSG_UPDATE_STATE = 3
        const val MSG_DISMISS_DIALOG = 4

        /**
         * States chosen through type. Each show method sets its matching value, and STATE_NONE has
         * no branch.
         */
        const val STATE_NONE = 0
        const val STATE_ERROR = 1
        const val STATE_EMPTY = 2
        const val STATE_SEARCHING = 3

        const val ERROR_TYPE_NO_NETWORK = 1
        const val ERROR_TYPE_DEVICE_EMPTY = 2

        /**
         * Bundle keys read by the show methods. Only KEY_ERROR_TYPE and KEY_CONNECT_STATE have
         * defaults when they are absent.
         */
        const val KEY_ERROR_TYPE = "errorType"
        const val KEY_WIFI = "wifi"
        const val KEY_DEVICE_LIST = "deviceList"
        const val KEY_CONNECTING_DEVICE = "connectingDevice"
        const val KEY_CONNECT_STATE = "connectState"

        /**
         * Values carried under KEY_CONNECT_STATE, passed unchanged to DeviceListAdapter.
         */
        const val CONNECT_STATE_IDLE = 0
        const val CONNECT_STATE_CONNECTING = 1
        const val CONNECT_STATE_CONNECTED = 2
        const val CONNECT_STATE_FAILED = 3
    }
}
