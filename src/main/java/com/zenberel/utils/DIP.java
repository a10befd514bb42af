/*
 * Converts between density-independent pixels and physical pixels, using a display density that is
 * read from the application instance the first time toPx or toDp runs; if that read hits a null,
 * the scale falls back to 1.
 */
package com.zenberel.utils;

import com.zenberel.delivery.client.DostavistaClientApplication;

/**
 * Хелпер-класс для перевода ДИПиксели в обычные
 */
public class DIP {
  private static float scale; 
  
  private static void init() {
    try {
      scale = DostavistaClientApplication.getInstance().getResources().getDisplayMetrics().density;
    } catch (NullPointerException e) {
      scale = 1;
    }
  }
  
  public static int toPx(int in) {
    if (scale == 0) {
      init();
    }
    
    return Math.round(in * scale);
  }
  
  public static int toDp(int in) {
    if (scale == 0) {
      init();
    }
    
    return Math.round(in / scale);
  }
  
  public static float getScale() {
    // Returns 0 until toPx or toDp has been called once, because only they trigger init.
    return scale;
  }
}
