/*
 * Stand-in: part of the report server stand-in (see ReportServer). Reads its plain text content
 * files.
 */
package stub.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A content file: its lines, less blank lines and "#" comments; or its sections, each opened by
 * a "[name]" line and holding key=value lines (a key may repeat).
 */
class DataFile
{
    /** the lines of the file that hold content, trimmed */
    static Vector lines(File file) throws IOException
    {
        Vector lines = new Vector();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            for (String line; (line = in.readLine()) != null;) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#"))
                    lines.addElement(line);
            }
        }
        finally {
            in.close();
        }
        return lines;
    }

    /** the sections of the file, in order */
    static Vector sections(File file) throws IOException
    {
        Vector sections = new Vector();
        Section section = null;
        Vector lines = lines(file);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String)lines.elementAt(i);
            if (line.startsWith("[") && line.endsWith("]")) {
                section = new Section(line.substring(1, line.length() - 1));
                sections.addElement(section);
            } else {
                int eq = line.indexOf('=');
                if (section == null || eq < 0)
                    throw new IOException(file + ": not in a section or not key=value: " + line);
                section.entries.addElement(new String[] {line.substring(0, eq).trim(), line.substring(eq + 1).trim()});
            }
        }
        return sections;
    }

    /** splits text at sep, leaving out empty parts */
    static Vector split(String text, String sep)
    {
        Vector parts = new Vector();
        if (text == null)
            return parts;
        String[] all = text.split(sep);
        for (int i = 0; i < all.length; i++) {
            if (all[i].trim().length() > 0)
                parts.addElement(all[i].trim());
        }
        return parts;
    }

    static class Section
    {
        String name;
        /** String[] {key, value}, in the file's order */
        Vector entries = new Vector();

        Section(String name)
        {
            this.name = name;
        }

        /** the first value of key, "" when there is none */
        String get(String key)
        {
            Vector all = getAll(key);
            return all.isEmpty() ? "" : (String)all.elementAt(0);
        }

        Vector getAll(String key)
        {
            Vector values = new Vector();
            for (int i = 0; i < entries.size(); i++) {
                String[] entry = (String[])entries.elementAt(i);
                if (entry[0].equals(key))
                    values.addElement(entry[1]);
            }
            return values;
        }
    }
}
