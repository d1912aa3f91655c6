/*
 * Checks how XTextPane turns escape sequences inside inserted text into character styles. The
 * sequences are removed from the text, and each one changes the style of the text after it.
 * Assertions read the first or last character, so they see the style in force at that point. The
 * current style persists from one insertText call to the next.
 */
package main.ui.dialog.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

public class XTextPaneTest {

    private static final String ESC = "\u001b[";

    private final XTextPane pane = new XTextPane();

    /** The style of the last character of the pane's text. */
    private AttributeSet last() {
        // Length minus one is the offset of the last character, so the pane must hold at least one
        // character.
        return pane.getStyledDocument().getCharacterElement(pane.getDocument().getLength() - 1).getAttributes();
    }

    @Test
    public void createsABlackReadOnlyPaneWithWhiteText() {
        assertEquals(Color.BLACK, pane.getBackground());
        assertEquals(Color.WHITE, pane.getForeground());
        assertFalse(pane.isEditable());
    }

    @Test
    public void insertTextStylesTheTextAfterEachCode() {
        // Codes here: 1 bold, 3 italic, 4 underline, 32 green text, 44 blue background, 11 font
        // size 14. "plain " before them keeps white, non-bold text.
        pane.insertText("plain " + ESC + "1m" + ESC + "3m" + ESC + "4m" + ESC + "32m" + ESC + "44m" + ESC + "11mstyled");
        assertEquals("plain styled", pane.getText());
        // After an insert the caret sits at the end of the document.
        assertEquals(pane.getDocument().getLength(), pane.getCaretPosition());
        AttributeSet plain = pane.getStyledDocument().getCharacterElement(0).getAttributes();
        assertEquals(Color.WHITE, StyleConstants.getForeground(plain));
        assertFalse(StyleConstants.isBold(plain));
        AttributeSet styled = last();
        assertTrue(StyleConstants.isBold(styled));
        assertTrue(StyleConstants.isItalic(styled));
        assertTrue(StyleConstants.isUnderline(styled));
        assertEquals(Color.GREEN, StyleConstants.getForeground(styled));
        assertEquals(Color.BLUE, StyleConstants.getBackground(styled));
        assertEquals(14, StyleConstants.getFontSize(styled));
        // 2 turns bold off and 8 sets the text colour to the current background, here blue.
        pane.insertText(ESC + "2m" + ESC + "8mhidden");
        assertFalse(StyleConstants.isBold(last()));
        assertEquals(Color.BLUE, StyleConstants.getForeground(last()));
        pane.insertText(ESC + "0mreset");
        assertEquals(Color.WHITE, StyleConstants.getForeground(last()));
        // 0 restores white text and font size 10.
        assertEquals(10, StyleConstants.getFontSize(last()));
    }

    @Test
    public void codesJoinedBySemicolonsApplyInTurnAndAnEmptyCodeResets() {
        // "1;31" applies bold and then red, and a bare "m" with no number resets like 0.
        pane.insertText(ESC + "1;31mbold red " + ESC + "mplain");
        assertEquals("bold red plain", pane.getText());
        AttributeSet boldRed = pane.getStyledDocument().getCharacterElement(0).getAttributes();
        assertTrue(StyleConstants.isBold(boldRed));
        assertEquals(Color.RED, StyleConstants.getForeground(boldRed));
        assertFalse(StyleConstants.isBold(last()));
        assertEquals(Color.WHITE, StyleConstants.getForeground(last()));
    }

    @Test
    public void aStyleCarriesOverToTheNextCallAndAnUnknownCodeChangesNothing() {
        pane.insertText(ESC + "31mred");
        // Code 6 and the unknown 99 leave the red set by the previous call in place.
        pane.insertText(ESC + "6m" + ESC + "99mstill red");
        assertEquals("redstill red", pane.getText());
        assertEquals(Color.RED, StyleConstants.getForeground(last()));
    }

    @Test
    public void codeFiveSwapsForegroundAndBackground() {
        // 5 swaps the colours: red text on the default black background becomes black text on red.
        pane.insertText(ESC + "31mred " + ESC + "5mblink");
        assertEquals(Color.BLACK, StyleConstants.getForeground(last()));
        assertEquals(Color.RED, StyleConstants.getBackground(last()));
    }

    @Test
    public void clearEmptiesThePaneAndSaveRestoreBringsBackTheStyle() {
        // 50 saves the yellow style, 2J empties the pane so only "new " remains, in cyan, and 51
        // later brings yellow back.
        pane.insertText(ESC + "33m" + ESC + "50mold " + ESC + "36m" + ESC + "2Jnew ");
        assertEquals("new ", pane.getText());
        assertEquals(Color.CYAN, StyleConstants.getForeground(last()));
        pane.insertText(ESC + "51mback");
        assertEquals(Color.YELLOW, StyleConstants.getForeground(last()));
    }
}
