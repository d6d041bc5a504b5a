/*
 * Callback contract for a casting session, covering playback readiness and state, device
 * additions, list updates and removals, connection changes, and numeric error and search-failure
 * codes.
 */
package app.core

interface CastListener {
  /**视频可供播放*/
  fun onReady()

  /**视频开始播放*/
  fun onStart()

  /**视频播放暂停*/
  fun onStop()

  fun onClose()

  fun onOpen()

  fun onStateChanged(state: Int)

  /**当有设备被添加**/
  fun onItemAdded(device: CastDevice?)

  fun onItemsUpdated(
    state: Int,
    list: List<CastDevice>?,
  )

  /**当有设备被删除**/
  fun onItemRemoved(device: CastDevice?)

  fun onError(code: Int)

  fun onDeviceConnected(device: CastDevice?)

  fun onDeviceDisconnected(device: CastDevice?)

  fun onSearchFailed(code: Int)
}
