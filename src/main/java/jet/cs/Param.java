package jet.cs;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.formula.ParamDesc;

/**
 * A report parameter of a schedule, its default and value held as text: the text of the
 * description format (see ParamDesc), or of the locale it was last written for.
 */
public class Param {

    private String name;
    private String type;
    private String prompt;
    private String defaultValue;
    private String value;

    public Param(String name, String type, String prompt, String defaultValue, String value) {
        this.name = name;
        this.type = type;
        this.prompt = prompt;
        this.defaultValue = defaultValue;
        this.value = value;
    }

    /**
     * Reads parameter descriptions, one a line (blank lines are skipped), and gives three Vectors in
     * the order read: [0] the Params, [1] their ParamDescs, [2] their names. A parameter's value is
     * its text in values (name to text in the format's form) when values has it, else the default.
     * A line that is no description, or a default or value that is no value of the type, throws
     * IOException.
     */
    public static Vector[] parseParamDescStream(BufferedReader reader, Hashtable values)
            throws IOException {
        Vector params = new Vector();
        Vector descs = new Vector();
        Vector names = new Vector();
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().length() == 0)
                continue;
            try {
                ParamDesc pd = ParamDesc.parse(line);
                String defaultText = pd.getDisplayValue(pd.getDefaultValue(), Locale.ROOT);
                String text = defaultText;
                if (values != null && values.get(pd.getName()) != null) {
                    text = (String)values.get(pd.getName());
                    pd.setValue(pd.parseValue(text, Locale.ROOT));
                }
                params.addElement(new Param(pd.getName(), pd.getType(), pd.getPrompt(), defaultText, text));
                descs.addElement(pd);
                names.addElement(pd.getName());
            } catch (IllegalArgumentException e) {
                throw new IOException(e.getMessage());
            }
        }
        return new Vector[] {params, descs, names};
    }

    /**
     * The description of p, its texts read in locale (or in the format's form). Throws
     * IllegalArgumentException when p's type is unknown or a text is no value of it.
     */
    public static ParamDesc toParamDesc(Param p, Locale locale) {
        // the first reads the default, the second holds it
        ParamDesc pd = new ParamDesc(p.name, p.type, p.prompt, null);
        pd = new ParamDesc(p.name, p.type, p.prompt, pd.parseValue(p.defaultValue, locale));
        pd.setValue(pd.parseValue(p.value, locale));
        return pd;
    }

    /** pd as a Param, its default and value written as texts of locale. */
    public static Param parseFromParamDescToParam(ParamDesc pd, Locale locale) {
        return new Param(pd.getName(), pd.getType(), pd.getPrompt(),
                pd.getDisplayValue(pd.getDefaultValue(), locale),
                pd.getDisplayValue(pd.getValue(), locale));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
