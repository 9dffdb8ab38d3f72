/*
 * Callbacks for brightness, hue, saturation and contrast, plus separate start and end
 * notifications.
 */
package com.fennonix.photo.editor.listeners;

public interface AdjustListener {
  void onBrightnessChanged(float brightness);

  void onHueChanged(int hue);

  void onSaturationChanged(float saturation);

  void onContrastChanged(float contrast);

  void onAdjustStart();

  void onAdjustEnd();
}
