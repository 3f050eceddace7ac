/*
 * Builds a one-bit grayscale MIDP image from a packed byte array holding a width byte, a height
 * byte, then rows padded to whole bytes. The monochrome path inverts every bitmap byte into a copy
 * before drawing, while the other path draws straight from the source array through the Nokia
 * DirectGraphics wrapper.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageDecoder {
    
   public static final int TYPE_ONE = 1;
   public static final int TYPE_TWO = 2;
    
   public static final int TYPE_THREE = 3;
   public static final int TYPE_FOUR = 4;
   public static final int TYPE_FIVE = 5;
   public static Image decodeImage(byte[] imageData, int imageOffset,
      boolean decodeMonochrome ) {
      Image imageObject = null;
      try {
         // Bytes are signed, so adding 256 to negatives maps each header byte to 0..255; a stored
         // 0xC8 reads as -56 and becomes 200.
         int imageWidth = imageData[imageOffset];
         if (imageWidth < 0)
            imageWidth += 256;
         
         int      adjustedWidth;
         
         // Rows are padded to a multiple of eight pixels, eight pixels per byte; width 10 gives
         // 16, a two-byte scanline.
         if (imageWidth % 8 == 0) {
            adjustedWidth = imageWidth;
         } else {
            adjustedWidth = (imageWidth / 8 + 1) * 8; 
         }
         
         int imageHeight = imageData[imageOffset + 1];
         if (imageHeight < 0)
            imageHeight += 256;
         
         // create image
         imageObject = Image.createImage(imageWidth, imageHeight);
         
         // create bitmap context
         Graphics graphics = imageObject.getGraphics();
         
         // retrieve device specific 
         // direct graphics wrapper
         DirectGraphics directGraphics  = 
            DirectUtils.getDirectGraphics(graphics);
         if (decodeMonochrome) {
            int numBytes = (adjustedWidth * imageHeight) / 8;
            byte[] localArray = new byte[numBytes];            
            
            for (int i=0; i < numBytes; i++) {
               // Subtracting from 255 and truncating to a byte flips all eight bits, e.g. 0x0F
               // becomes 0xF0, swapping black and white.
               byte flippedByte = (byte)
                (255 - imageData[imageOffset + 2 + i]);
               
               localArray[i] = flippedByte;
            }    
            
            directGraphics.drawPixels(
               localArray,null,0,
                  adjustedWidth,0,0,adjustedWidth,
                  imageHeight,0,DirectGraphics.TYPE_BYTE_1_GRAY);
         } else {
            // The offset is the byte position after the two header bytes times eight, one step per
            // packed pixel.
            directGraphics.drawPixels(
               imageData,null,8*(imageOffset +2),
                  adjustedWidth,0,0,adjustedWidth,
                  imageHeight,0,DirectGraphics.TYPE_BYTE_1_GRAY);
         }    
      } catch (Exception e) {   
      }
      // return the image object. If 
      // there was a problem while 
      // creating the object the 
      // result may be null   
      return imageObject;
   }            
}
