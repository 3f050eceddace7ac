/*
 * Runs the game as a MIDlet: startApp builds the game canvas, menu canvas, help screen and
 * settings form once, and commandAction then switches screens by the label of each command. The
 * professional, sound and vibration flags are static fields of GameCanvas that GameStorage loads
 * before the settings checkboxes are filled, that the Back command writes from those checkboxes,
 * and that are stored again on Back and on destroy. showPausedMenu and showStartMenu swap the menu
 * canvas between its in-game command set and its start command set. Exit asks for confirmation on
 * a warning form, whose Yes command goes through destroyApp.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class AlphaMania extends MIDlet implements CommandListener
{
	Display display;

	MenuScreen menuCanvas;

	GameStorage saveManager;

	GameCanvas game;

	Form settingsForm;

	ChoiceGroup settingsChoices;

	Command exitCommand, giveUpCommand, newGameCommand, quitCommand, okCommand, resumeCommand,

	helpCommand, settingsCommand, doneCommand, yesCommand, noCommand, highScoresCommand,
	backCommand;

	Form warningForm;

	HelpScreen helpScreen;

	static
	{
		System.gc();
	}

	/**
	 * Settings are written before the display is cleared and the MIDlet reports itself destroyed,
	 * so the flags changed on the settings form survive the exit.
	 */
	protected void destroyApp(boolean unconditional)
	{
	
		saveManager.saveSettings();

		display.setCurrent(null);

		notifyDestroyed();
	}

	protected void pauseApp()
	{
		
	}

	protected void startApp()
	{
		// After pauseApp the platform calls this again: the game in progress and its screens stay.
		if (display != null)
			return;

		try
		{
			System.gc();

			new GameText();

			game = new GameCanvas(this);

			// This canvas is shown at once while the rest is built. It is replaced below by the
			// canvas that gets the commands, which is shown last.
			menuCanvas = new MenuScreen(3408);

			display = Display.getDisplay(this);

			display.setCurrent(menuCanvas);

			saveManager = new GameStorage(game);

			// This must run before the checkboxes below are filled, so that they show the stored
			// flags rather than the defaults.
			saveManager.loadSettings();

			helpScreen = new HelpScreen(this);

			exitCommand = new Command("Exit", Command.SCREEN, 2);

			resumeCommand = new Command("Resume Game", Command.SCREEN, 0);

			giveUpCommand = new Command("Give up", Command.SCREEN, 1);

			newGameCommand = new Command("New Game", Command.SCREEN, 0);

			highScoresCommand = new Command("High Scores", Command.SCREEN, 3);

			helpCommand = new Command("Help. .", Command.BACK, 1);

			settingsCommand = new Command("Settings", Command.SCREEN, 2);

			backCommand = new Command("Back", Command.BACK, 1);

			doneCommand = new Command("Done", Command.SCREEN, 1);

			yesCommand = new Command("Yes", Command.SCREEN, 1);

			noCommand = new Command("No", Command.BACK, 0);

			settingsForm = new Form("");

			settingsForm.addCommand(backCommand);

			settingsForm.setCommandListener(this);

			String items[] =
			{ "Professional", "Sound On", "Vibrator On" };

			// The indexes 0 to 2 map to professionalMode, soundEnabled and vibrationEnabled, here
			// and in the Back branch.
			settingsChoices = new ChoiceGroup("Settings", Choice.MULTIPLE, items, null);

			settingsChoices.setSelectedIndex(0, GameCanvas.professionalMode);

			settingsChoices.setSelectedIndex(1, GameCanvas.soundEnabled);

			settingsChoices.setSelectedIndex(2, GameCanvas.vibrationEnabled);

			settingsForm.append(settingsChoices);

			System.gc();

			// This second canvas replaces the one shown during loading and is the one that gets
			// the commands.
			menuCanvas = new MenuScreen(2136);

			helpScreen = new HelpScreen(this);

			menuCanvas.addCommand(exitCommand);

			menuCanvas.addCommand(newGameCommand);

			menuCanvas.addCommand(highScoresCommand);

			menuCanvas.addCommand(helpCommand);

			menuCanvas.addCommand(settingsCommand);

			menuCanvas.setCommandListener(this);

			// The game is started before the menu is shown, so the game canvas is ready when New
			// Game or High Scores switches to it.
			game.startGame();

			display.setCurrent(menuCanvas);
		}

		catch (Exception e)
		{
		
		}
	}

	/**
	 * Labels are compared by reference, which matches because each Command was built from the same
	 * string literal, and Java interns literals; a label built at run time would match no branch
	 * and the command would do nothing.
	 */
	public void commandAction(Command c, Displayable s)
	{
		String label = c.getLabel();

		if (label == "Ok")
		{
			display.setCurrent(helpScreen);
		}

		else if (label == "High Scores" || label == "Done")
		{
			// The game's scroll position is set to its screen height before the high-score view is
			// prepared and shown.
			game.scrollY = game.screenHeight;

			game.showHighScores();

			display.setCurrent(game);
		}

		else if (label == "Yes")
		{
			destroyApp(false);
		}

		else if (label == "No")
		{
			display.setCurrent(menuCanvas);
		}

		else if (label == "Exit")
		{
			// A new warning form is built on each Exit; its No returns to the menu and its Yes
			// ends the MIDlet.
			warningForm = new Form("Warning!");

			warningForm.append(new StringItem("", "You are about to exit the program! Are you sure?"));

			warningForm.addCommand(noCommand);

			warningForm.addCommand(yesCommand);

			warningForm.setCommandListener(this);

			display.setCurrent(warningForm);
		}

		else if (label == "New Game")
		{
			// After the reset, the menu gets the in-game commands, so returning to it later offers
			// Resume Game and Give up instead of New Game.
			game.resetGame();

			showPausedMenu();

			display.setCurrent(game);
		}

		else if (label == "Quit")
		{
			showStartMenu();

			display.setCurrent(menuCanvas);
		}

		else if (label == "Resume Game")
		{
			display.setCurrent(game);
		}

		else if (label == "Give up")
		{
			showStartMenu();

			display.setCurrent(menuCanvas);
		}

		else if (label == "Help. .")
		{
			display.setCurrent(helpScreen);
		}

		else if (label == "Settings")
		{
			display.setCurrent(settingsForm);
		}

		else if (label == "Back")
		{
			// The checkbox states are copied back into the static flags and stored at once, so the
			// game reads the new values and they persist.
			GameCanvas.professionalMode = settingsChoices.isSelected(0);

			GameCanvas.soundEnabled = settingsChoices.isSelected(1);

			GameCanvas.vibrationEnabled = settingsChoices.isSelected(2);

			saveManager.saveSettings();

			display.setCurrent(menuCanvas);
		}
	}

	/**
	 * Shows the menu with whichever command set, in-game or start, is currently on it.
	 */
	public void returnToMenu()
	{
		display.setCurrent(menuCanvas);
	}

	/**
	 * Under MIDP, adding a command already on the screen or removing one that is absent has no
	 * effect, so calling this or showStartMenu twice in a row leaves the same commands.
	 */
	public void showPausedMenu()
	{
		menuCanvas.addCommand(giveUpCommand);

		menuCanvas.addCommand(resumeCommand);

		menuCanvas.removeCommand(newGameCommand);

		menuCanvas.removeCommand(highScoresCommand);
	}

	public void showStartMenu()
	{
		menuCanvas.addCommand(newGameCommand);

		menuCanvas.removeCommand(giveUpCommand);

		menuCanvas.removeCommand(resumeCommand);

		menuCanvas.addCommand(highScoresCommand);
	}
}
