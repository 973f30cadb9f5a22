// Stand-in for the report designer's EditablePeer (a component on the editing board that stands
// for an editable object), implemented by the jet.udos plug-in's design view.
package guitools.toolkit;

public interface EditablePeer extends Editable {

    public Editable getEditable();

    public void setEditable(Editable e);
}
