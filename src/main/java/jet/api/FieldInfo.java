package jet.api;

import java.util.Vector;

import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;

/**
 * The children of a crosstab indexed by their place: headers by depth, aggregate infos by index
 * and aggregate cells by xdepth, ydepth and index. A slot nothing fills stays null.
 */
class FieldInfo {

    /** row DB headers by depth */
    JetRptCTHdDBField[] rowDBFields;
    /** row text headers by depth */
    JetRptCTHdTextField[] rowTextFields;
    /** column DB headers by depth */
    JetRptCTHdDBField[] columnDBFields;
    /** column text headers by depth */
    JetRptCTHdTextField[] columnTextFields;
    /** aggregate infos by index */
    JetRptCTAggInfo[] aggInfos;
    /** aggregate cells by [xdepth][ydepth][index] */
    JetRptCTAggField[][][] aggFields;

    FieldInfo(JetRptCTCrossTab tab) {
        Vector children = tab.getChildren();
        int rows = 0, cols = 0, rowTexts = 0, colTexts = 0, aggs = 0;
        int xs = 0, ys = 0, ks = 0;
        for (int i = 0; i < children.size(); i++) {
            Object o = children.elementAt(i);
            if (o instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField f = (JetRptCTHdDBField) o;
                if (f.isXheader.get())
                    rows = Math.max(rows, f.depth.get() + 1);
                else
                    cols = Math.max(cols, f.depth.get() + 1);
            } else if (o instanceof JetRptCTHdTextField) {
                JetRptCTHdTextField f = (JetRptCTHdTextField) o;
                if (f.isXheader.get())
                    rowTexts = Math.max(rowTexts, f.depth.get() + 1);
                else
                    colTexts = Math.max(colTexts, f.depth.get() + 1);
            } else if (o instanceof JetRptCTAggInfo) {
                aggs = Math.max(aggs, ((JetRptCTAggInfo) o).index.get() + 1);
            } else if (o instanceof JetRptCTAggField) {
                JetRptCTAggField f = (JetRptCTAggField) o;
                xs = Math.max(xs, f.xdepth.get() + 1);
                ys = Math.max(ys, f.ydepth.get() + 1);
                ks = Math.max(ks, f.index.get() + 1);
            }
        }
        rowDBFields = new JetRptCTHdDBField[rows];
        columnDBFields = new JetRptCTHdDBField[cols];
        // A DB header and its text header share a depth, so the text arrays reach at least as far.
        rowTextFields = new JetRptCTHdTextField[Math.max(rows, rowTexts)];
        columnTextFields = new JetRptCTHdTextField[Math.max(cols, colTexts)];
        aggInfos = new JetRptCTAggInfo[aggs];
        aggFields = new JetRptCTAggField[Math.max(xs, rows)][Math.max(ys, cols)][Math.max(ks, aggs)];
        for (int i = 0; i < children.size(); i++) {
            Object o = children.elementAt(i);
            if (o instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField f = (JetRptCTHdDBField) o;
                if (f.depth.get() >= 0)
                    (f.isXheader.get() ? rowDBFields : columnDBFields)[f.depth.get()] = f;
            } else if (o instanceof JetRptCTHdTextField) {
                JetRptCTHdTextField f = (JetRptCTHdTextField) o;
                if (f.depth.get() >= 0)
                    (f.isXheader.get() ? rowTextFields : columnTextFields)[f.depth.get()] = f;
            } else if (o instanceof JetRptCTAggInfo) {
                JetRptCTAggInfo a = (JetRptCTAggInfo) o;
                if (a.index.get() >= 0)
                    aggInfos[a.index.get()] = a;
            } else if (o instanceof JetRptCTAggField) {
                JetRptCTAggField f = (JetRptCTAggField) o;
                if (f.xdepth.get() >= 0 && f.ydepth.get() >= 0 && f.index.get() >= 0)
                    aggFields[f.xdepth.get()][f.ydepth.get()][f.index.get()] = f;
            }
        }
    }
}
