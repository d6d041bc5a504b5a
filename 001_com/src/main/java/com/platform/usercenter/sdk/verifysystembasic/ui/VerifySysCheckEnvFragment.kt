/*
 * Shows a dialog that cannot be cancelled, plays an environment-check animation, and updates its
 * tip text as progress beans arrive through change(). A safe or high-risk tip queues a result
 * animation to play once the current one ends. In both of those cases a main-thread Handler
 * dismisses the dialog 2200 ms after the call. The Handler is created in onCreate and its pending
 * callbacks are cleared in onDestroyView, so change() relies on onCreate having run first.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.oplus.anim.EffectiveAnimationView
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.widget.VerifySysSuitableFontTextView
import com.platform.usercenter.tools.log.UCLogUtil

private const val TAG = "VerifySysCheckEnvFragment"

/**
 * Milliseconds between a safe or high-risk result arriving in change() and the dialog dismissing
 * itself.
 */
private const val DELAY_TIME = 2200L

class VerifySysCheckEnvFragment : DialogFragment(), IRefreshStatus {

    private lateinit var mHandler: Handler

    /**
     * Posted by change(). The isAdded check skips dismissal if the fragment was already removed,
     * and dismissAllowingStateLoss lets it run even after the activity has saved its state.
     */
    private val mRunnable = Runnable {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        val TAG: String = VerifySysCheckEnvFragment::class.java.simpleName
        const val TITLE = "title"
        const val IS_CANCEL = "isCancel"
        /**
         * Packs the title string resource id into the arguments Bundle under TITLE.
         */
        fun newInstance(@StringRes titleResId: Int): VerifySysCheckEnvFragment {
            val arguments = Bundle()
            val fragment = VerifySysCheckEnvFragment()
            arguments.putInt(TITLE, titleResId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.verify_sys_dialog)
        mHandler = Handler(Looper.getMainLooper())
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.verify_sys_fragment_dialog_check_env,
            container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending dismissal so mRunnable cannot fire after the view is gone; a null token
        // removes every callback and message on this Handler.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so it ends only through
        // mRunnable or a dismiss from outside.
        isCancelable = false
        view.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.setMinAndMaxFrame(0, 14)
        view.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.loop(false)
        view.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.resumeAnimation()
        // These calls run back to back, so the range 15 to 74 set here is the one in force when
        // the method returns, played once without looping.
        view.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.setMinAndMaxFrame(15, 74)
        view.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.loop(false)
        view.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.resumeAnimation()

    }
    /**
     * 改变状态
     */
    override fun change(status: VerifySysProgressBean) {
        if (isAdded) {
            view?.findViewById<VerifySysSuitableFontTextView>(R.id.verify_sys_tv_tip)?.text =
                getString(status.tip)
            // Any other tip id only changes the text above.
            when (status.tip) {
                R.string.verify_sys_check_env_str -> {
                    UCLogUtil.i(TAG, "VerifySysEnvCheck")
                }

                R.string.verify_sys_check_env_safe_str -> {
                    view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)
                        ?.addAnimatorListener(object : AnimatorListenerAdapter() {
                            // Removing all listeners first makes this run once; otherwise it would
                            // fire again when the swapped-in result animation ends.
                            override fun onAnimationEnd(animation: Animator) {
                                view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!
                                    .removeAllAnimatorListeners()
                                view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.setAnimation(
                                    "verify_sys_env_safe.json"
                                )
                                view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.loop(false)
                                view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.resumeAnimation()
                            }
                        })
                    // The dismissal timer starts now, not when the animation ends, so the dialog
                    // closes 2200 ms after this call whatever the animation has reached.
                    mHandler.postDelayed(mRunnable, DELAY_TIME)
                }

                R.string.verify_sys_check_env_high_risk_str -> {
                    view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)
                        ?.addAnimatorListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!
                                    .removeAllAnimatorListeners()
                                view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.setAnimation(
                                    "verify_sys_env_danger.json"
                                )
                                view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.loop(false)
                                view?.findViewById<EffectiveAnimationView>(R.id.check_animation_view)!!.resumeAnimation()
                            }
                        })
                    // Same timing as the safe branch: dismissal is scheduled 2200 ms from this
                    // call.
                    mHandler.postDelayed(mRunnable, DELAY_TIME)

                }
            }
        }
    }

}
