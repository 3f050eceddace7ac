/*
 * Help screen that either lists four topics on a canvas or shows one of them. Two flags drive it.
 * With inDetail false, keyPressed moves the highlighted row, and the menu key opens the selected
 * topic. The first three topics put their text into one shared Form and hand it to the midlet's
 * display. The fourth topic sets inDetail, so paint draws the key-guide image. While inDetail is
 * set, keys go only to the detail branch, which handles back, shows the controls list once cheats
 * are on and advances a key-sequence counter that can set GameCanvas.cheatsEnabled.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public class HelpScreen extends Canvas{
        //Main menu objects
        int selectedIndex;
        int state;
        /**
         * Owning midlet, whose display is switched to helpForm or menuCanvas; it also receives
         * helpForm's commands.
         */
        AlphaMania midlet;
        BitmapFont bitmapFont;
        
        /**
         * Set in the constructor before any paint, because drawMenuItem takes its row spacing from
         * this font's height and centers labels with its string widths.
         */
        Font font = null;
        
        /**
         * One Form reused by the three text topics; only its title and helpText's content change
         * between them.
         */
        Form helpForm;
        StringItem helpText;
        Command okCommand;
        
        //form stuff
        boolean inDetail = false;
        
        //controls screen;
        boolean showingControls = false;
        
        //cheat stuff
        int cheatStep;
        
        //constants
        public final static int KEY_MENU = -4;
        
        /**
         * Raw key codes compared directly with keyCode in keyPressed, not game actions. The menu
         * value opens a topic or the controls list, and this one goes back.
         */
        public final static int KEY_BACK = -1;
        
        private final static int MAX_ITEMS =3;
        
        private static final String aboutText =        
"Name: AlphaMania MIDlet (DEMO).\n"+
" Version: 1.0.\n"+
" Build: 100.\n"+
" AlphaMania is a column-like game. This MIDlet is copyrighted to Acme Games 2002.\n"+
"Web: www.acmegames.example\n"+
"Email: support@acmegames.example"+
"Warning: This computer program is protected by copyright law and international treaties. "+
"Unauthorized reproduction or distribution of this program or any portion of it may result in "+
"severe civil and criminal penalties and will be prosecuted to the maximum extend possible under the law.";
        
        private static final String objectiveText =
"To access the MENU at any time press the Left soft key. AlphaMania is a columns-like game but with letters falling instead of blocks. \n"+
"You should try to drop letters so that the dropping letter would make a new word of two, three or four letters."+
"Try to make horizontal and vertical words from left-to-right and up-to-down.\n"+
"A fun and educational game at the same time. Words of two letters are only accepteble up to level two, after that only words of three or four letters are accpeted.";

        private static final String scoringText =
"On the first level: for each disappearing letter you will gain basically 5 points; i.e. 10 points for 2 letter words, 15 points for 3 letter words. . .. etc.There's a bonus of 5 points for each level, so on the second level the previous scoring will be 15,20.";
        
        /**
         * Topic labels in display order. Each index matches a case in keyPressed's selection
         * switch (0 objective, 1 about, 2 scoring, 3 key guide), so reordering here needs the same
         * reordering there.
         */
        private final String[] menuItems ={"Objective","About","Scoring","Key Guide"};
        
        /**
         * Refreshed from getHeight and getWidth at the start of each paint; drawMenuItem reads
         * canvasWidth, so it is only meaningful once paint has begun.
         */
        int canvasHeight;
        int canvasWidth;
        
        /**
         * Builds the shared help form once, with the Ok command attached and the midlet as its
         * listener. cheatStep starts at -1, the idle state that waits for the first key of the
         * sequence.
         */
        public HelpScreen(AlphaMania midlet) {
                this.midlet = midlet;
                bitmapFont = new BitmapFont();
                state = 0;
                inDetail = false;
                okCommand = new Command("Ok", Command.BACK,1);
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,Font.SIZE_SMALL);
                helpText = new StringItem("","");
                helpForm = new Form("");
                helpForm.addCommand(okCommand);
                helpForm.append(helpText);
                helpForm.setCommandListener(midlet);
                bitmapFont = new BitmapFont();
                
                cheatStep = -1;
                
        }
        
        /**
         * Clears to white, then picks one of three views by flag. showingControls is tested first,
         * so the controls list is drawn even though inDetail is still true while it shows.
         */
        public void paint(Graphics g) {
                g.setColor(0x00FFFFFF);
                
                canvasHeight = getHeight();
                canvasWidth =getWidth();
                g.fillRect(0,0,canvasWidth,canvasHeight);
                g.setColor(0);
                if (showingControls){
                        BitmapFont.drawSmallText(g, "During gameplay: ",5,10,0,true);
                        BitmapFont.drawSmallText(g, "Use 1 go one level down",5,20,0,true);
                        BitmapFont.drawSmallText(g, "Use 7 go one level up",5,30,0,true);
                        BitmapFont.drawSmallText(g, "Use 9 To Empty screen",5,40,0,true);
                        BitmapFont.drawSmallText(g, "Back", 0, canvasHeight-5,0,true);
                }else{
                        if (!inDetail){
                                String str= "select";
                                g.setFont(font);
                                // Right-aligns the label with an estimate of 4 pixels per
                                // character; for the 6-letter word the x is the width minus 24.
                                BitmapFont.drawSmallText(g,str, getWidth()-str.length()*4,canvasHeight-5,0,true);
                                BitmapFont.drawSmallText(g, "back", 0, canvasHeight-5,0,true);
                                
                                //drawing menu
                                for (int i=0;i<menuItems.length;i++)
                                        drawMenuItem(g,i);
                                
                                
                        }else{
                                //showing detail: the key guide image
                                try{
                                       // The image is decoded again on every repaint rather than
                                       // kept in a field, so collection is requested first. Any
                                       // exception from decoding or drawing is swallowed, leaving
                                       // a white screen.
                                       System.gc();
                                        Image img = ImageDecoder.decodeImage(GameCanvas.resourceData,1770,true);
                                        g.drawImage(img,0,0,Graphics.TOP|Graphics.LEFT);
                                        BitmapFont.drawSmallText(g, "back", 0, canvasHeight-5,0,true);
                                        
                                        // cheatsEnabled is static on GameCanvas, so the label stays
                                        // after leaving this screen.
                                        if (GameCanvas.cheatsEnabled)
                                                BitmapFont.drawSmallText(g, "Cheat",canvasWidth-20,getHeight()-5,0,false);
                                        
                                }catch(Exception ex){}
                                
                        }
                }
        }
        /**
         * Draws one row as a full-width band at y = (index+1) * font height, so the top band of
         * the screen stays free. The selected row is black with white text and the others are
         * white with black text. Example with a 12-pixel font: index 2 fills y 36..47, and its
         * label starts at (width - label width) / 2.
         */
        public void drawMenuItem(Graphics g,int index ){
                if (index==selectedIndex)
                        g.setColor(0x00000000);
                else
                        g.setColor(0x00FFFFFF);
                g.fillRect(0,(index+1)*font.getHeight(),canvasWidth,font.getHeight());
                
                if (index==selectedIndex)
                        g.setColor(0x00FFFFFF);
                else
                        g.setColor(0x00000000);
                g.drawString(menuItems[index],(this.getWidth() - font.stringWidth(menuItems[index]))/2,(index+1)*font.getHeight(),Graphics.TOP|Graphics.LEFT);
                
        }
        
        /**
         * In detail mode it handles back, the controls list and the cheat sequence, then returns.
         * In list mode, the menu key opens the selected topic, back returns to the midlet's menu
         * canvas, and up or down move the highlight.
         */
        public void keyPressed(int keyCode){
                if (inDetail){
                        
                        // Back clears both flags, so from the controls list it goes straight to
                        // the topic list, not back to the key-guide image.
                        if (keyCode ==KEY_BACK){
                                inDetail = false;
                                showingControls = false;
                                repaint();
                        }
                        // The controls list opens only after the cheat sequence has set the shared
                        // flag.
                        if ((keyCode == KEY_MENU)&&(GameCanvas.cheatsEnabled))
                        {
                                showingControls = true;
                                repaint();
                        }
                        
                        //cheat code
                        switch (cheatStep){
                                        // Only keys pressed while the key guide shows count. Each
                                        // step expects one digit: 9, 4, 7, 6, 8, then 7 enables
                                        // cheats. A wrong key resets to -1 without being checked
                                        // again as a new start. For example, 9, 9, 4 ends at -1:
                                        // the second 9 resets the count, and the 4 is then ignored
                                        // at -1.
                                        case -1:
                                                if (keyCode == Canvas.KEY_NUM9){
                                                        cheatStep++;
                                                }
                                                break;
                                        case 0:
                                                if (keyCode == Canvas.KEY_NUM4){
                                                        cheatStep++;
                                                }else
                                                        cheatStep = -1;
                                                break;
                                        case 1:
                                                if (keyCode == Canvas.KEY_NUM7){
                                                        cheatStep++;
                                                }else
                                                        cheatStep = -1;
                                                break;
                                        case 2:
                                                if (keyCode == Canvas.KEY_NUM6){
                                                        cheatStep++;
                                                }else
                                                        cheatStep = -1;
                                                break;
                                        case 3:
                                                if (keyCode ==Canvas.KEY_NUM8){
                                                        cheatStep++;
                                                }else
                                                        cheatStep = -1;
                                                break;
                                        case 4:
                                                if (keyCode == Canvas.KEY_NUM7){
                                                        // cheatStep stays at 4, so another 7 sets the flag
                                                        // again. Any other key resets the step but leaves
                                                        // cheatsEnabled on.
                                                        GameCanvas.cheatsEnabled   =true;
                                                        repaint();
                                                }else
                                                        cheatStep = -1;
                                                break;
                        }
                        return;
                }else{
                        // A topic opens on the raw menu key, not on a FIRE action. No default case
                        // is needed because selectedIndex stays within 0..3.
                        if (keyCode == KEY_MENU){
                                switch (selectedIndex){
                                        case 0:
                                                // Topics 0 to 2 replace this canvas with helpForm,
                                                // and its Ok command is delivered to the midlet, not
                                                // to this class.
                                                System.gc();
                                                //objective
                                                helpText.setText(objectiveText);
                                                helpForm.setTitle("Objective");
                                                midlet.display.setCurrent(helpForm);
                                                break;
                                        case 1:
                                                System.gc();
                                                //about
                                                helpText.setText(aboutText);
                                        helpForm.setTitle("About");
                                                midlet.display.setCurrent(helpForm);
                                                break;
                                        case 2:
                                                System.gc();
                                                //scoring
                                                helpText.setText(scoringText);
                                        helpForm.setTitle("Scoring");
                                                midlet.display.setCurrent(helpForm);
                                                break;
                                        case 3:
                                                //controls
                                                inDetail = true;
                                                repaint();
                                                break;
                                        
                                }
                                
                        }
                }
                // Back from the menu list returns to the midlet's menuCanvas. When arriving from
                // the key guide, this point is never reached.
                if (keyCode ==KEY_BACK){
                        midlet.display.setCurrent(midlet.menuCanvas);
                        return;
                }
                
                //menu navigation
                int action = this.getGameAction(keyCode);
                switch (action) {
                        case Canvas.DOWN:
                                //menu item down 1
                                selectedIndex++;
                                // From the last row, 3, DOWN gives 4, which equals the item count
                                // and wraps to 0.
                                if (selectedIndex==menuItems.length)
                                        selectedIndex =0;
                                repaint();
                                break;
                        case Canvas.UP:
                                //menu item up 1
                                selectedIndex--;
                                // UP from row 0 gives -1, which wraps to the last row, 3.
                                if (selectedIndex<0)
                                        selectedIndex = menuItems.length-1;
                                repaint();
                                break;
                }
                
        }
}
