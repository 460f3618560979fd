package translator.api.language;

/**
 * The translator's languages. toString() gives the code that the translate URL, the TTS locale
 * and the recognizer take.
 */
public enum Language {
    ENGLISH("en"),
    TAMIL("ta"),
    AUTO_DETECT("auto");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
