// Stand-in for the Nokia UI API's DirectUtils, which no package registry serves: it hands out a
// DirectGraphics that draws through the given Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils
{
  public static DirectGraphics getDirectGraphics(final Graphics g)
  {
    return new DirectGraphics()
    {
      public void drawPixels(byte[] pixels, byte[] transparencyMask, int offset, int scanlength,
          int x, int y, int width, int height, int manipulation, int format)
      {
        for (int row = 0; row < height; row++)
          for (int col = 0; col < width; col++)
          {
            int bit = offset + row * scanlength + col;
            g.setColor((pixels[bit / 8] & (0x80 >> (bit % 8))) != 0 ? 0x000000 : 0xFFFFFF);
            g.fillRect(x + col, y + row, 1, 1);
          }
      }
    };
  }
}
