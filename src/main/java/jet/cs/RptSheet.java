package jet.cs;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A sheet of a report, with its bursting schemas and the destinations each schema publishes to
 * ("version", "disk", "mail", "ftp").
 */
public class RptSheet implements Serializable
{
    private String name;
    /** bursting schema names, in the report's order */
    private Vector schemas;
    /** schema name to the Vector of its destinations */
    private Hashtable destinations;

    public RptSheet(String name, Vector schemas, Hashtable destinations)
    {
        this.name = name;
        this.schemas = schemas;
        this.destinations = destinations;
    }

    public String getName()
    {
        return name;
    }

    public Vector getSchemas()
    {
        return schemas;
    }

    public Vector getDestinations(String schema)
    {
        return (Vector)destinations.get(schema);
    }
}
