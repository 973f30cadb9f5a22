package jet.api;

import java.awt.Font;

/**
 * One title of a chart: its text, its font and its position.
 */
public class TitleInfo {

    /** the names of the positions 0..6, used as the titles' instance names */
    private static final String[] TYPES = { "Title", "Subtitle", "CategoryTitle", "Footnote",
            "ValueTitle", "SeriesTitle", "GroupTitle" };

    /** title text */
    String title;
    /** font of the text */
    Font font;
    /** position 0..6 */
    int position;

    public TitleInfo(String title, Font font, int position) {
        this.title = title;
        this.font = font;
        this.position = position;
    }

    /**
     * The name of a title position, or null for a position outside 0..6.
     */
    static String getType(int position) {
        return position >= 0 && position < TYPES.length ? TYPES[position] : null;
    }
}
