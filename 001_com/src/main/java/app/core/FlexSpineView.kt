/*
 * Hosts a component and a gesture handler on a GLSkeletonView and feeds them input after the base
 * class sees it. Key events go to a KeyEventDelegate and touch events to the gesture, and each
 * verdict is OR-ed with the base result, so either side handling an event marks it handled.
 * Drawables passed to setForeground and setBackgroundDrawable are dropped.
 */
package app.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.MotionEvent
import com.nearme.spine.GLSkeletonView
import org.brivirel.component.Component
import org.brivirel.component.view.ComponentHost
import org.brivirel.component.view.gesture.GestureHost
import org.brivirel.component.view.gesture.IGesture
import org.brivirel.component.view.keyevent.KeyEventDelegate

class FlexSpineView constructor(ctx: Context): GLSkeletonView(ctx), ComponentHost, GestureHost {
  companion object {
    const val TAG3 = "FlexSpineView"
  }
  @JvmField
  var keyEventDelegate: KeyEventDelegate? = null
  @JvmField
  var component: Component<*>? = null
  @JvmField
  var gesture:IGesture? = null
  override fun getComponent() = component

  override fun setComponent(comp: Component<*>?) {
    this.component = comp
  }

  override fun setGesture(gesture: IGesture?) {
    this.gesture = gesture
  }

  override fun getGesture() = gesture

  private fun dispatchKey(keyAction:Int,keyCode:Int,event: KeyEvent,result: Boolean):Boolean {
    var result = result
    if (keyEventDelegate == null) {
      // The delegate is built once from whatever component is set at the first key event; a later
      // setComponent does not rebuild it, because keyEventDelegate is then non-null.
      keyEventDelegate = KeyEventDelegate(component)
    }
    if (keyEventDelegate != null) {
      result =  result or keyEventDelegate!!.onKey(keyAction, keyCode, event)
    }
    return result
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    val result = super.onKeyDown(keyCode, event)
    return dispatchKey(KeyEvent.ACTION_DOWN, keyCode, event!!, result)
  }
  override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
    val result = super.onKeyUp(keyCode, event)
    return dispatchKey(KeyEvent.ACTION_UP, keyCode, event!!, result)
  }

  // Foreground drawables are ignored for this view.
  override fun setForeground(drawable: Drawable?) {}

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    var result = super.onTouchEvent(event)
    if (gesture != null) {
      result = result or gesture!!.onTouch(event)
    }
    return result
  }

  // Background drawables are ignored for this view.
  override fun setBackgroundDrawable(background: Drawable?) {}
}
