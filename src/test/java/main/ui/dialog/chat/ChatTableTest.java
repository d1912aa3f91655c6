/*
 * Checks ChatTable through its public methods and through the component it renders for each cell.
 * The tests cover the fixed column layout and how the user list is replaced, grown and shrunk.
 * They also cover how one colon-separated row string fills all six columns and how the codes in it
 * become images, text, colours and tooltips. Each test gets a fresh table from the field
 * initializer. Model events are counted only after countEvents attaches its listener, so setup
 * calls made before it are left out.
 */
package main.ui.dialog.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import main.support.LanguageSupport;

import org.junit.Test;

public class ChatTableTest {

    private final ChatTable table = new ChatTable();
    private int events;

    /**
     * Goes through prepareRenderer, as painting does, so selection state is applied to the
     * returned label.
     */
    private JLabel cell(int row, int column) {
        return (JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    /**
     * An icon built from a URL has that URL as its description, so this keeps only the part after
     * the last slash, e.g. a description ending in "/chat/win.png" gives "win.png".
     */
    private String image(int row, int column) {
        String url = ((ImageIcon) cell(row, column).getIcon()).getDescription();
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private void countEvents() {
        table.getModel().addTableModelListener(e -> events++);
    }

    @Test
    public void createsSixFixedColumnsButTheNickWithOneRenderer() {
        assertEquals(6, table.getColumnCount());
        assertNull(table.getTableHeader());
        assertEquals(Color.BLACK, table.getBackground());
        assertEquals(ListSelectionModel.SINGLE_SELECTION, table.getSelectionModel().getSelectionMode());
        // -1 marks the nick column, which has no fixed width and is only checked below to be wider
        // than 25.
        int[] widths = { 20, 20, 25, -1, 20, 25 };
        TableCellRenderer renderer = table.getColumnModel().getColumn(0).getCellRenderer();
        for (int i = 0; i < 6; i++) {
            if (widths[i] > 0) {
                assertEquals(widths[i], table.getColumnModel().getColumn(i).getMinWidth());
                assertEquals(widths[i], table.getColumnModel().getColumn(i).getMaxWidth());
            }
            assertSame(renderer, table.getColumnModel().getColumn(i).getCellRenderer());
        }
        assertTrue(table.getColumnModel().getColumn(3).getMaxWidth() > 25);
    }

    @Test
    public void setUsersReplacesAndClearUsersEmptiesTellingTheTable() {
        table.setUsers(Arrays.asList("alice", "bob"));
        countEvents();
        table.setUsers(Arrays.asList("carol", "dave"));
        assertEquals(2, table.getRowCount());
        assertEquals("carol", table.getValueAt(0, 3));
        assertEquals("dave", table.getValueAt(1, 3));
        // Only the second setUsers is counted, and it fires one event for the whole replacement;
        // clearUsers then adds exactly one more.
        assertEquals(1, events);
        table.clearUsers();
        assertEquals(0, table.getRowCount());
        assertEquals(2, events);
    }

    @Test
    public void addUserAppendsABlankRow() {
        table.addUser("alice");
        table.addUser("bob");
        assertEquals(2, table.getRowCount());
        assertEquals("bob", table.getValueAt(1, 3));
        // A new row holds "0" in the first column and "false" in the away column rather than empty
        // strings.
        assertEquals("0", table.getValueAt(1, 0));
        assertEquals("false", table.getValueAt(1, 5));
    }

    @Test
    public void removeUserRemovesTheNickTellingTheTable() {
        table.setUsers(Arrays.asList("alice", "bob", "carol"));
        countEvents();
        table.removeUser("bob");
        assertEquals(2, table.getRowCount());
        assertEquals("carol", table.getValueAt(1, 3));
        assertEquals(1, events);
    }

    @Test
    public void getUserRowFindsTheExactNickOrMinusOne() {
        table.setUsers(Arrays.asList("alice", "bob"));
        assertEquals(1, table.getUserRow("bob"));
        // The lookup is case-sensitive, so "Bob" does not match "bob" and gives -1.
        assertEquals(-1, table.getUserRow("Bob"));
    }

    @Test
    public void setAwayRewritesOnlyTheAwayFieldAndIgnoresAnUnknownNick() {
        table.setUsers(Arrays.asList("alice"));
        table.setValueAt("3:2:15:alice:1:false", 0, 0);
        table.setAway("alice", true);
        assertEquals("true", table.getValueAt(0, 5));
        // Only the away field is rewritten; the level and the other fields keep their values.
        assertEquals("15", table.getValueAt(0, 2));
        table.setAway("nobody", false);
        assertEquals(1, table.getRowCount());
        assertEquals("true", table.getValueAt(0, 5));
    }

    @Test
    public void setValueAtTakesTheWholeRowWhateverTheColumn() {
        table.setUsers(Arrays.asList("alice"));
        // Column 4 is passed, yet the string still replaces the whole row, nick included.
        table.setValueAt("3:2:15:bob:1:true", 0, 4);
        assertEquals(1, table.getRowCount());
        assertEquals("bob", table.getValueAt(0, 3));
        assertEquals("15", table.getValueAt(0, 2));
    }

    @Test
    public void rendersEachColumnWithItsTooltip() {
        table.setUsers(Arrays.asList("alice"));
        table.setValueAt("3:2:15:alice:1:true", 0, 0);
        // With race 3, class 2, OS 1 and away "true", the race icon is 2-0.gif, the class icon
        // 2.gif, the OS icon win.png and the away column shows the text ABS.
        assertEquals("2-0.gif", image(0, 0));
        assertEquals("2.gif", image(0, 1));
        assertEquals("15", cell(0, 2).getText());
        assertEquals("alice", cell(0, 3).getText());
        assertEquals(new Color(202, 98, 135), cell(0, 3).getForeground());
        assertEquals("win.png", image(0, 4));
        assertEquals("ABS", cell(0, 5).getText());
        // The nick label is not opaque, but selecting the row still gives it a dark grey
        // background.
        assertFalse(cell(0, 3).isOpaque());
        table.setRowSelectionInterval(0, 0);
        assertEquals(Color.DARK_GRAY, cell(0, 3).getBackground());

        String[] tips = { LanguageSupport.RACE, LanguageSupport.CLASSE, LanguageSupport.LEVEL, LanguageSupport.NICK, LanguageSupport.OS, LanguageSupport.AFK };
        for (int i = 0; i < 6; i++) {
            Rectangle r = table.getCellRect(0, i, false);
            Point p = new Point((int) r.getCenterX(), (int) r.getCenterY());
            // The tooltip comes from a synthetic mouse-move at the centre of each cell, so it
            // depends on the column under the point.
            assertEquals(tips[i], table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false)));
        }
    }

    @Test
    public void raceCodesPairInGroupsSkippingNineAndClassTenShowsEleven() {
        // Each string is race:class:level:nick:os:away, chosen to hit the edges of the race
        // numbering.
        String[] rows = { "1:10:0:a:2:false", "2:0:0:b:3:false", "16:0:0:c:0:false", "17:0:0:d:0:false", "20:0:0:e:0:false" };
        table.setUsers(Arrays.asList("a", "b", "c", "d", "e"));
        for (int i = 0; i < rows.length; i++)
            table.setValueAt(rows[i], i, 0);
        // Race codes pair up under one image number with suffix 0 or 1: 1 gives 1-0, 2 gives 1-1
        // and 16 gives 8-1. Number nine is skipped, so 17 gives 10-0 and 20 gives 11-1.
        assertEquals("1-0.gif", image(0, 0));
        assertEquals("1-1.gif", image(1, 0));
        assertEquals("8-1.gif", image(2, 0));
        assertEquals("10-0.gif", image(3, 0));
        assertEquals("11-1.gif", image(4, 0));
        // Class code 10 shows 11.gif, while OS code 2 shows linux.png and 3 shows mac.png.
        assertEquals("11.gif", image(0, 1));
        assertEquals("linux.png", image(0, 4));
        assertEquals("mac.png", image(1, 4));
    }

    @Test
    public void codeZeroIsBlankAndAFieldThatDoesNotParseShowsItsText() {
        table.setUsers(Arrays.asList("alice"));
        // A fresh row shows a single space for code zero in every column but the nick, and away
        // "false" also shows as a space.
        for (int i : new int[] { 0, 1, 2, 4, 5 })
            assertEquals(" ", cell(0, i).getText());
        assertEquals(Color.WHITE, cell(0, 3).getForeground());
        // Fields that do not parse as numbers show their raw text instead of an image.
        table.setValueAt("elf:x:9:alice:?:false", 0, 0);
        assertEquals("elf", cell(0, 0).getText());
        assertEquals("x", cell(0, 1).getText());
        assertEquals("?", cell(0, 4).getText());
    }

    @Test
    public void setCellRendererPutsOneRendererOnEveryColumn() {
        TableCellRenderer renderer = new DefaultTableCellRenderer();
        // setCellRenderer puts the same renderer on all six columns at once.
        table.setCellRenderer(renderer);
        for (int i = 0; i < 6; i++)
            assertSame(renderer, table.getCellRenderer(0, i));
    }
}
