/*
 * Shows one image, decoded from GameCanvas.resourceData at a caller-given offset, centered
 * horizontally at the top of a white canvas. Key presses are ignored.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends Canvas{
        Image image;
        int imageX,frameIndex;
        boolean imageLoaded;
        /**
         * imageOffset points into GameCanvas.resourceData. If decoding fails, image stays null,
         * the outer catch absorbs the error, and imageX stays 0.
         */
        public MenuScreen(int imageOffset){
                try{
                try{
                        image = ImageDecoder.decodeImage(GameCanvas.resourceData,imageOffset,true);
                }catch (Exception ex){}
                // Centers the image horizontally. Example: a 176-pixel canvas and a 120-pixel
                // image give x = 28.
                imageX = (this.getWidth() - image.getWidth())/2;
                imageLoaded = false;
                }catch(Exception ex){}
        }
        
        public void paint(Graphics g){
                g.setColor(0x00FFFFFF);
                        g.fillRect(0,0,this.getWidth(),this.getHeight());
                 g.drawImage(image, imageX, 0, Graphics.TOP|Graphics.LEFT);
        }

        public void keyPressed(int keyCode){
        }
}
