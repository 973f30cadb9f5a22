// Stand-in for the report designer's plug-in interface of a user-defined object's design view, as
// the jet.udos plug-in implements it; the designer itself is not part of this library.
package jet.udo;

import jet.controls.editor.PropertyAtomicDoAction;
import jet.report.JRObjectTemplate;

public interface JRObjectEditor {

    /** Shows the template in this view. */
    public void setReportPeer(JRObjectTemplate temp);

    /** Shows the properties that the action changed. */
    public void propertiesChanged(PropertyAtomicDoAction action);
}
