// Stand-in for the report designer's editing board, on which the jet.udos plug-in's design view is
// placed: a panel that holds its components where they are put.
package guitools.toolkit;

import javax.swing.JPanel;

public class TPaintBoard extends JPanel {

    public TPaintBoard() {
        super(null);
    }
}
