// Stand-in for the Nokia UI API's DirectGraphics, which no package registry serves: only the
// 1-bit pixel drawing that ImageDecoder calls.
package com.nokia.mid.ui;

public interface DirectGraphics
{
  int TYPE_BYTE_1_GRAY = 1;

  /**
   * Draws width by height pixels at (x, y). offset and scanlength count pixels, one bit each;
   * a set bit is a black pixel, a clear one white.
   */
  void drawPixels(byte[] pixels, byte[] transparencyMask, int offset, int scanlength, int x, int y,
      int width, int height, int manipulation, int format);
}
