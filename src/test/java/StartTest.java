/*
 * Checks that starting the app shows the main menu with exactly its five commands.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class StartTest {
  @Test
  void startShowsTheMenuWithItsCommands() {
    AlphaMania midlet = Phone.midlet();
    Phone.await(() -> Phone.current() == midlet.menuCanvas);
    assertEquals(Set.of("New Game", "High Scores", "Help. .", "Settings", "Exit"),
        new TreeSet<>(Phone.labels(midlet.menuCanvas)));
  }
}
