/*
 * Tests how CrosstabHandler builds and reshapes a crosstab. The create method fills a
 * JetRptCTCrossTab with header title fields, header DB fields, aggregate cells and aggregate
 * infos. The remove and insert methods then change that layout. The helpers of, named and laidOut
 * inspect the crosstab's children by class, by instance name, or as a whole grid of cells. The
 * sample method builds a fixed crosstab with two row levels, one column level and two aggregates,
 * and inReport places that crosstab in a report panel next to the shared data source. Every insert
 * test starts from inReport.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;

import org.junit.jupiter.api.Test;

class CrosstabHandlerTest {

    /**
     * The handler under test; JUnit makes a new test instance per test method, so each test gets a
     * fresh handler and data source.
     */
    CrosstabHandler h = new CrosstabHandler();
    JetRptDataSource ds = new JetRptDataSource();

    /**
     * Fixes the field names tests look up: for example, level("City") yields the DB field "CityDB"
     * and the title field "CityTitle".
     */
    static CTRowColFieldInfo level(String name) {
        return new CTRowColFieldInfo(name + "Title", name, 1, null, name + "DB", 0);
    }

    /**
     * The function argument is an index into CTAggFieldInfo.FUNCTIONS, and every aggregate sums up
     * the same field, "Amount".
     */
    static CTAggFieldInfo agg(int function, String name) {
        return new CTAggFieldInfo(function, "Amount", name, 0);
    }

    /** the children of tab of the given class */
    static Vector of(JetRptCTCrossTab tab, Class c) {
        // Keeps the children in their order and uses isInstance, so subclasses of c are counted
        // too.
        Vector v = new Vector();
        for (int i = 0; i < tab.getChildren().size(); i++)
            if (c.isInstance(tab.getChildren().elementAt(i)))
                v.addElement(tab.getChildren().elementAt(i));
        return v;
    }

    static JetObject named(JetRptCTCrossTab tab, String name) {
        for (int i = 0; i < tab.getChildren().size(); i++) {
            JetObject o = (JetObject) tab.getChildren().elementAt(i);
            // Returns the first child with that instance name, or null, which tests use to show
            // that a field is absent.
            if (name.equals(o.getInstName()))
                return o;
        }
        return null;
    }

    /** each (xdepth, ydepth, index) of 0..rows x 0..cols x 0..aggs-1 holds exactly one cell */
    static void laidOut(JetRptCTCrossTab tab, int rows, int cols, int aggs) {
        Vector cells = of(tab, JetRptCTAggField.class), seen = new Vector();
        // Levels run from depth 0 to rows inclusive on each axis, so sample's 2 rows, 1 column and
        // 2 aggregates give 3 * 2 * 2 = 12 cells.
        assertEquals((rows + 1) * (cols + 1) * aggs, cells.size());
        for (int i = 0; i < cells.size(); i++) {
            JetRptCTAggField c = (JetRptCTAggField) cells.elementAt(i);
            // The key is a String, so seen.contains finds a repeated position through
            // String.equals.
            String at = c.xdepth.get() + "," + c.ydepth.get() + "," + c.index.get();
            assertTrue(c.xdepth.get() <= rows && c.ydepth.get() <= cols && c.index.get() < aggs, at);
            assertFalse(seen.contains(at), at);
            seen.addElement(at);
        }
    }

    /** a crosstab with 2 rows (Region, City), 1 column (Year) and aggregates Sum, Cnt */
    JetRptCTCrossTab sample() {
        CTRowColFieldInfo year = level("Year");
        // The Year header's colour is checked later on its DB field, so the column info carries
        // bgColor through to the field.
        year.bgColor = Color.yellow;
        return h.create(ds, new CTRowColFieldInfo[] { level("Region"), level("City") },
                new CTRowColFieldInfo[] { year }, new CTAggFieldInfo[] { agg(0, "Sum"), agg(1, "Cnt") });
    }

    /** a crosstab that lies in a report with a data source */
    JetRptCTCrossTab inReport() {
        // Adding ds to the panel lets a header inserted later report ds as its data source, as
        // insertRowShiftsDeeperLevels checks.
        JetRptReportPanel report = new JetRptReportPanel();
        report.add(ds);
        JetRptCTCrossTab tab = sample();
        report.add(tab);
        return tab;
    }

    @Test
    void createBuildsHeadersCellsAndAggregates() {
        JetRptCTCrossTab tab = sample();
        // There is one title and one DB field per level (Region, City, Year), and the cells follow
        // the (2+1) * (1+1) * 2 grid.
        assertEquals(3, of(tab, JetRptCTHdTextField.class).size());
        assertEquals(3, of(tab, JetRptCTHdDBField.class).size());
        assertEquals(3 * 2 * 2, of(tab, JetRptCTAggField.class).size());
        assertEquals(2, of(tab, JetRptCTAggInfo.class).size());

        JetRptCTHdDBField city = (JetRptCTHdDBField) named(tab, "CityDB");
        // Row levels are x headers. City is the second row level, so its depth is 1; row headers
        // get height 20 and column headers width 80.
        assertTrue(city.isXheader.get());
        assertEquals(1, city.depth.get());
        assertEquals("City", city.nameToProperty("ColumnName").toString());
        assertSame(ds, city.nameToProperty("DataSource").getObject());
        assertEquals(20, city.height.get());
        JetRptCTHdDBField year = (JetRptCTHdDBField) named(tab, "YearDB");
        assertFalse(year.isXheader.get());
        assertEquals(Color.yellow, year.bgColor.get());
        assertEquals(80, year.width.get());
        JetRptCTHdTextField title = (JetRptCTHdTextField) named(tab, "RegionTitle");
        assertTrue(title.isXheader.get());
        assertEquals(0, title.depth.get());

        // A cell is named after its aggregate and its depths, so Cnt_2_1 sits at xdepth 2, ydepth
        // 1, with Cnt's index 1.
        JetRptCTAggField cell = (JetRptCTAggField) named(tab, "Cnt_2_1");
        assertEquals(2, cell.xdepth.get());
        assertEquals(1, cell.ydepth.get());
        assertEquals(1, cell.index.get());
        assertEquals(20, cell.height.get());
        JetRptCTAggInfo info = (JetRptCTAggInfo) named(tab, "Cnt");
        assertEquals(CTAggFieldInfo.FUNCTIONS[1], info.aggFunc.get());
        assertEquals("Amount", info.field.get());
        assertEquals(1, info.index.get());
        // Both axes have levels here, so no Total placeholders are made.
        assertNull(named(tab, "Total1"));
        assertNull(named(tab, "Total2"));
    }

    @Test
    void createWithEmptyAxesAddsTotalPlaceholders() {
        // A null row array and an empty column array both count as an empty axis, which leaves a
        // single cell: (0+1) * (0+1) * 1.
        JetRptCTCrossTab tab = h.create(ds, null, new CTRowColFieldInfo[0],
                new CTAggFieldInfo[] { agg(0, "Sum") });
        assertEquals(0, of(tab, JetRptCTHdDBField.class).size());
        assertEquals(1, of(tab, JetRptCTAggField.class).size());
        assertNotNull(named(tab, "Sum_0_0"));
        JetRptCTHdTextField t1 = (JetRptCTHdTextField) named(tab, "Total1");
        JetRptCTHdTextField t2 = (JetRptCTHdTextField) named(tab, "Total2");
        // Total1 stands in the row axis and Total2 in the column axis, with the same height and
        // width as real headers.
        assertTrue(t1.isXheader.get());
        assertFalse(t2.isXheader.get());
        assertEquals(20, t1.height.get());
        assertEquals(80, t2.width.get());
    }

    @Test
    void removeHeaderClosesTheGapOnItsAxis() {
        JetRptCTCrossTab tab = sample();
        // Removing a DB field also drops its title field, and the deeper row levels move up one
        // depth; the column axis keeps its depths.
        h.remove((JetRptCTHdDBField) named(tab, "RegionDB"));
        assertNull(named(tab, "RegionTitle"));
        assertEquals(0, ((JetRptCTHdDBField) named(tab, "CityDB")).depth.get());
        assertEquals(0, ((JetRptCTHdTextField) named(tab, "CityTitle")).depth.get());
        assertEquals(0, ((JetRptCTHdDBField) named(tab, "YearDB")).depth.get());
        // cells at row depth 0 are dropped; 1 and 2 move up; column depths stay
        assertEquals(2 * 2 * 2, of(tab, JetRptCTAggField.class).size());
        assertNull(named(tab, "Sum_0_0"));
        JetRptCTAggField c = (JetRptCTAggField) named(tab, "Sum_2_1");
        assertEquals(1, c.xdepth.get());
        assertEquals(1, c.ydepth.get());
    }

    @Test
    void removeAggregateDropsItsCellsOnly() {
        JetRptCTCrossTab tab = inReport();
        h.remove((JetRptCTAggInfo) named(tab, "Sum"));
        // The remaining aggregate's index closes up from 1 to 0, both in its info and in its
        // cells.
        assertEquals(0, ((JetRptCTAggInfo) named(tab, "Cnt")).index.get());
        laidOut(tab, 2, 1, 1);
        // An insert after the removal still fills the full grid: 4 * 2 * 1 cells.
        h.insert(tab, level("State"), null, null);
        laidOut(tab, 3, 1, 1);
    }

    @Test
    void insertRowShiftsDeeperLevels() {
        JetRptCTCrossTab tab = inReport();
        CTRowColFieldInfo state = level("State");
        // Position 1 puts State between Region (depth 0) and City (depth 1); an in-range position
        // is left as given.
        state.position = 1;
        h.insert(tab, state, null, null);
        assertEquals(1, state.position);
        assertEquals(0, ((JetRptCTHdDBField) named(tab, "RegionDB")).depth.get());
        assertEquals(2, ((JetRptCTHdDBField) named(tab, "CityDB")).depth.get());
        assertEquals(2, ((JetRptCTHdTextField) named(tab, "CityTitle")).depth.get());
        JetRptCTHdDBField added = (JetRptCTHdDBField) named(tab, "StateDB");
        assertEquals(1, added.depth.get());
        assertTrue(added.isXheader.get());
        assertSame(ds, added.nameToProperty("DataSource").getObject());
        assertEquals(1, ((JetRptCTHdTextField) named(tab, "StateTitle")).depth.get());
        // Region's cells stay at xdepth 1, City's move from 2 to 3, State's fill 2
        assertEquals(1, ((JetRptCTAggField) named(tab, "Sum_1_0")).xdepth.get());
        assertEquals(3, ((JetRptCTAggField) named(tab, "Sum_2_1")).xdepth.get());
        // The cells made for the new level are found under this name and carry the aggregate's
        // index.
        JetRptCTAggField cell = (JetRptCTAggField) named(tab, "Cnt_1_1_2_1");
        assertEquals(2, cell.xdepth.get());
        assertEquals(1, cell.index.get());
        // The full grid is now (3+1) * (1+1) * 2 = 16 cells.
        laidOut(tab, 3, 1, 2);
    }

    @Test
    void insertRowColumnAndAggregateTogetherLaysOutEveryCell() {
        JetRptCTCrossTab tab = inReport();
        // With the position level leaves, Quarter lands at depth 0 and pushes Year to 1; all three
        // insertions together give 4 * 3 * 3 cells.
        h.insert(tab, level("State"), level("Quarter"), agg(2, "Max"));
        assertEquals(0, ((JetRptCTHdDBField) named(tab, "QuarterDB")).depth.get());
        assertEquals(1, ((JetRptCTHdDBField) named(tab, "YearDB")).depth.get());
        laidOut(tab, 3, 2, 3);
    }

    @Test
    void insertOutOfRangeAppendsAndWritesBack() {
        JetRptCTCrossTab tab = inReport();
        CTRowColFieldInfo quarter = level("Quarter");
        // Position 7 is beyond the single column level, so Quarter is appended at depth 1 and 1 is
        // written back into the info.
        quarter.position = 7;
        h.insert(tab, null, quarter, null);
        assertEquals(1, quarter.position);
        assertEquals(1, ((JetRptCTHdDBField) named(tab, "QuarterDB")).depth.get());
        assertEquals(0, ((JetRptCTHdDBField) named(tab, "YearDB")).depth.get());
        // Cells of the appended column level take ydepth 2 and a four-number name.
        assertEquals(2, ((JetRptCTAggField) named(tab, "Sum_0_1_0_2")).ydepth.get());

        CTRowColFieldInfo region = level("Zone");
        // A negative position also appends, here as the third row level, so 2 is written back.
        region.position = -1;
        h.insert(tab, region, null, null);
        assertEquals(2, region.position);

        CTAggFieldInfo max = agg(2, "Max");
        // Position 5 is beyond Sum and Cnt, so Max is appended at index 2 and its cells use the
        // plain name pattern.
        max.position = 5;
        h.insert(tab, null, null, max);
        assertEquals(2, max.position);
        JetRptCTAggInfo info = (JetRptCTAggInfo) named(tab, "Max");
        assertEquals(2, info.index.get());
        assertEquals(CTAggFieldInfo.FUNCTIONS[2], info.aggFunc.get());
        JetRptCTAggField cell = (JetRptCTAggField) named(tab, "Max_1_0");
        assertEquals(2, cell.index.get());
        laidOut(tab, 3, 2, 3);
    }

    @Test
    void insertAggregateInRangeShiftsIndexesAndTakesItsOwnName() {
        JetRptCTCrossTab tab = inReport();
        CTAggFieldInfo max = agg(2, "Max");
        // Index 1 places Max between Sum and Cnt, so Cnt's info and its cells all shift from 1 to
        // 2, while Sum stays 0.
        max.position = 1;
        h.insert(tab, null, null, max);
        assertEquals(1, ((JetRptCTAggField) named(tab, "Max_0_0")).index.get());
        assertEquals(2, ((JetRptCTAggField) named(tab, "Cnt_0_0")).index.get());
        assertEquals(0, ((JetRptCTAggField) named(tab, "Sum_0_0")).index.get());
        assertEquals(1, ((JetRptCTAggInfo) named(tab, "Max")).index.get());
        assertEquals(2, ((JetRptCTAggInfo) named(tab, "Cnt")).index.get());
        assertEquals(2, ((JetRptCTAggField) named(tab, "Cnt_2_1")).index.get());
        assertEquals(1, ((JetRptCTAggField) named(tab, "Max_2_1")).index.get());
    }

    @Test
    void appendRejectsUnknownAggregateFunction() {
        JetRptCTCrossTab tab = inReport();
        // FUNCTIONS.length is the first index past the function table, and insert lets the array
        // access throw.
        CTAggFieldInfo bad = agg(CTAggFieldInfo.FUNCTIONS.length, "Bad");
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> h.insert(tab, null, null, bad));
    }
}
