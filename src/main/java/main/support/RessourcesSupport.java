package main.support;

import javax.swing.ImageIcon;

/**
 * Loads the controls' images from the classpath.
 */
public class RessourcesSupport {

    public static final RessourcesSupport RES = new RessourcesSupport();

    /**
     * The path is relative to the classpath root, e.g. "img/chat/win.png".
     */
    public ImageIcon getImageIcon(String path) {
        return new ImageIcon(getClass().getClassLoader().getResource(path));
    }
}
