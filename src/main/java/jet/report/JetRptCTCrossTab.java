package jet.report;

/**
 * A crosstab placed in a report. Its children are its headers (JetRptCTHdDBField,
 * JetRptCTHdTextField), its aggregate cells (JetRptCTAggField) and its aggregates
 * (JetRptCTAggInfo).
 */
public class JetRptCTCrossTab extends JetRptObject {
}
