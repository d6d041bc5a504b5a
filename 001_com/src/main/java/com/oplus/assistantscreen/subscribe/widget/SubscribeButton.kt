package com.oplus.assistantscreen.subscribe.widget

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.InputDevice
import android.view.MotionEvent
import android.widget.Button
import androidx.annotation.Keep
import com.oplus.assistantscreen.subscribe.ISubscribeCallBack
import com.oplus.assistantscreen.subscribe.SubscribeCardBridge
import com.oplus.assistantscreen.subscribe.bean.ButtonAppearanceInfo
import com.oplus.assistantscreen.subscribe.bean.SubscribeCardData
import com.oplus.assistantscreen.subscribe.bean.SubscribeScene
import com.oplus.assistantscreen.subscribe.internal.SecurityTokenManager

/**
 * A special button for subscription operations.
 * @description This button is used specifically for subscription tasks. It contains subscription parameters
 * and performs the subscription logic upon a click event.
 * It automatically reads the current button's text, font size, font color, width, and height as button style information,
 * and passes this information along with the subscription request.
 *
 * Supports:
 * - Desktop scene (Launcher)
 * - AssistantScreen
 *
 * Security Features:
 * - Touch event validation (hardware source check)
 * - Touch event timestamp validation (prevents replay attacks)
 * - Combined time and position hash generation (to verify that performClick originates from a legitimate touch event)
 * - Click duration validation (prevents automated scripts from clicking too quickly)
 * - Overlay click detection (prevents clickjacking via transparent overlays)
 * - Security token generation
 */
@Keep
class SubscribeButton @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0
) : Button(context, attrs, defStyleAttr) {

	companion object {
		private const val TAG: String = "SubscribeButton"

		// Minimum click duration in milliseconds, clicks faster than this are considered automated
		private const val MIN_CLICK_DURATION_MS: Long = 30L

		// Maximum click duration in milliseconds, prevents long press exploitation
		private const val MAX_CLICK_DURATION_MS: Long = 3000L

		// Touch event validity window in milliseconds (must perform click within this time after touch)
		private const val TOUCH_VALIDITY_MS: Long = 500L

		// FLAG_WINDOW_IS_PARTIALLY_OBSCURED = 0x2, used to detect partial overlaps (Build.VERSION_CODES.Q addition)
		private const val FLAG_WINDOW_IS_PARTIALLY_OBSCURED = 0x2

		// Time window for event timestamp validation (prevents replay attacks)
		private const val MAX_EVENT_TIME_OFFSET_MS: Long = 1000L

		// State integrity magic number
		private const val STATE_MAGIC_NUMBER: Int = 0x5A3C9E7B
	}

	// Subscription data
	private var subscribeData: SubscribeCardData? = null

	// Subscription callback
	private var subscribeCallback: ISubscribeCallBack? = null

	// Whether the current click event has passed validation
	private var isTouchValidated: Boolean = false

	// Timestamp of the last valid touch event
	private var lastValidTouchTime: Long = 0

	// Hash generated based on the touch event (to ensure subscriptions come from a legitimate touch)
	private var lastTouchEventHash: Int = 0

	// Touch press time
	private var touchDownTime: Long = 0

	// State integrity check
	private var stateChecksum: Int = 0

	// Random check factor, changes each time the state is set
	private var randomFactor: Long = 0

	init {
		// Ensure the button is clickable
		isClickable = true
		isFocusable = true
	}

	/**
	 * Compute a checksum of the current state to detect reflection attacks on internal fields.
	 */
	private fun computeStateChecksum(): Int {
		// Returns 0 whenever no touch is validated, so a cleared state (stateChecksum also 0)
		// always matches and passes the integrity check.
		if (!isTouchValidated) return 0
		// Use randomFactor to create a unique dependency for this touch event
		val hash1 = STATE_MAGIC_NUMBER xor
			// Both halves of each Long are folded in, so a change in either the upper or lower 32
			// bits alters the checksum.
			lastValidTouchTime.toInt() xor
			(lastValidTouchTime shr 32).toInt() xor
			lastTouchEventHash
		val hash2 = hash1 xor randomFactor.toInt() xor (randomFactor shr 32).toInt()
		// Ties the checksum to this button instance, so the same field values copied into another
		// button give a different checksum.
		val hash3 = hash2 xor System.identityHashCode(this)
		// Int multiplication wraps on overflow; the ushr folds the high bits back in so they still
		// affect the low bits of the result.
		return hash3 * 31 + (hash3 ushr 16)
	}

	/**
	 * Generate a hash value based on the touch event and position.
	 */
	private fun computeTouchEventHash(event: MotionEvent, downTime: Long, eventTime: Long): Int {
		var hash = 17
		// Coordinates are truncated to whole pixels, so sub-pixel differences do not change the
		// hash.
		hash = hash * 31 + event.x.toInt()
		hash = hash * 31 + event.y.toInt()
		hash = hash * 31 + downTime.hashCode()
		hash = hash * 31 + eventTime.hashCode()
		hash = hash * 31 + event.eventTime.hashCode()
		hash = hash * 31 + System.identityHashCode(this)
		return hash
	}

	/**
	 * Handles the click logic.
	 */
	private fun handleClick(touchHash: Int) {
		val data = subscribeData
		val callback = subscribeCallback

		// Missing data reports 10006 through the callback if one is set; a missing callback only
		// logs, since there is nothing to report to.
		if (data == null) {
			Log.e(TAG, "handleClick: SubscribeData is null, cannot subscribe")
			callback?.callBack(10006)
			return
		}
		if (callback == null) {
			Log.e(TAG, "handleClick: SubscribeCallback is null, cannot subscribe")
			return
		}

		// Automatically read button style information
		val appearanceInfo = ButtonAppearanceInfo(
			text = text?.toString(),
			textSize = textSize,
			textColor = currentTextColor,
			width = width,
			height = height
		)

		// Generate a security token for this touch
		val securityToken = SecurityTokenManager.INSTANCE.generateToken(this, touchHash)

		// Use the Application Context
		val appContext = context.applicationContext

		// Select the subscription scenario based on subscribeScene
		val scene = data.subscribeScene
		// Any scene value other than the two known ones is routed to the AssistantScreen path.
		when (scene) {
			SubscribeScene.ASSISTANT_SCREEN.value -> {
				SubscribeCardBridge.directSubscribeToAssistantScreen(
					appContext, data, callback, securityToken, touchHash, appearanceInfo
				)
			}
			SubscribeScene.LAUNCHER.value -> {
				SubscribeCardBridge.directSubscribeToLauncher(
					appContext, data, callback, securityToken, touchHash, appearanceInfo
				)
			}
			else -> {
				// Unknown scene, fallback to AssistantScreen
				Log.w(TAG, "handleClick: Unknown subscribe scene '${data.subscribeScene}', fallback to AssistantScreen")
				SubscribeCardBridge.directSubscribeToAssistantScreen(
					appContext, data, callback, securityToken, touchHash, appearanceInfo
				)
			}
		}
	}

	/**
	 * Checks if the touch event has expired.
	 */
	private fun isTouchValidationExpired(): Boolean {
		val now = SystemClock.uptimeMillis()
		// Measured from ACTION_UP: releasing at 1000 ms and clicking at 1501 ms gives 501 > 500
		// and expires; exactly 500 ms still passes.
		if ((now - lastValidTouchTime) > TOUCH_VALIDITY_MS) {
			// Expiry also wipes the state, so the same touch cannot be retried later.
			resetTouchState()
			return true
		}
		return false
	}

	/**
	 * Validates the click duration.
	 */
	private fun validateClickDuration(duration: Long): Boolean {
		// Bounds are inclusive: 30 ms and 3000 ms both pass, 29 ms and 3001 ms fail.
		if (duration < MIN_CLICK_DURATION_MS) {
			Log.w(TAG, "validateClickDuration: Click too fast ($duration ms < $MIN_CLICK_DURATION_MS ms)")
			return false
		}
		if (duration > MAX_CLICK_DURATION_MS) {
			Log.w(TAG, "validateClickDuration: Click too long ($duration ms > $MAX_CLICK_DURATION_MS ms)")
			return false
		}
		return true
	}

	/**
	 * Strictly validates the touch event, including:
	 * 1. Input source check (touchscreen).
	 * 2. Event timestamp validation.
	 * 3. Simple window overlap detection.
	 */
	private fun validateTouchEvent(event: MotionEvent): Boolean {
		// 1. Basic source check
		val source = event.source
		// All bits of SOURCE_TOUCHSCREEN must be present; mouse, stylus-only or injected events
		// with another source are rejected.
		if ((source and InputDevice.SOURCE_TOUCHSCREEN) != InputDevice.SOURCE_TOUCHSCREEN) {
			Log.w(TAG, "validateTouchEvent: Event source is not touchscreen (source=$source)")
			return false
		}

		// 2. Window overlap check
		if ((event.flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
			Log.w(TAG, "validateTouchEvent: Window is obscured, possible clickjacking attack")
			return false
		}
		// The partially-obscured flag is only read on Q and later; older versions rely on the
		// full-obscured check alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
			(event.flags and FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0
		) {
			Log.w(TAG, "validateTouchEvent: Window is partially obscured, possible clickjacking attack")
			return false
		}

		// 3. Event timestamp validation (prevents replay attacks)
		val nowTime = SystemClock.uptimeMillis()
		val eventTime = event.eventTime
		val timeDiff = nowTime - eventTime
		// Uses uptimeMillis, the same clock as MotionEvent.eventTime; mixing in currentTimeMillis
		// would make the difference meaningless.
		if (timeDiff > MAX_EVENT_TIME_OFFSET_MS) {
			Log.w(TAG, "validateTouchEvent: Event timestamp too old (offset=${timeDiff}ms), possible replay attack")
			return false
		}

		return true
	}

	/**
	 * Verify the integrity of the current state.
	 */
	private fun verifyStateIntegrity(): Boolean {
		if (!isTouchValidated) return true // Not validated, no check needed
		val currentChecksum = computeStateChecksum()
		if (stateChecksum != currentChecksum) {
			Log.w(TAG, "verifyStateIntegrity: State checksum mismatch, possible reflection attack")
			resetTouchState()
			return false
		}
		return true
	}

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		// A null event is passed straight to super without validation.
		if (event == null) return super.onTouchEvent(event)

		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				touchDownTime = SystemClock.uptimeMillis()
				// Cleared on every press so a validation left from an earlier gesture cannot carry
				// into this one.
				isTouchValidated = false

				// Validate the touch event itself
				if (!validateTouchEvent(event)) {
					Log.w(TAG, "onTouchEvent: Invalid touch event detected on ACTION_DOWN")
					// Returning false on ACTION_DOWN declines the gesture, so no ACTION_UP is
					// delivered and performClick never follows from it.
					return false
				}
			}

			MotionEvent.ACTION_UP -> {
				val touchUpTime = SystemClock.uptimeMillis()
				// If no ACTION_DOWN was seen touchDownTime stays 0 or stale, giving a huge
				// duration that fails the 3000 ms limit.
				val clickDuration = touchUpTime - touchDownTime

				// Validate the touch event again
				if (!validateTouchEvent(event)) {
					Log.w(TAG, "onTouchEvent: Invalid touch event detected on ACTION_UP")
					resetTouchState()
					return false
				}

				// Validate click duration
				if (!validateClickDuration(clickDuration)) {
					Log.w(TAG, "onTouchEvent: Invalid click duration: $clickDuration ms")
					resetTouchState()
					return false
				}

				// Mark the touch as valid
				isTouchValidated = true
				// lastValidTouchTime, lastTouchEventHash and randomFactor must all be set before
				// stateChecksum below, because the checksum is computed from them; reordering
				// makes verifyStateIntegrity fail on the next click.
				lastValidTouchTime = touchUpTime

				// Generate a unique ID for this touch to ensure the subscription comes from a legitimate touch
				lastTouchEventHash = computeTouchEventHash(event, touchDownTime, touchUpTime)

				// Incorporate randomness to avoid reflection
				randomFactor = System.nanoTime() xor System.currentTimeMillis()

				// Update the state integrity check
				stateChecksum = computeStateChecksum()
			}
		}
		return super.onTouchEvent(event)
	}

	override fun performClick(): Boolean {
		// 0. State integrity verification
		if (!verifyStateIntegrity()) {
			Log.w(TAG, "performClick: Blocked - state integrity check failed")
			subscribeCallback?.callBack(10008)
			return false
		}

		// 1. Verify whether the click comes from a validated touch event
		if (!isTouchValidated) {
			Log.w(TAG, "performClick: Blocked - not triggered by valid touch event")
			subscribeCallback?.callBack(10008)
			return false
		}

		// 2. Check if the touch event has expired
		if (isTouchValidationExpired()) {
			Log.w(TAG, "performClick: Blocked - touch validation expired")
			subscribeCallback?.callBack(10008)
			return false
		}

		// 3. Capture the subscription hash and reset the state immediately to prevent replay attacks
		val currentHash = lastTouchEventHash
		// State is cleared before handleClick runs, so a second performClick from the same touch
		// finds isTouchValidated false and is rejected with 10008.
		resetTouchState()

		// 4. Execute the subscription logic
		handleClick(currentHash)

		// Reached only after the subscription was dispatched; the blocked paths above return false
		// without calling super, so listeners set with setOnClickListener never run for rejected
		// clicks.
		return super.performClick()
	}

	/**
	 * Clears the touch state to prevent reuse.
	 */
	private fun resetTouchState() {
		isTouchValidated = false
		lastValidTouchTime = 0
		lastTouchEventHash = 0
		stateChecksum = 0
		randomFactor = 0
	}

	// --- Setters ---

	fun setSubscribeCallback(callback: ISubscribeCallBack): SubscribeButton {
		subscribeCallback = callback
		return this
	}

	fun setSubscribeData(data: SubscribeCardData): SubscribeButton {
		subscribeData = data
		return this
	}
}
