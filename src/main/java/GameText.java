public class GameText {
	/**
	 * Being static final with constant initializers, these two are compile-time constants, so
	 * other classes get their values inlined and they can be read before any instance exists.
	 */
	public static final String versionString = "1.5";
	public static final String buildNumber = "0";

	/**
	 * Not final, so these stay null until a GameText has been constructed.
	 */
	public static String okLabel, selectLabel;
	public static String keyGuideLabel, objectiveLabel, aboutLabel, scoringLabel;

	/**
	 * Sized to match the four MENU_ indices below; adding an entry needs both a new index and a
	 * larger array, or the constructor's assignment throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] menuLabels = new String[4];
	/**
	 * Each constant is both the identifier of a help entry and its slot in menuLabels, so the
	 * values must stay distinct and within 0 to 3.
	 */
	public static final int MENU_OBJECTIVE = 0;
	public static final int MENU_ABOUT = 1;
	public static final int MENU_SCORING = 2;
	public static final int MENU_KEY_GUIDE = 3;

	public static String nameEntryPrompt;
	public static String newScoreLabel, newHighScoreLabel;

	public static String instructionsText;
	public static String scoringText;
	public static String keyGuideText;

	public static String gameName;
	public static String[] optionLabels;
	public static String copyrightText;

	public static String aboutText;

	// ====================================================================
	// MENU STUFF
	public static String newGameLabel, exitGameLabel, resumeGameLabel, doneLabel, giveUpLabel,
			highScoresLabel, helpLabel, settingsLabel, backLabel, mainMenuLabel, yesLabel, noLabel,
			fastAnimationLabel, professionalLabel, soundsOnLabel, vibratorOnLabel,
			warningTitle, exitWarningMessage;

	// ====================================================================
	// MEMORY BANK MENU STUFF
	public static String loadLabel, saveLabel, screenSaverLabel;

	// ====================================================================
	// ERROR MESSAGES
	public static String errorTitle, saveErrorMessage, gameSavedTitle, gameSavedMessage,
			saveFailedMessage, noSavedGameMessage, loadErrorMessage;

	// ====================================================================
	// Game Messages
	public static String levelLabel, lastLabel, scoreLabel, nextLabel, pauseLabel,
			gameOverLabel;

	/**
	 * Assigns the text fields. Each call writes the same values again, so constructing it more
	 * than once gives the same result, but any change made to these fields at runtime is
	 * overwritten.
	 */
	public GameText() {
		// Line breaks are embedded as "\n" inside the text itself, and the keys it lists are the
		// same ones given in keyGuideText.
		instructionsText = "To access the MENU at any time press the Left soft key. AlphaMania is a columns-like game but with letters falling instead of blocks. \nYou should try to drop letters so that the dropping letter would make a new word of two, three or four letters."
				+ "Try to make horizontal and vertical words from left-to-right and up-to-down.\n"
				+ "A fun and educational game at the same time. Words of two letters are only accepteble up to level two, after that only words of three or four letters are accpeted."
				+ "Keyguide:\n"
				+ "Press '4' Or 'Left': move the falling letter to the left\n"
				+ " Press '6' Or 'Right': move the falling letter to the right\n"
				+ " Press '5' Or 'Fire': force a fast drop of the falling letter.\n"
				+ " Press 0: pause/resume the game\n.";
		scoringText = "On the first level: for each disappearing letter you will gain basically 5 points;"
				+ " i.e. 10 points for 2 letter words,"
				+ " 15 points for 3 letter words. . .. etc."
				+ "There's a bonus of 2 points for each level, so on level 5 the previous scoring will be 15,20.";
		keyGuideText = "(4) move the falling letter to the left\n"
				+ " (6) move the falling letter to the right\n"
				+ " (5) fast drop the falling letter.\n" + " (0) pause/resume the game\n.";

		gameName = "AlphaMania ";
		// Built once from gameName, versionString and buildNumber; later changes to those fields
		// do not update it. With versionString "1.5" and buildNumber "0", the second and third
		// lines read " Version: 1.5" and " Build: 0.".
		aboutText = "Name: "
				+ gameName
				+ " MIDlet"
				+ "(DEMO)"
				+ "\n Version: " + versionString + "\n Build: " + buildNumber + ".\n "
				+ gameName + " is a column-like word game. This MIDlet is copyrighted to Sample Studio 2002.\nWeb: www.sample-studio.example."
				+ "\n Email: support@sample-studio.example"
				+ "Warning: This computer program is protected by copyright law and international "
				+ "treaties. Unauthorized reproduction or distribution of this program or any portion "
				+ "of it may result in severe civil and criminal penalties and will be prosecuted to "
				+ "the maximum extend possible under the law.";

		gameName = "AlphaMania ";
		// Assembled the same way as aboutText, but without the contact lines, so it gives a
		// shorter text.
		copyrightText = "Name: "
				+ gameName
				+ " MIDlet"
				+ "(DEMO)"
				+ "\n Version: " + versionString + "\n Build: " + buildNumber + ".\n "
				+ gameName + "is a column-like word game. This MIDlet is copyrighted to Sample Studio 2002.\n"
				+ "Warning: This computer program is protected by copyright law and international "
				+ "treaties. Unauthorized reproduction or distribution of this program or any portion "
				+ "of it may result in severe civil and criminal penalties and will be prosecuted to "
				+ "the maximum extend possible under the law.";

		// ====================================================================
		// MENU STUFF
		// ====================================================================
		menuLabels[MENU_OBJECTIVE] = "Objective";
		// Every slot is written through its MENU_ constant, so the order of entries always follows
		// the constant values rather than the order of these statements.
		menuLabels[MENU_ABOUT] = "About";
		menuLabels[MENU_SCORING] = "Scoring";
		menuLabels[MENU_KEY_GUIDE] = "Key Guide";
		nameEntryPrompt = "Your name (max. 3 char):";
		newScoreLabel = "New Score";
		newHighScoreLabel = "New High Score(";
		okLabel = "Ok";
		selectLabel = "Select";
		keyGuideLabel = "Keyguide";
		objectiveLabel = "Objective";
		aboutLabel = "About";
		scoringLabel = "Scoring";

		newGameLabel = "New Game";
		exitGameLabel = "Exit Game";
		resumeGameLabel = "Resume Game";
		doneLabel = "Done";
		giveUpLabel = "Give up";
		highScoresLabel = "High Scores";
		helpLabel = "Help. .";
		settingsLabel = "Settings. .";
		backLabel = "Back";
		mainMenuLabel = "Main Menu";
		yesLabel = "Yes";
		noLabel = "No";
		fastAnimationLabel = "Fast Animation";
		professionalLabel = "Professional";
		soundsOnLabel = "Sounds On";
		vibratorOnLabel = "Vibrator On";
		warningTitle = "Warning!";
		exitWarningMessage = "You are about to exit the program! Are you sure?";

		// ====================================================================
		// MEMORY BANK MENU STUFF
		// ====================================================================
		loadLabel = "Load";
		saveLabel = "Save";
		screenSaverLabel = "Screen Saver";

		// ====================================================================
		// ERROR MESSAGES STUFF
		// ====================================================================
		errorTitle = "Error";
		// The longer messages end with a newline, while the titles assigned alongside them do not.
		saveErrorMessage = "There was an error while trying to save the game!\n";
		gameSavedTitle = "Game Saved!";
		gameSavedMessage = "Your game was saved!\n";
		saveFailedMessage = "There was an error while trying to save the game!\n";
		noSavedGameMessage = "Currently there's no saved game\n";
		loadErrorMessage = "There was an error while trying to load the previous game!\n";

		//Game Messages		
		levelLabel = "Level";
		// The labels for the game screen come last; like the labels above, they carry no trailing
		// newline.
		lastLabel = "Last";
		scoreLabel = "Score";
		nextLabel = "Next";
		pauseLabel = "PAUSE";
		gameOverLabel = "GAME OVER";
	}
}
