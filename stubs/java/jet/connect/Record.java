// Stand-in for the report viewer's data record (one row of a report's data), which the jet.udos
// plug-in's run view takes from a result and passes on without reading it.
package jet.connect;

public class Record {
}
