/*
 * Shared camera constants: codes for facing and flash modes, orientation values that evaluate to
 * 90 and 270, and a default 4:3 aspect ratio.
 */
package app.core;

import org.brivirel.webviewapp.component.camera.googlecameraview.AspectRatio;

public interface CameraConstants {
  int FACING_BACK = 0;
  int FACING_FRONT = 1;

  int FLASH_OFF = 0;
  int FLASH_ON = 1;
  int FLASH_AUTO = 2;
  int FLASH_TORCH = 3;
  int FLASH_RED_EYE = 4;

  int ORIENTATION_PORTRAIT = 2 * 45;
  int ORIENTATION_LANDSCAPE = 3 * 90;

  AspectRatio ASPECT_RATIO_4_3 = AspectRatio.of(4, 3);
}
