/*
 * Checks how Param reads the pipe-separated parameter descriptions and how it converts value
 * texts. parseParamDescStream returns three parallel vectors: the Params at index 0, the
 * ParamDescs at index 1 and the names at index 2. Saved values from a Hashtable override the
 * defaults. A malformed line, type, default or saved value makes it throw IOException. The locale
 * tests follow one value from its text in one locale, to a typed ParamDesc value, and back again,
 * while ParamDesc.parse on its own reports bad input as IllegalArgumentException.
 */
package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.formula.ParamDesc;

/** The parameter description format and the values' texts. */
class ParamTest {

    /**
     * Wraps the text in a reader so each test can pass descriptions inline; the Hashtable carries
     * saved values keyed by parameter name.
     */
    static Vector[] parse(String text, Hashtable values) throws IOException {
        return Param.parseParamDescStream(new BufferedReader(new StringReader(text)), values);
    }

    @Test
    void descriptionsGiveParamsInOrderWithSavedValues() throws IOException {
        Hashtable saved = new Hashtable();
        saved.put("Amount", "2.25");
        // The blank line yields no parameter, so five names come back. A line with only name and
        // type, or with an empty prompt, takes the name as its prompt. Fields after the fourth are
        // joined back with '|' into the value.
        Vector[] d = parse("Region|String|Sales region|East\n\nNote|String\nAmount|Number|Amount|1.5\n"
                + "Flag|Boolean||TRUE\nExpr|String|Expr|a|b\n", saved);
        assertEquals(Arrays.asList("Region", "Note", "Amount", "Flag", "Expr"), d[2]);
        Param amount = (Param) d[0].elementAt(2);
        // The saved "2.25" replaces the Param's value text, while the ParamDesc keeps 1.5 as its
        // default and 2.25 as its value.
        assertEquals("2.25", amount.getValue());
        ParamDesc pd = (ParamDesc) d[1].elementAt(2);
        assertEquals(new BigDecimal("1.5"), pd.getDefaultValue());
        assertEquals(new BigDecimal("2.25"), pd.getValue());
        ParamDesc note = (ParamDesc) d[1].elementAt(1);
        assertEquals("Note", note.getPrompt());
        assertEquals("", note.getValue());
        assertEquals(Boolean.TRUE, ((ParamDesc) d[1].elementAt(3)).getValue());
        assertEquals("Flag", ((ParamDesc) d[1].elementAt(3)).getPrompt());
        assertEquals("a|b", ((Param) d[0].elementAt(4)).getValue());
    }

    @Test
    void aBadLineDefaultOrSavedValueThrows() {
        Hashtable saved = new Hashtable();
        saved.put("When", "soon");
        // The five lines fail on a missing type, an empty name, an unknown type, a non-numeric
        // Integer default, and a saved value that is not a date even though the Date default is
        // valid.
        String[] bad = {"Region", "|String|x|y", "A|Money|Amount|1", "Y|Integer|Year|soon",
                        "When|Date|Day|2024-05-01"};
        for (int i = 0; i < bad.length; i++) {
            String line = bad[i];
            assertThrows(IOException.class, () -> parse(line, saved), line);
        }
    }

    @Test
    void valuesReadAndWriteInTheLocale() {
        // The default "0.5" is read as 0.5 even under the German locale, while the value "1,25"
        // uses the German decimal comma.
        Param p = new Param("Rate", "Number", "Rate", "0.5", "1,25");
        ParamDesc pd = Param.toParamDesc(p, Locale.GERMANY);
        assertEquals(new BigDecimal("0.5"), pd.getDefaultValue());
        assertEquals(new BigDecimal("1.25"), pd.getValue());
        assertEquals("1.25", pd.getDisplayValue(pd.getValue(), Locale.US));
        Param back = Param.parseFromParamDescToParam(pd, Locale.GERMANY);
        assertEquals("1,25", back.getValue());
        assertEquals(new BigDecimal("1.25"), Param.toParamDesc(back, Locale.GERMANY).getValue());
        // In the US locale "1,25" is rejected, not read as a grouped number.
        assertThrows(IllegalArgumentException.class, () -> pd.parseValue("1,25", Locale.US));

        ParamDesc day = ParamDesc.parse("Day|Date|Day|2024-05-01");
        // Dates display in the ISO form whatever the locale.
        assertEquals("2024-05-01", day.getDisplayValue(day.getValue(), Locale.FRANCE));
        // An empty Integer default gives a null value, which displays as an empty string.
        ParamDesc count = ParamDesc.parse("Count|Integer|Count|");
        assertNull(count.getValue());
        assertEquals("", count.getDisplayValue(null, Locale.US));
        // A thirteenth month, trailing text after a date and a fraction for an Integer are each
        // rejected.
        String[][] bad = {{"Day", "2024-13-01"}, {"Day", "2024-05-01x"}, {"Count", "1.5"}};
        for (int i = 0; i < bad.length; i++) {
            ParamDesc target = bad[i][0].equals("Day") ? day : count;
            String text = bad[i][1];
            assertThrows(IllegalArgumentException.class, () -> target.parseValue(text, Locale.US), text);
        }
        assertThrows(IllegalArgumentException.class, () -> ParamDesc.parse("Flag|Boolean|Flag|yes"));
    }
}
