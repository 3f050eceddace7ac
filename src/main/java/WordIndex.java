/*
 * Looks up a short word in packed strings that hold fixed-length words back to back, with one
 * string per word length. The result is the character position of the match, and it is accepted
 * only if it falls on a word boundary.
 */
import java.io.InputStream;

public class WordIndex {

	InputStream wordStream;
	
    private static final int TWO_LETTER_SIZE = 46;
    private static final int THREE_LETTER_SIZE = 1580;
    private static final int FOUR_LETTER_SIZE = 6292;
    private int[] threeLetterOffsets = new int[26];
    private int[] fourLetterOffsets = new int[26];
    
    /**
     * Two-letter words packed with no separators, so the word at slot k starts at character 2k.
     */
    public static String twoLetterWords = "amanasatbebydogoheifinisitmemynaofonorpiususwe";
	public static final int twoLetterWordsLength = twoLetterWords.length();
	
	
    public static String threeLetterWords =
    		"aceaceactaddadoadzaftageageagoahaaidailaimaleallandannantanyapeaptarearkarmashaskassateateaweawlaxeayebadbadbagbanbarbasbatbatbaybedbeebegbetbibbidbidbigbinbitbitbogbowboxboyboybudbugbumbunbusbutbuybyebyecabcadcamcancapcarcatcawcaycobcodcogconcoocopcotcowcoycrycubcudcuecupcupcurcutcutdabdaddamdaydendewdiddiediedigdigdimdindindipdipdoedogdrydubduedugdugdundyeeareatebbeeleggegoekeelfelfelkellelmemuendeoneraereerreveeweeyefadfagfanfarfatfayfedfedfeefenfewfeyfibfigfinfinfirfitfixflyflyfobfoefogfogfopforfoxfrofryfryfunfurgabgadgaggapgapgasgasgaygemgetgetgiggnugobgodgotgotgotgumgumgungunguthadhadhaghamhashashathathawhayhemhenherhewheyhidhiehimhiphishithodhoehoghophothothowhubhuehughumhuticeicyilkillimpinkinnireirkitsivyjabjagjagjamjanjarjawjetjewjibjibjigjigjobjogjotjoyjugjutkegkeykeykeykidkidkinkinkinkitlabladlaglaglaplawlaxlaylaylealedleglegletlidlielieliplitlitloglooloplotlowluglyemadmadmanmapmarmatmawmaymenmenmenmetmetmewmidmixmobmoomopmowmudmugmumnabnagnapnapnaynetnewnibnil";
    public static final int threeLetterWordsLength = threeLetterWords.length();
    
    public static final String fourLetterWords = "";
	public static final int fourLetterWordsLength = fourLetterWords.length();

    public WordIndex() {
    	initialize();
	}

	private void initialize() {
		
		
	}
	
    /**
     * Returns the character index of the word's first match that starts on a multiple of its
     * length, or -1. An empty word makes charAt(0) throw.
     */
    public int indexOfWord(String word) {
    	int index = -1;
        // Lowercasing makes the lookup case-insensitive. For three- and four-letter words, the
        // first character must be a-z, or the offset array index goes out of range.
        String word2 = word.toLowerCase();
        char offsetChar = word2.charAt(0);
        switch (word2.length()) {
            case 2: 
                index = twoLetterWords.indexOf(word2);
            	// A raw match can straddle two packed words. For example, "ma" first matches at 1,
            	// inside "am" and "an". Since 1 is odd, the search resumes from 2, finds nothing
            	// more, and returns -1.
            	if (index % 2 != 0 && index != -1) {
            			do {
            				index = twoLetterWords.indexOf(word2, index + 1);
            			} while (index % 2 != 0 && index != -1);
            		}
                break;
            case 3: 
                // The search starts at the stored offset for the word's first letter, then applies
                // the same boundary check.
                index = threeLetterWords.indexOf(word2, threeLetterOffsets[offsetChar - 97]);    
            	if (index % 3 != 0 && index != -1) {
            			do {
            				index = threeLetterWords.indexOf(word2, index + 1);
            			} while (index % 3 != 0 && index != -1);
            		}
                break;
            case 4: 
                index = fourLetterWords.indexOf(word2, fourLetterOffsets[offsetChar - 97]);    
            	if (index % 4 != 0 && index != -1) {
            			do {
            				index = fourLetterWords.indexOf(word2, index + 1);
            			} while (index % 4 != 0 && index != -1);
            		}
                break;
            // Any other word length returns -1.
            default: 
                break;
        }
		return index;
   }
   
  
}
