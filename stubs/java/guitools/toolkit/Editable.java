// Stand-in for the report designer's Editable (an object the designer's editing board can edit),
// called by the jet.udos plug-in; the designer itself is not part of this library.
package guitools.toolkit;

public interface Editable {

    public boolean canBeEdited();
}
