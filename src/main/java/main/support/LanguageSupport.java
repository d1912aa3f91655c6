package main.support;

/**
 * Texts of the chat controls: the column names that ChatTable shows as tooltips.
 */
public class LanguageSupport {

    public static final String RACE = "Race";
    public static final String CLASSE = "Classe";
    public static final String LEVEL = "Niveau";
    public static final String NICK = "Pseudo";
    public static final String OS = "OS";
    public static final String AFK = "Absent";
}
