package sh.game;

/**
 * The game's platform and where its hot update comes from.
 */
public class GameVars {
    public static String platform = "leiniu";
    /**
     * The version of the game's resources that ships with the app.
     */
    public static String version = "1.0.0";
    /**
     * The update address: "version" there gives the newest version, "game.zip" its resources. The
     * setting (system property) game.update points it elsewhere.
     */
    public static String updateUrl = System.getProperty("game.update", "https://res.gamehub.example/lmws/update/");
}
