/*
 * Shows a chat user list as a six-column Swing table with no header, single selection and no
 * editing. Each user is one colon-separated string in the shared data list, and the inner model
 * reads a cell by splitting that string. Every public method edits data and then fires a change so
 * the table redraws. The renderer turns each field into an icon, a blank, a number or a coloured
 * nick, depending on its column. The constructor must install the model before setting column
 * widths and renderers, since those act on the model's columns.
 */
package main.ui.dialog.chat;

import java.awt.Color;
import java.awt.Component;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import main.support.LanguageSupport;
import main.support.RessourcesSupport;

public class ChatTable extends JTable {

    private static final long serialVersionUID = -4794660097165639708L;

    /**
     * Only the length of this array matters to the model: six entries give six columns, one per
     * field of a row string. The names are never shown because the header is removed.
     */
    private String[] titles = new String[] { "", "", "", "", "", "" };

    // Each row is stored as "race:classe:level:nick:os:afk".
    private List<String> data = new LinkedList<String>();

    public ChatTable() {
        super();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Installing this model creates the six columns that the sizing and renderer calls below
        // expect. JTable's default model has no columns, so calling getColumn(0) before this line
        // would fail.
        setModel(new XTableModel());
        // The override calls through getTableHeader(), so it has to run before the header is set
        // to null a few lines below.
        setReorderingAllowed(false);
        setGridColor(Color.black);
        setBackground(Color.BLACK);
        setCellRenderer(new XTableRenderer());
        setTableHeader(null);
        // Setting min and max to the same value pins columns 0, 1, 2, 4 and 5 to fixed pixel
        // widths. Column 3, the nick, is left free and takes the remaining width.
        setColumnSize(0, 20);
        setColumnSize(1, 20);
        setColumnSize(2, 25);
        setColumnSize(4, 20);
        setColumnSize(5, 25);
    }

    /**
     * Pins one column to exactly size pixels by making its minimum and maximum widths equal.
     */
    private void setColumnSize(int index, int size) {
        getColumnModel().getColumn(index).setMaxWidth(size);
        getColumnModel().getColumn(index).setMinWidth(size);
    }

    /**
     * Installs one shared renderer instance on every column present at the time of the call. It
     * must therefore be called after the model has defined the columns.
     */
    public void setCellRenderer(TableCellRenderer renderer) {
        for (int i = 0; i < getColumnCount(); i++) {
            getColumnModel().getColumn(i).setCellRenderer(renderer);
        }
    }

    /**
     * Forwards to the header component, so it only works while a header is installed.
     */
    public void setReorderingAllowed(boolean b) {
        getTableHeader().setReorderingAllowed(b);
    }

    /**
     * Replaces the whole list. Each name becomes a row with race, class, level and OS set to 0 and
     * away set to false, e.g. "bob" becomes "0:0:0:bob:0:false", which renders blanks in every
     * column but the nick. An empty list leaves the table empty.
     */
    public void setUsers(List<String> l) {
        data.clear();
        for (String t : l)
            data.add("0:0:0:" + t + ":0:false");
        ((XTableModel) getModel()).fireTableDataChanged();
        revalidate();
    }

    public void addUser(String name) {
        // Passing data.size() as the row makes the model's setValueAt append rather than replace,
        // and that method fires the change itself. The model ignores the column argument.
        setValueAt("0:0:0:" + name + ":0:false", data.size(), 0);
        revalidate();
    }

    public void removeUser(String name) {
        for (int i = 0; i < data.size(); i++) {
            // Column 3 is the nick field of the split row string, so the match is exact and
            // case-sensitive.
            if (getValueAt(i, 3).toString().equals(name)) {
                // Decrementing after the removal keeps i on the element that shifted into this
                // slot, so consecutive duplicates are all removed. E.g. rows [a,b,b,c] removing b:
                // at i=1 b is removed and i falls to 0, the loop raises it to 1, the second b is
                // removed, then c at 1 does not match.
                data.remove(i--);
            }
        }
        ((XTableModel) getModel()).fireTableDataChanged();
        revalidate();
    }

    /**
     * Linear search on the nick field. It returns the index of the first matching row, or -1 when
     * no row matches.
     */
    public int getUserRow(String name) {
        for (int i = 0; i < data.size(); i++) {
            if (getValueAt(i, 3).toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public void setAway(String name, boolean isAway) {
        int i = getUserRow(name);
        if (i != -1) {
            String line = data.get(i);
            // Rebuilds the row with only the sixth field replaced, e.g. "3:2:40:bob:1:false" with
            // isAway true becomes "3:2:40:bob:1:true". It writes the result back at the same
            // index, which the model treats as a replace. An unknown name changes nothing.
            String fields[] = line.split(":");
            setValueAt(fields[0] + ":" + fields[1] + ":" + fields[2] + ":" + fields[3] + ":" + fields[4] + ":" + isAway, i, 0);
        }
        revalidate();
    }

    public void clearUsers() {
        // Emptying the list alone is not enough; the fire below tells the table that every row is
        // gone.
        data.clear();
        ((XTableModel) getModel()).fireTableDataChanged();
        revalidate();
    }

    /**
     * Table model whose storage is the outer data list rather than DefaultTableModel's own
     * vectors. Every cell lookup splits the stored row string on ':'.
     */
    private class XTableModel extends DefaultTableModel {

        private static final long serialVersionUID = -5812780045230129952L;

        @Override
        public int getRowCount() {
            // The row count follows data directly, so the table only notices changes when one of
            // the fire methods is called.
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return titles.length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return titles[columnIndex];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Returning false for every cell keeps the table from starting editors, so rows change
            // only through the ChatTable methods.
            return false;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // The column index selects a field of the split row, e.g. column 3 of
            // "0:0:0:bob:0:false" is "bob".
            return data.get(rowIndex).split(":")[columnIndex];
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // A rowIndex inside the list replaces that row, and a rowIndex equal to the size
            // appends. The value is the whole row string, so columnIndex is not used.
            if (rowIndex < data.size())
                data.remove(rowIndex);
            data.add(rowIndex, String.valueOf(value));
            fireTableDataChanged();
        }
    }

    protected class XTableRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 291739830393754781L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = null;
            try {
                int classe = 0;
                int race = 0;
                switch (column) {
                    case 0:
                        // The tooltip is set on this renderer first and copied to the returned
                        // label near the end of the method.
                        this.setToolTipText(LanguageSupport.RACE);
                        // On recoit une race.
                        race = Integer.parseInt(value.toString());
                        // Race codes 1 to 20 each select one icon, and 0 gives a blank label.
                        switch (race) {
                            case 0:
                                label = new JLabel(" ");
                                break;
                            case 1:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/1-0.gif"));
                                break;
                            case 2:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/1-1.gif"));
                                break;
                            case 3:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/2-0.gif"));
                                break;
                            case 4:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/2-1.gif"));
                                break;
                            case 5:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/3-0.gif"));
                                break;
                            case 6:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/3-1.gif"));
                                break;
                            case 7:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/4-0.gif"));
                                break;
                            case 8:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/4-1.gif"));
                                break;
                            case 9:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/5-0.gif"));
                                break;
                            case 10:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/5-1.gif"));
                                break;
                            case 11:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/6-0.gif"));
                                break;
                            case 12:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/6-1.gif"));
                                break;
                            case 13:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/7-0.gif"));
                                break;
                            case 14:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/7-1.gif"));
                                break;
                            case 15:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/8-0.gif"));
                                break;
                            case 16:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/8-1.gif"));
                                break;
                            case 17:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/10-0.gif"));
                                break;
                            case 18:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/10-1.gif"));
                                break;
                            case 19:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/11-0.gif"));
                                break;
                            case 20:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/11-1.gif"));
                                break;
                        }
                        break;
                    case 1:
                        this.setToolTipText(LanguageSupport.CLASSE);
                        // On recoit une classe.
                        classe = Integer.parseInt(value.toString());
                        // Class codes 1 to 10 each select one icon, and 0 gives a blank label.
                        switch (classe) {
                            case 0:
                                label = new JLabel(" ");
                                break;
                            case 1:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/1.gif"));
                                break;
                            case 2:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/2.gif"));
                                break;
                            case 3:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/3.gif"));
                                break;
                            case 4:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/4.gif"));
                                break;
                            case 5:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/5.gif"));
                                break;
                            case 6:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/6.gif"));
                                break;
                            case 7:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/7.gif"));
                                break;
                            case 8:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/8.gif"));
                                break;
                            case 9:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/9.gif"));
                                break;
                            case 10:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/11.gif"));
                                break;
                        }
                        break;
                    case 2:
                        this.setToolTipText(LanguageSupport.LEVEL);
                        // On recoit un level.
                        if (!value.toString().equals("0")) {
                            label = new JLabel(value.toString());
                        } else {
                            label = new JLabel(" ");
                        }
                        label.setForeground(Color.white);
                        break;
                    case 3:
                        this.setToolTipText(LanguageSupport.NICK);
                        // On recoit un nick.
                        classe = Integer.parseInt(getValueAt(row, 1).toString());
                        label = new JLabel(value.toString());
                        switch (classe) {
                            case 0:
                                label.setForeground(Color.WHITE);
                                break;
                            case 1:
                                label.setForeground(new Color(181, 149, 110));
                                break;
                            case 2:
                                label.setForeground(new Color(202, 98, 135));
                                break;
                            case 3:
                                label.setForeground(new Color(139, 156, 85));
                                break;
                            case 4:
                                label.setForeground(new Color(203, 211, 90));
                                break;
                            case 5:
                                label.setForeground(new Color(255, 255, 255));
                                break;
                            case 6:
                                label.setForeground(new Color(140, 24, 45));
                                break;
                            case 7:
                                label.setForeground(new Color(0, 78, 126));
                                break;
                            case 8:
                                label.setForeground(new Color(84, 152, 189));
                                break;
                            case 9:
                                label.setForeground(new Color(140, 127, 207));
                                break;
                            case 10:
                                label.setForeground(new Color(255, 122, 0));
                                break;
                        }
                        break;
                    case 4:
                        this.setToolTipText(LanguageSupport.OS);
                        // On recoit un os.
                        int os = Integer.parseInt(value.toString());
                        // OS codes 1 to 3 pick an icon, and 0 gives a blank label.
                        switch (os) {
                            case 0:
                                label = new JLabel(" ");
                                break;
                            case 1:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/win.png"));
                                break;
                            case 2:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/linux.png"));
                                break;
                            case 3:
                                label = new JLabel(RessourcesSupport.RES.getImageIcon("img/chat/mac.png"));
                                break;
                        }
                        break;
                    case 5:
                        this.setToolTipText(LanguageSupport.AFK);
                        // On recoit un etat d'absence.
                        boolean afk = Boolean.parseBoolean(value.toString());
                        if (afk) {
                            label = new JLabel("ABS");
                        } else {
                            label = new JLabel(" ");
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception while building the label, such as a NumberFormatException from a
                // non-numeric field, falls back to showing the raw field text.
                label = new JLabel(value.toString());
            }
            // The table asks the returned label for its tooltip, not this renderer.
            if (label != null)
                label.setToolTipText(getToolTipText());
            // Labels are transparent by default, so making this one opaque is needed for the dark
            // grey selection background to show.
            if (isSelected) {
                label.setOpaque(true);
                label.setBackground(Color.DARK_GRAY);
            }
            return label;
        }
    }
}
