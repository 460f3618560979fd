package easy.freekeyboard.tamilkeyboard;

/**
 * State kept for the whole process.
 */
public class AppState {
    public static int launchCount = 0;
}
