/*
 * Tests ChartHandler as it builds chart platforms. createPlatform fills the groups and values and
 * adds a legend, a coordinate paper and note labels. layoutLegend adds the legend and places the
 * paper around it by layout code. createLabels makes title labels from positioned titles. Children
 * are found by class and order through child, and bounds are checked against fractions of the
 * platform's own width and height, so the tests hold for any default platform size.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import chart.util.ChartRenderTools;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptChart2DCoordinatepaper;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptChartLabel;
import jet.report.JetRptChartLegend;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptDataSource;
import jet.report.JetRptObject;

import org.junit.jupiter.api.Test;

class ChartHandlerTest {

    /**
     * The 4096 bit added to bar type 1 makes the platforms 3D: the tests then expect a
     * JetRptChartCoordinatepaper with zscale and perspective instead of a 2D paper.
     */
    static final int BAR = 1, BAR_3D = 4096 | 1;

    ChartHandler h = new ChartHandler();
    Font font = new Font("Dialog", Font.BOLD, 14);

    /**
     * The nth child of class c in child order, or null. nth counts down only on matches, because
     * && skips the decrement otherwise; with nth 1 the first label is skipped and the second
     * returned.
     */
    static JetObject child(JetObject parent, Class c, int nth) {
        Vector v = parent.getChildren();
        for (int i = 0; i < v.size(); i++)
            if (c.isInstance(v.elementAt(i)) && nth-- == 0)
                return (JetObject) v.elementAt(i);
        return null;
    }

    /**
     * Compares through get(), unlike the createLabels tests, which compare getUnit().
     */
    static void assertBounds(JetRptObject o, int x, int y, int width, int height) {
        assertEquals(x, o.x.get(), "x");
        assertEquals(y, o.y.get(), "y");
        assertEquals(width, o.width.get(), "width");
        assertEquals(height, o.height.get(), "height");
    }

    static JetRptChartPlatform platform(int type) {
        JetRptChartPlatform p = new JetRptChartPlatform();
        p.primaryType.set(type);
        return p;
    }

    @Test
    void createPlatformWithLegendPaperAndNotes() {
        JetRptDataSource ds = new JetRptDataSource();
        JetRptChartPlatform p = h.createPlatform(ds, "Plot", false, BAR, 0, "Region", "Year",
                new String[] { "Sales", "Cost" }, new ChartLegendInfo(true, 2, "Legend"),
                new ChartLabelInfo("Head", "H", null, "L", "Foot", null), true);
        // Named h2 so it doesn't hide the field h.
        int w = p.width.get(), h2 = p.height.get();
        assertSame(ds, p.dataSource.getObject());
        // With a second group the category group is [1] and group1 holds the first group twice;
        // without one, as in p3 below, it is [0].
        assertEquals("[1]", p.catGroup.get().toString());
        assertEquals("[Region, Region]", p.group1.get().toString());
        assertEquals("Year", p.group2.get());
        assertEquals("[Sales, Cost]", p.value.get().toString());

        JetRptChartLegend l = (JetRptChartLegend) child(p, JetRptChartLegend.class, 0);
        assertTrue(l.showlegend.get());
        assertEquals(2, l.layout.intValue());
        assertEquals("Legend", l.getInstName());
        // The legend is made with width -1.
        assertEquals(-1, l.width.get());
        assertNull(child(p, JetRptChartCoordinatepaper.class, 0));
        JetRptChart2DCoordinatepaper paper =
                (JetRptChart2DCoordinatepaper) child(p, JetRptChart2DCoordinatepaper.class, 0);
        assertEquals("Plot", paper.getInstName());
        // The paper fills the middle three quarters: for a width of 800, x is 100 and width 600.
        assertBounds(paper, w / 8, h2 / 8, 3 * w / 4, 3 * h2 / 4);
        assertEquals(100, paper.yscale.get());

        // Labels come in child order head, left, foot. The left one has no text and keeps zero
        // bounds. The foot has no name and sits in the bottom sixteenth, at y = 15/16 of the
        // height.
        JetRptChartLabel head = (JetRptChartLabel) child(p, JetRptChartLabel.class, 0);
        JetRptChartLabel left = (JetRptChartLabel) child(p, JetRptChartLabel.class, 1);
        JetRptChartLabel foot = (JetRptChartLabel) child(p, JetRptChartLabel.class, 2);
        assertEquals("HeadNote", head.location.get());
        assertEquals("H", head.getInstName());
        assertBounds(head, 0, 0, w, h2 / 16);
        assertEquals("LeftNote", left.location.get());
        assertNull(left.text.get());
        assertEquals("L", left.getInstName());
        assertBounds(left, 0, 0, 0, 0);
        assertEquals("Foot", foot.text.get());
        assertNull(foot.getInstName());
        assertBounds(foot, 0, h2 * 15 / 16, w, h2 / 16);
    }

    @Test
    void createPlatformBranches() {
        JetRptChartPlatform p3 = h.createPlatform(null, "Plot", true, BAR_3D, 2, "Region", null,
                new String[] { "Sales" }, new ChartLegendInfo(false, 0, null), null, false);
        // A combo platform keeps the second type, here 2.
        assertTrue(p3.isCombo.get());
        assertEquals(2, p3.secondType.intValue());
        assertEquals("[0]", p3.catGroup.get().toString());
        assertNull(p3.group2.get());
        assertNull(child(p3, JetRptChart2DCoordinatepaper.class, 0));
        assertNull(child(p3, JetRptChartLabel.class, 0));
        JetRptChartCoordinatepaper paper =
                (JetRptChartCoordinatepaper) child(p3, JetRptChartCoordinatepaper.class, 0);
        int w = p3.width.get(), h2 = p3.height.get();
        assertBounds(paper, w / 8, h2 / 8, 3 * w / 4, 3 * h2 / 4);
        // The 3D paper starts with zscale 100 and perspective 10000.
        assertEquals(100, paper.zscale.get());
        assertEquals(10000, paper.perspective.get());

        // no instance name: the paper keeps its default geometry
        JetRptChartPlatform unnamed = h.createPlatform(null, "", false, BAR, 0, "Region", "",
                new String[0], new ChartLegendInfo(true, 1, ""), null, false);
        // An empty paper name leaves the paper at zero bounds, and an empty legend name becomes
        // null.
        assertBounds((JetRptObject) child(unnamed, JetRptChart2DCoordinatepaper.class, 0), 0, 0, 0, 0);
        assertNull(child(unnamed, JetRptChartLegend.class, 0).getInstName());

        // no legend setting: neither legend nor paper
        JetRptChartPlatform bare = h.createPlatform(null, "Plot", false, BAR, 0, "Region", null,
                new String[] { "Sales" }, null, null, false);
        // Without legend settings no child is added at all.
        assertEquals(0, bare.getChildren().size());
    }

    @Test
    void layoutLegendMakesRoomForTheLegend() {
        JetRptChartPlatform p = h.layoutLegend(platform(BAR), new ChartLegendInfo(true, 1, "Lg"), "Plot");
        int w = p.width.get(), h2 = p.height.get();
        assertEquals("Lg", child(p, JetRptChartLegend.class, 0).getInstName());
        JetRptObject paper = (JetRptObject) child(p, JetRptChart2DCoordinatepaper.class, 0);
        assertEquals("Plot", paper.getInstName());
        // Layout code 1 moves the paper down to y = 3/8 and height 5/8, leaving room above it.
        assertBounds(paper, w / 8, 3 * h2 / 8, 3 * w / 4, 5 * h2 / 8);
    }

    @Test
    void layoutLegendCodesAnd3D() {
        // Codes 1 and 3 shorten the paper to 5/8, at y 3/8 and 1/8 respectively. Codes 0, 2, 4 and
        // 9 keep height 6/8 and narrow the width to 5/8.
        int[][] cases = { // layout code, expected y and height eighths, width eighths
                { 1, 3, 5, 6 }, { 3, 1, 5, 6 }, { 0, 1, 6, 5 }, { 2, 1, 6, 5 }, { 4, 1, 6, 5 }, { 9, 1, 6, 5 } };
        for (int i = 0; i < cases.length; i++) {
            JetRptChartPlatform p = h.layoutLegend(platform(BAR_3D), new ChartLegendInfo(true, cases[i][0], null), null);
            int w = p.width.get(), h2 = p.height.get();
            // Codes above 4 are stored as layout -1.
            assertEquals(cases[i][0] > 4 ? -1 : cases[i][0],
                    ((JetRptChartLegend) child(p, JetRptChartLegend.class, 0)).layout.intValue());
            assertNull(child(p, JetRptChart2DCoordinatepaper.class, 0));
            JetRptChartCoordinatepaper paper =
                    (JetRptChartCoordinatepaper) child(p, JetRptChartCoordinatepaper.class, 0);
            // With no name given, the paper is left unnamed.
            assertNull(paper.getInstName());
            assertBounds(paper, w / 8, cases[i][1] * h2 / 8, cases[i][3] * w / 8, cases[i][2] * h2 / 8);
            assertEquals(10000, paper.perspective.get());
        }
        JetRptChartPlatform p = h.layoutLegend(platform(BAR), new ChartLegendInfo(true, 3, null), null);
        // The 2D paper follows the same placement: code 3 puts it at y 1/8 with height 5/8.
        assertBounds((JetRptObject) child(p, JetRptChart2DCoordinatepaper.class, 0),
                p.width.get() / 8, p.height.get() / 8, 3 * p.width.get() / 4, 5 * p.height.get() / 8);

        // no setting: the legend is added hidden, and no paper
        p = h.layoutLegend(platform(BAR), null, "Plot");
        assertEquals(1, p.getChildren().size());
        assertFalse(((JetRptChartLegend) child(p, JetRptChartLegend.class, 0)).showlegend.get());
    }

    @Test
    void createLabelsSizesAndPlacesTitles() {
        JetRptChartPlatform p = new JetRptChartPlatform();
        JetRptChartLabel[] ret = h.createLabels(p, new CryChartLabelInfo(new TitleInfo[] {
                new TitleInfo("Sales by region", font, 0), new TitleInfo(null, font, 1) }, false));
        // The result has one slot per position, seven in all. The title with null text gets a null
        // slot, yet the platform gains two children.
        assertEquals(7, ret.length);
        assertNull(ret[1]);
        assertEquals(2, p.getChildren().size());
        Rectangle2D r = ChartRenderTools.getStringBounds("Sales by region", font);
        // Size is the string's pixel bounds plus 6, doubled, then converted to units; a 100-pixel
        // wide string gives 212 pixels.
        int uw = Unit.convertPixelToUnit(2 * ((int) r.getWidth() + 6));
        int uh = Unit.convertPixelToUnit(2 * ((int) r.getHeight() + 6));
        JetRptChartLabel t = ret[0];
        assertEquals("Sales by region", t.text.get());
        assertEquals("Title", t.getInstName());
        assertEquals("Dialog", t.fontFace.get());
        assertEquals(14, t.fontSize.get());
        // The title is centered across the platform: x = (platform width − label width) / 2.
        assertArrayEquals(new int[] { (p.width.getUnit() - uw) / 2, uw, uh },
                new int[] { t.x.getUnit(), t.width.getUnit(), t.height.getUnit() });
    }

    @Test
    void createLabelsPositionsAndHorizontalFlag() {
        // Each of the seven positions is run with the horizontal flag off and on. The flag swaps
        // positions 2 and 4 between bottom center and the rotated left side.
        for (int horizontal = 0; horizontal < 2; horizontal++) {
            TitleInfo[] titles = new TitleInfo[7];
            for (int i = 0; i < 7; i++)
                titles[i] = new TitleInfo("T", font, i);
            JetRptChartPlatform p = new JetRptChartPlatform();
            JetRptChartLabel[] ret = h.createLabels(p, new CryChartLabelInfo(titles, horizontal == 1));
            Rectangle2D r = ChartRenderTools.getStringBounds("T", font);
            int uw = Unit.convertPixelToUnit(2 * ((int) r.getWidth() + 6));
            int uh = Unit.convertPixelToUnit(2 * ((int) r.getHeight() + 6));
            int pw = p.width.getUnit(), ph = p.height.getUnit();
            int[] bottom = { (pw - uw) / 2, ph - uh, uw, uh, 0 };
            // A rotated label sits at x 3, is centered down the height by its width, swaps width
            // and height, and turns 270 degrees.
            int[] rotated = { 3, (ph - uw) / 2, uh, uw, 270 };
            int[][] expected = { // x, y, width, height, rotation
                    { (pw - uw) / 2, 0, uw, uh, 0 },
                    { (pw - uw) / 2, ph / 8, uw, uh, 0 },
                    horizontal == 1 ? rotated : bottom,
                    { pw - uw, ph - uh, uw, uh, 0 },
                    horizontal == 1 ? bottom : rotated,
                    { pw / 16, (ph - uw) / 2, uh, uw, 270 },
                    { (pw - uw) / 4, ph - uh, uw, uh, 0 } };
            for (int i = 0; i < 7; i++) {
                JetRptChartLabel l = ret[i];
                String at = "position " + i + " horizontal " + horizontal;
                // Each label is named by the type of its position.
                assertEquals(TitleInfo.getType(i), l.getInstName(), at);
                assertArrayEquals(expected[i], new int[] { l.x.getUnit(), l.y.getUnit(),
                        l.width.getUnit(), l.height.getUnit(), l.fontRotation.get() }, at);
            }
        }
    }

    @Test
    void createLabelsRejectsOtherSettingsAndPositions() {
        JetRptChartPlatform p = new JetRptChartPlatform();
        // Plain ChartLabelInfo and null both give null and add nothing. Positions are 0 to 6, so
        // position 7 throws ArrayIndexOutOfBoundsException.
        assertNull(h.createLabels(p, new ChartLabelInfo("Head", null, null, null, null, null)));
        assertNull(h.createLabels(p, null));
        assertEquals(0, p.getChildren().size());
        CryChartLabelInfo bad = new CryChartLabelInfo(new TitleInfo[] { new TitleInfo("T", font, 7) }, false);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> h.createLabels(p, bad));
    }
}
