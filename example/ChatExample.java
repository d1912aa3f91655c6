/*
 * Builds one window with a chat text pane beside a user table and fills both with sample data.
 * Each of the three users gets a colon-separated row string. Each of the three chat lines takes
 * its style from escape codes inside the text.
 */
package example;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import main.ui.dialog.chat.ChatTable;
import main.ui.dialog.chat.XTextPane;

/**
 * One short window showing both controls: the user list and the chat text.
 */
public class ChatExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            ChatTable users = new ChatTable();
            users.setUsers(Arrays.asList("alice", "bob", "carol"));
            // One string carries every column of the row at once, so the column index passed here
            // does not matter.
            users.setValueAt("3:2:15:alice:1:false", users.getUserRow("alice"), 0);
            users.setValueAt("17:10:42:bob:2:false", users.getUserRow("bob"), 0);
            users.setValueAt("6:7:8:carol:3:false", users.getUserRow("carol"), 0);
            users.setAway("bob", true);

            XTextPane chat = new XTextPane();
            chat.insertText("\u001b[32m* alice joined the chat\n");
            // Code 1 turns bold on and 2 turns it off before "hello", then 3 makes "everyone"
            // italic.
            chat.insertText("\u001b[0m\u001b[1malice:\u001b[2m hello \u001b[3meveryone\n");
            chat.insertText("\u001b[0m\u001b[31mbob is \u001b[5maway\u001b[0m\n");

            JFrame frame = new JFrame("Chat");
            frame.add(new JScrollPane(chat), BorderLayout.CENTER);
            JScrollPane list = new JScrollPane(users);
            // BorderLayout gives the east component its preferred width, 200, and stretches its
            // height, so the 0 has no effect.
            list.setPreferredSize(new Dimension(200, 0));
            frame.add(list, BorderLayout.EAST);
            frame.setSize(600, 300);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
        });
    }
}
