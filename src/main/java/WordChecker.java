import java.io.InputStream;

/**
 * Looks words up in fixed-length lists stored as one string per length. A hit counts only at an
 * offset divisible by the word length.
 */
public class WordChecker
{
   InputStream inputStream;
   
   // search start offsets per first letter for the
   // three and four letter lists
   private int [] threeLetterStart = new int[26];
   private int [] fourLetterStart  = new int[26];
   
   // two letter words, concatenated
   public static String twoLetterWords = "amanasatbebydogoheifinisitmemynaofonorpiususwe";
   
   /**
    * Counts characters, not words: 46 / 2 = 23 two-letter words.
    */
   public static final int twoLetterWordsLength = twoLetterWords.length();
   // three letter words, concatenated
   public static String threeLetterWords = "aceaceactaddadoadzaftageageagoahaaidailaimaleallandannantanyapeaptarearkarmashaskassateateaweawlaxeayebadbadbagbanbarbasbatbatbaybedbeebegbetbibbidbidbigbinbitbitbogbowboxboyboybudbugbumbunbusbutbuybyebyecabcadcamcancapcarcatcawcaycobcodcogconcoocopcotcowcoycrycubcudcuecupcupcurcutcutdabdaddamdaydendewdiddiediedigdigdimdindindipdipdoedogdrydubduedugdugdundyeeareatebbeeleggegoekeelfelfelkellelmemuendeoneraereerreveeweeyefadfagfanfarfatfayfedfedfeefenfewfeyfibfigfinfinfirfitfixflyflyfobfoefogfogfopforfoxfrofryfryfunfurgabgadgaggapgapgasgasgaygemgetgetgiggnugobgodgotgotgotgumgumgungunguthadhadhaghamhashashathathawhayhemhenherhewheyhidhiehimhiphishithodhoehoghophothothowhubhuehughumhuticeicyilkillimpinkinnireirkitsivyjabjagjagjamjanjarjawjetjewjibjibjigjigjobjogjotjoyjugjutkegkeykeykeykidkidkinkinkinkitlabladlaglaglaplawlaxlaylaylealedleglegletlidlielieliplitlitloglooloplotlowluglyemadmadmanmapmarmatmawmaymenmenmenmetmetmewmidmixmobmoomopmowmudmugmumnabnagnapnapnaynetnewnibnilnipmanoffpigratsittipzip";
   
   public static final int threeLetterWordsLength = threeLetterWords.length();
   
   // four letter words, concatenated
   public static final String fourLetterWords = "abed";
   
   public static final int fourLetterWordsLength = fourLetterWords.length();
   
   public WordChecker() { initIndex(); }
   
   private void initIndex() {
      // Scanning backwards leaves each letter's earliest word as its start offset.
      for (int i = threeLetterWordsLength - 3; i >= 0; i -= 3)
         threeLetterStart[threeLetterWords.charAt(i) - 'a'] = i;
      for (int i = fourLetterWordsLength - 4; i >= 0; i -= 4)
         fourLetterStart[fourLetterWords.charAt(i) - 'a'] = i;
   }
   
   public int indexOfWord(String word) {
      // For 3 and 4 letter words, the first character must be a to z after lower-casing, since it
      // indexes the 26-entry start tables. An empty word throws at charAt(0).
      word = word.toLowerCase();
      char character;
      character = word.charAt(0);
      int index = -1;
      switch(word.length()) {
         case 2:
            // indexOf can match across two words: "ma" is found at offset 1, spanning "am" and
            // "an". The -1 test stops the loop, because -1 % 2 is -1 rather than 0.
            index = twoLetterWords.indexOf(word);
            // skip matches that do not start on a word boundary
            if ( (index % 2 != 0) && (index != -1))
               while ( (index = twoLetterWords.indexOf(word, index +1)) % 2 != 0 && (index != -1) )
                  ;
            break;
         case 3:
            index = threeLetterWords.indexOf(word, threeLetterStart[character -'a']);
            // skip matches that do not start on a word boundary
            if ( (index % 3 != 0) && (index != -1))
               while ( (index = threeLetterWords.indexOf(word, index +1)) % 3 != 0 && (index != -1) )
                  ;
            break;
         case 4:
            index = fourLetterWords.indexOf(word, fourLetterStart[character -'a']);
            // skip matches that do not start on a word boundary
            if ( (index % 4 != 0) && (index != -1))
               while ( (index = fourLetterWords.indexOf(word, index +1)) % 4 != 0 && (index != -1) )
                  ;
            break;
      }
      // Character offset of the first whole-word match, or -1. Where a list holds duplicates, the
      // first copy wins.
      return index;
   }
}
