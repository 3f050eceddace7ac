/*
 * Keeps a five-entry score table in memory and mirrors it into an RMS record store, with one
 * record per rank under record ids 1 to 5. The constructor loads the five records, or writes the
 * default entries if the store is empty. addScore inserts a new entry at its rank, shifts the
 * lower entries down, drops the last one and rewrites all five records. Each record holds the
 * score as an int followed by the name in modified UTF-8.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class HighScores {
    /**
     * Parallel arrays indexed by rank, with index 0 as the top entry; their length of five sets
     * how many records are read and written.
     */
    public String[] playerNames={"AAA","BBB","CCC","DDD","EEE"};
    public int[] scores={0,0,0,0,0};
        
        /**
         * format must have at least five elements. Example: 1234 gives '0', '1', '2', '3', '4' in
         * format[0..4].
         */
        public static void formatScore(int score,char[] format){
                //writes the score's decimal digits into format[0..4]; the first digit is overwritten by the next one
                int x= score;
                format[0]=(char)('0'+x/100000);
                x=x%100000;
                format[0]=(char)('0'+x/10000);
                x=x%10000;
                format[1]=(char)('0'+x/1000);
                x=x%1000;
                format[2]=(char)('0'+x/100);
                x=x%100;
                format[3]=(char)('0'+x/10);
                x=x%10;
                format[4]=(char)('0'+x);
        }
        
        
        /**
         * Any failure while opening, reading or writing is swallowed and leaves the default arrays
         * in place. The finally block closes the store whether or not loading succeeded.
         */
        public   HighScores(){
                RecordStore store=null;
                try{
                        store = RecordStore.openRecordStore("AlphaManiascores", true);
                        // Reads ids 1..5, which are the ids RMS assigns when the branch below adds
                        // five records to a new, empty store.
                        if (store.getNumRecords()>0){
                                int id=0;
                                for (int i=0;i<playerNames.length;i++){
                                        id=i+1;
                                        byte[] recData=store.getRecord(id);
                                        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(recData,0,recData.length));
                                        
                                        //Load the Score
                                        scores[i] = dis.readInt();
                                        playerNames[i] = dis.readUTF();
                                }
                                
                        }else{
                                
                        for (int i=0;i<playerNames.length;i++){
                          // 12 is only the starting capacity and the stream grows to fit. For
                          // example, the default entry "AAA" takes 4 bytes of int, 2 bytes of UTF
                          // length and 3 bytes of name, 9 in all.
                          ByteArrayOutputStream btout = new ByteArrayOutputStream(3*4);
                                DataOutputStream dout = new DataOutputStream(btout);
                                
                                dout.writeInt(scores[i]);
                                dout.writeUTF(playerNames[i]);
                                
                                dout.flush();
                                dout.close();
                                
                                byte[] recData = btout.toByteArray();
                                store.addRecord(recData,0,recData.length);
                        }
                                
                        }
                }catch(Exception ex){
                }
                
                finally{
                        try{
                                if (store!=null){
                                        store.closeRecordStore();
                                }
                                
                        }catch(Exception ex){
                        }
                }
        }
        
        
        /**
         * Returns true when the score ties or beats any entry, so a tie with the lowest entry
         * still qualifies; addScore uses the same test to find a slot.
         */
        public boolean qualifiesForScore(int score){
                for (int i = 0;i<playerNames.length;i++)
                        if (score>=scores[i])
                                return true;
                return false;
                
        }
        
        /**
         * Inserts at the first rank whose score is less than or equal to the new one, so a new
         * score goes above an equal existing one. Example: with scores 50, 30, 20, 0, 0, a new 25
         * stops at rank 2. The loop copies rank 3's 0 to rank 4 and 20 to rank 3, then stores 25,
         * giving 50, 30, 25, 20, 0. If no rank qualifies, nothing changes.
         */
        public void addScore(int score, String name){
                for (int i = 0;i<playerNames.length;i++){
                        if (score>=scores[i]){
                                //add highscore
                                for (int j=playerNames.length-1;j>i;j--){
                                        scores[j] = scores[j-1];
                                           playerNames[j]    = playerNames[j-1];
                                        
                                }
                                scores[i]= score;
                                playerNames[i] = name;
                                
                                RecordStore store=null;
                                try{
                                        // All five records are rewritten with setRecord, which
                                        // needs ids 1..5 to exist, as the constructor creates
                                        // them. A failure here is swallowed, and the in-memory
                                        // table still keeps the new entry.
                                        store = RecordStore.openRecordStore("AlphaManiascores",true);
                                        int id=0;
                                        for (int s=0;s<playerNames.length;s++){
                                                ByteArrayOutputStream btout = new ByteArrayOutputStream(3*4);
                                                DataOutputStream dout = new DataOutputStream(btout);
                                                
                                                dout.writeInt(scores[s]);
                                                dout.writeUTF(playerNames[s]);
                                                
                                                dout.flush();
                                                dout.close();
                                                
                                                byte[] recData = btout.toByteArray();
                                                
                                                id = s + 1;
                                                
                                                store.setRecord(id,recData,0,recData.length);
                                        }
                                }catch(Exception ex){
                                }finally{
                                        try{
                                                if (store!=null){
                                                        store.closeRecordStore();
                                                }
                                        }catch(Exception ex){}
                                }
                                // Returns after the first insertion so the entry is placed only
                                // once.
                                return;
                        }
                }
                
        }
}
