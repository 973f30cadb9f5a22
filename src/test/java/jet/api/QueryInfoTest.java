/*
 * Tests three query-description classes. QueryFieldInfo drops duplicates and keeps each table
 * either whole or as a list of fields. SpecifiedDes has negated operator codes and reads its
 * operands by position. FilterExpression.equals compares against an AndInfo while ignoring case.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class QueryInfoTest {

    @Test
    void queryFieldInfoKeepsATableWholeOrWithFieldsNeverBoth() {
        QueryFieldInfo q = new QueryFieldInfo("Orders");
        q.add("Orders", "Amount");           // table already whole: field ignored
        q.add("Customers", "Name");
        q.add("Customers", "Name");          // duplicate ignored
        q.add("Customers", "City");
        q.add("Customers");                  // table already has fields: ignored
        q.add("Orders");                     // duplicate ignored
        q.add("Items", null);                // null field: the bare table
        q.addFormula("@Total");
        q.addFormula("@Total");
        // Only Orders and Items are whole tables; Customers lives only in fieldsByTable, with its
        // two distinct fields in the order they were added.
        assertEquals(Arrays.asList("Orders", "Items"), q.tables);
        assertEquals(1, q.fieldsByTable.size());
        assertEquals(Arrays.asList("Name", "City"), q.fieldsByTable.get("Customers"));
        assertEquals(Arrays.asList("@Total"), q.formulas);

        QueryFieldInfo f = new QueryFieldInfo("Orders", "Amount");
        f.add("Orders", null);               // null field for a table with fields: ignored
        // An info built from a table and a field never creates the tables list, even when the
        // table is added again with a null field.
        assertNull(f.tables);
    }

    @Test
    void specifiedDesNotFormsAndOperands() {
        assertEquals(0x80000004, SpecifiedDes.NOT_EQUAL);
        assertEquals(Integer.MIN_VALUE, SpecifiedDes.NOT_BETWEEN);
        assertTrue(SpecifiedDes.NOT_GREATER < 0 && SpecifiedDes.NOT_LESS < 0);
        // Masking off the sign bit of a negated code gives the plain code, as NOT_LESS does for
        // LESS.
        assertEquals(SpecifiedDes.LESS, SpecifiedDes.NOT_LESS & Integer.MAX_VALUE);

        SpecifiedDes d = new SpecifiedDes("Region", SpecifiedDes.BETWEEN, "A", "M");
        assertEquals(Arrays.asList("A", "M"), d.getOperands());
        // Index 2 reads the second operand, while index 7 falls back to the first.
        assertEquals("M", d.getOperand(2));
        assertEquals("A", d.getOperand(7));

        Vector v = new Vector(Arrays.asList(null, "Z", "ignored"));
        SpecifiedDes n = new SpecifiedDes("Region", SpecifiedDes.NOT_EQUAL, v);
        // The Vector given to the constructor is kept as is, extra element included.
        assertSame(v, n.getOperands());
        assertNull(n.getOperand(1));
        assertEquals("Z", n.getOperand(2));
        n.setOperands(new Vector(Arrays.asList("B", "C")));
        // After setOperands, getOperand(2) still reads the value given to the constructor.
        assertEquals("Z", n.getOperand(2));
        // A one-element vector with EQUAL makes the constructor throw
        // ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> new SpecifiedDes("Region", SpecifiedDes.EQUAL, new Vector(Arrays.asList("A"))));
    }

    @Test
    void filterExpressionEqualsAndInfoIgnoringCase() {
        FilterExpression e = new FilterExpression("and", "Region", "=", "'East'");
        // An AndInfo equals the expression when connective, name, operator and value match
        // regardless of case.
        assertEquals(e, new AndInfo("AND", "REGION", "=", "'east'"));
        assertEquals(e, e);
        assertNotEquals(e, new AndInfo("or", "Region", "=", "'East'"));
        assertNotEquals(e, new AndInfo("and", "Region", "<>", "'East'"));
        // A separate FilterExpression with the same values is not equal; only e itself and a
        // matching AndInfo are.
        assertNotEquals(e, new FilterExpression("and", "Region", "=", "'East'"));
        assertNotEquals(e, null);
        // A null value in the AndInfo makes equals throw rather than return false.
        assertThrows(NullPointerException.class, () -> e.equals(new AndInfo("and", "Region", "=", null)));
    }
}
