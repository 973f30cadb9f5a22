package jet.udos;

import jet.connect.Record;
import jet.controls.JetProperty;
import jet.report.JRObjectTemplate;
import jet.util.PropertySetable;

/**
 * The result of a browser object in a run report: the properties of its template, the data record
 * it was made with and the resolution (dots per inch) of the output.
 */
public class JBrowserRslt implements PropertySetable {

    JRObjectTemplate template;
    Record record;
    int resolution;

    public JBrowserRslt(JRObjectTemplate template, Record record, int resolution) {
        this.template = template;
        this.record = record;
        this.resolution = resolution;
    }

    public JetProperty getPropertyByName(String name) {
        return template.getPropertyByName(name);
    }

    public Record getRecord() {
        return record;
    }

    /**
     * The record for the paging thread, read under this result's lock.
     */
    public synchronized Record getSynRecord() {
        return record;
    }

    public int getResolution() {
        return resolution;
    }
}
