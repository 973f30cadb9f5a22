package jet.formula;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jet.JCliResource;

/**
 * The description of one report parameter, as the report server gives it, one a line:
 * "name|type|prompt|default", e.g. "Year|Integer|Fiscal year|2024". The type is one of
 * String, Integer, Number, Date, Boolean; the prompt is the name when left out, and the default
 * takes the rest of the line (it may hold "|").
 *
 * Values are held as String, Integer, BigDecimal, Date or Boolean; no value is null. As text a
 * value has the format's form (Number with a point, Date as yyyy-MM-dd, Boolean as true or
 * false); in a locale only the Number's decimal separator differs.
 */
public class ParamDesc {

    private static final String[] TYPES = {"String", "Integer", "Number", "Date", "Boolean"};

    private String name;
    private String type;
    private String prompt;
    private Object defaultValue;
    private Object value;

    /** The value starts as the default; an unknown type throws IllegalArgumentException. */
    public ParamDesc(String name, String type, String prompt, Object defaultValue) {
        if (typeIndex(type) < 0)
            throw new IllegalArgumentException(MessageFormat.format(
                    JCliResource.getMessage("ParamDesc.badType"), new Object[] {name, type}));
        this.name = name;
        this.type = type;
        this.prompt = prompt;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    /** One line of the format; throws IllegalArgumentException when it is none. */
    public static ParamDesc parse(String line) {
        String[] f = line.split("\\|", 4);
        if (f.length < 2 || f[0].trim().length() == 0)
            throw new IllegalArgumentException(MessageFormat.format(
                    JCliResource.getMessage("ParamDesc.badLine"), new Object[] {line}));
        String name = f[0].trim();
        String prompt = f.length > 2 && f[2].trim().length() > 0 ? f[2].trim() : name;
        ParamDesc pd = new ParamDesc(name, f[1].trim(), prompt, null);
        pd.defaultValue = pd.parseValue(f.length > 3 ? f[3] : "", Locale.ROOT);
        pd.value = pd.defaultValue;
        return pd;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPrompt() {
        return prompt;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * The value that text gives this parameter in locale: a Number may use the locale's decimal
     * separator or a point. Empty text is no value, except for a String. Throws
     * IllegalArgumentException, naming the parameter, when text is no value of the type.
     */
    public Object parseValue(String text, Locale locale) {
        if (type.equals("String"))
            return text;
        String t = text == null ? "" : text.trim();
        if (t.length() == 0)
            return null;
        Object v = toValue(t, locale);
        if (v == null)
            throw new IllegalArgumentException(MessageFormat.format(
                    JCliResource.getMessage("ParamDesc.badValue"), new Object[] {name, t, type}));
        return v;
    }

    /** the value of non-empty text t, or null when it is no value of the type */
    private Object toValue(String t, Locale locale) {
        try {
            switch (typeIndex(type)) {
            case 1:
                return Integer.valueOf(t);
            case 2:
                return new BigDecimal(t.replace(separator(locale), '.'));
            case 3:
                ParsePosition pos = new ParsePosition(0);
                Date d = dateFormat().parse(t, pos);
                return pos.getIndex() == t.length() ? d : null;
            default:
                return t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false") ? Boolean.valueOf(t) : null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** value as this parameter's text in locale; no value is "". */
    public String getDisplayValue(Object value, Locale locale) {
        if (value == null)
            return "";
        if (value instanceof Date)
            return dateFormat().format((Date)value);
        if (value instanceof BigDecimal)
            return ((BigDecimal)value).toPlainString().replace('.', separator(locale));
        return value.toString();
    }

    private static int typeIndex(String type) {
        for (int i = 0; i < TYPES.length; i++)
            if (TYPES[i].equals(type))
                return i;
        return -1;
    }

    private static char separator(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        df.setLenient(false);
        return df;
    }
}
