/*
 * Stand-in for the app-open ad shown after the splash: it shows none. See README.md.
 */
package easy.open;

public class AppOpenAdHelper {

    public void showAd() {
    }
}
