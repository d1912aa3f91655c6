/*
 * Displays text containing ESC-introduced style sequences in a read-only styled pane on a black
 * background. insertText splits incoming text on ESC and passes each sequence's numeric codes to
 * applyANSICode, which changes the current attribute set TEMP. The text that follows each sequence
 * is appended with whatever TEMP holds at that moment. Styles therefore carry over from one call
 * to the next until a reset code arrives. SAVE holds a copy of TEMP, which codes 50 and 51 store
 * and restore.
 */
package main.ui.dialog.chat;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class XTextPane extends JTextPane {

    private static final long serialVersionUID = 1L;

    /**
     * Current style applied to every inserted chunk of text. applyANSICode changes it in place.
     */
    private SimpleAttributeSet TEMP = new SimpleAttributeSet();
    /**
     * Snapshot filled by code 50 and merged back by code 51. It starts empty, so loading before
     * any save changes nothing.
     */
    private SimpleAttributeSet SAVE = new SimpleAttributeSet();

    /**
     * Numeric codes accepted in a sequence. A code with no case in applyANSICode leaves the style
     * unchanged.
     */
    private static final int _RESET = 0;
    private static final int _HIGH_INTENSITY = 1;
    private static final int _LOW_INTENSITY = 2;
    private static final int _ITALIC = 3;
    private static final int _UNDERLINE = 4;
    private static final int _BLINK = 5;
    private static final int _RAPID_BLINK = 6;
    private static final int _REVERSE_VIDEO = 7;
    private static final int _INVISIBLE_TEXT = 8;
    private static final int _SIZE_LITTLE = 9;
    private static final int _SIZE_NORMAL = 10;
    private static final int _SIZE_BIG = 11;
    private static final int _BLACK = 30;
    private static final int _RED = 31;
    private static final int _GREEN = 32;
    private static final int _YELLOW = 33;
    private static final int _BLUE = 34;
    private static final int _MAGENTA = 35;
    private static final int _CYAN = 36;
    private static final int _WHITE = 37;
    private static final int _LIGHT_GRAY = 38;
    private static final int _DARK_GRAY = 39;
    private static final int _BACKGROUND_BLACK = 40;
    private static final int _BACKGROUND_RED = 41;
    private static final int _BACKGROUND_GREEN = 42;
    private static final int _BACKGROUND_YELLOW = 43;
    private static final int _BACKGROUND_BLUE = 44;
    private static final int _BACKGROUND_MAGENTA = 45;
    private static final int _BACKGROUND_CYAN = 46;
    private static final int _BACKGROUND_WHITE = 47;
    private static final int _BACKGROUND_LIGHT_GRAY = 48;
    private static final int _BACKGROUND_DARK_GRAY = 49;
    private static final int _SAVE = 50;
    private static final int _LOAD = 51;

    public XTextPane() {
        setBackground(Color.BLACK);
        // Couleur inverse.
        // The foreground is the per-channel inverse of the background: black (0,0,0) gives
        // (255,255,255), white. The background has to be set first.
        int r = 255 - getBackground().getRed();
        int g = 255 - getBackground().getGreen();
        int b = 255 - getBackground().getBlue();
        setForeground(new Color(r, g, b));
        setCaretColor(getForeground().darker());
        setEditable(false);
        // The reset runs last so that TEMP picks up the foreground and background set above.
        applyANSICode(XTextPane._RESET);
    }

    private void applyANSICode(int code) {
        // Each case edits one attribute of TEMP and leaves the others alone, so codes combine,
        // e.g. 1 then 31 gives bold red.
        switch (code) {
            case XTextPane._RESET:
                // Reset returns every attribute the other cases touch to Courier 10, plain, with
                // the pane's own colours.
                StyleConstants.setFontFamily(this.TEMP, "Courier");
                StyleConstants.setFontSize(this.TEMP, 10);
                StyleConstants.setBold(this.TEMP, false);
                StyleConstants.setUnderline(this.TEMP, false);
                StyleConstants.setItalic(this.TEMP, false);
                StyleConstants.setForeground(this.TEMP, getForeground());
                StyleConstants.setBackground(this.TEMP, getBackground());
                break;
            case XTextPane._HIGH_INTENSITY:
                StyleConstants.setBold(this.TEMP, true);
                break;
            case XTextPane._LOW_INTENSITY:
                StyleConstants.setBold(this.TEMP, false);
                break;
            case XTextPane._ITALIC:
                StyleConstants.setItalic(this.TEMP, true);
                break;
            case XTextPane._UNDERLINE:
                StyleConstants.setUnderline(this.TEMP, true);
                break;
            case XTextPane._BLINK:
                // Code 5 swaps the foreground and background of TEMP, so applying it twice
                // restores them.
                Color foreground = StyleConstants.getForeground(this.TEMP);
                StyleConstants.setForeground(this.TEMP, StyleConstants.getBackground(this.TEMP));
                StyleConstants.setBackground(this.TEMP, foreground);
                break;
            case XTextPane._INVISIBLE_TEXT:
                // Making the foreground equal to the background hides the text while it still
                // takes up space.
                StyleConstants.setForeground(this.TEMP, StyleConstants.getBackground(this.TEMP));
                break;
            case XTextPane._SIZE_LITTLE:
                StyleConstants.setFontSize(this.TEMP, 10);
                break;
            case XTextPane._SIZE_NORMAL:
                StyleConstants.setFontSize(this.TEMP, 12);
                break;
            case XTextPane._SIZE_BIG:
                StyleConstants.setFontSize(this.TEMP, 14);
                break;
            case XTextPane._BLACK:
                StyleConstants.setForeground(this.TEMP, Color.BLACK);
                break;
            case XTextPane._RED:
                StyleConstants.setForeground(this.TEMP, Color.RED);
                break;
            case XTextPane._GREEN:
                StyleConstants.setForeground(this.TEMP, Color.GREEN);
                break;
            case XTextPane._YELLOW:
                StyleConstants.setForeground(this.TEMP, Color.YELLOW);
                break;
            case XTextPane._BLUE:
                StyleConstants.setForeground(this.TEMP, new Color(0, 128, 255));
                break;
            case XTextPane._MAGENTA:
                StyleConstants.setForeground(this.TEMP, Color.MAGENTA);
                break;
            case XTextPane._CYAN:
                StyleConstants.setForeground(this.TEMP, Color.CYAN);
                break;
            case XTextPane._WHITE:
                StyleConstants.setForeground(this.TEMP, Color.WHITE);
                break;
            case XTextPane._LIGHT_GRAY:
                StyleConstants.setForeground(this.TEMP, Color.LIGHT_GRAY);
                break;
            case XTextPane._DARK_GRAY:
                StyleConstants.setForeground(this.TEMP, Color.DARK_GRAY);
                break;
            case XTextPane._BACKGROUND_BLACK:
                StyleConstants.setBackground(this.TEMP, Color.BLACK);
                break;
            case XTextPane._BACKGROUND_RED:
                StyleConstants.setBackground(this.TEMP, Color.RED);
                break;
            case XTextPane._BACKGROUND_GREEN:
                StyleConstants.setBackground(this.TEMP, Color.GREEN);
                break;
            case XTextPane._BACKGROUND_YELLOW:
                StyleConstants.setBackground(this.TEMP, Color.YELLOW);
                break;
            case XTextPane._BACKGROUND_BLUE:
                StyleConstants.setBackground(this.TEMP, Color.BLUE);
                break;
            case XTextPane._BACKGROUND_MAGENTA:
                StyleConstants.setBackground(this.TEMP, Color.MAGENTA);
                break;
            case XTextPane._BACKGROUND_CYAN:
                StyleConstants.setBackground(this.TEMP, Color.CYAN);
                break;
            case XTextPane._BACKGROUND_WHITE:
                StyleConstants.setBackground(this.TEMP, Color.WHITE);
                break;
            case XTextPane._BACKGROUND_LIGHT_GRAY:
                StyleConstants.setBackground(this.TEMP, Color.LIGHT_GRAY);
                break;
            case XTextPane._BACKGROUND_DARK_GRAY:
                StyleConstants.setBackground(this.TEMP, Color.DARK_GRAY);
                break;
            case XTextPane._SAVE:
                // addAttributes merges into SAVE and replaces keys already present, so the
                // snapshot matches TEMP for every attribute TEMP defines.
                this.SAVE.addAttributes(this.TEMP.copyAttributes());
                break;
            case XTextPane._LOAD:
                // Merges the snapshot back over TEMP. Attributes set in TEMP but absent from SAVE
                // stay as they are.
                this.TEMP.addAttributes(this.SAVE.copyAttributes());
                break;
        }
    }

    /**
     * Splits on ESC (char 27). StringTokenizer never yields empty tokens, so charAt(0) is safe,
     * and consecutive ESCs collapse. A token starting with '[' is a sequence: the characters up to
     * the first 'm' form decimal codes separated by ';', and index counts the characters consumed.
     * For example "[31mHi" gives index 4, code 31, and "Hi" is inserted in red.
     */
    public void insertText(String text) {
        // Text before the first ESC is also a token. It does not start with '[', so it is inserted
        // whole with the current style.
        StringTokenizer tok = new StringTokenizer(text, String.valueOf((char) 27));
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            String ansiCode = "";
            // Number of leading characters of the token that belong to the sequence; it stays 0
            // for plain text.
            int index = 0;
            if (token.charAt(0) == '[') {
                // If neither 'm' nor "2J" ends the scan, index reaches the token length and
                // nothing is inserted. E.g. "[31" applies no code and inserts an empty string.
                for (char c : token.toCharArray()) {
                    // On incrémente l'index.
                    index++;
                    // Appliquer la clause et sortir du tableau.
                    if (c == 'm') {
                        // Codes are separated by ';', as in "1;31", and an empty code, as in "[m",
                        // is a reset.
                        for (String code : ansiCode.split(";", -1))
                            applyANSICode(code.isEmpty() ? XTextPane._RESET : Integer.valueOf(code));
                        // Stopping at the first 'm' keeps any later 'm' characters of the message
                        // as text.
                        break;
                    } else if (c != '[') {
                        // On affecte l'ANSI.
                        ansiCode += c;
                        // Clause speciale d'effacement.
                        if (ansiCode.equals("2J")) {
                            // Clears the pane and stops the scan, but TEMP is kept. Here index
                            // covers "[2J", so "[2Jhello" leaves only "hello" in the pane.
                            setText("");
                            break;
                        }
                    }
                }
            }
            // on append notre string
            insertText(token, index);
            // si le code n'est pas reconnu le texte inséré ne sera pas coloré
        }
    }

    private void insertText(String text, int index) {
        try {
            // Appends at the end of the document with TEMP as the style, then moves the caret to
            // the end so the view follows the newest text.
            this.getDocument().insertString(this.getDocument().getLength(), text.substring(index), this.TEMP);
            this.setCaretPosition(this.getDocument().getLength());
        } catch (Exception e) {
            // A failed insertion is printed and that chunk is dropped. The remaining tokens of the
            // message are still processed.
            e.printStackTrace();
        }
    }
}
