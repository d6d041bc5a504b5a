package app.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSeparator;

/**
 * Helper class for creating forms using GridBagLayout.
 * Provides convenient methods for adding labeled components, separators, and text to forms.
 * 
 * Example usage:
 * <pre>
 * GridBagFormHelper gh = new GridBagFormHelper(4);
 * gh.addLabelComponent(myComponent, container1);
 * gh.addLabelText("Some text:", "Some value", container1);
 * gh.addSeparator(container1);
 * gh.addLabeledComponent("Some text:", myPanel, container2);
 * </pre>
 */
public class GridBagFormHelper {

    /**
     * Constraints for an end-of-row component (fills remaining horizontal space).
     */
    public GridBagConstraints endRowConstraints = null;

    /**
     * Constraints for a middle component (not at row start or end).
     */
    public GridBagConstraints middleConstraints = null;

    /**
     * Constraints for a label component (row start, doesn't get extra space).
     */
    public GridBagConstraints labelConstraints = null;

    /**
     * Constraints for a separator (fills entire row).
     */
    public GridBagConstraints separatorConstraints = null;


    /**
     * Constructs a GridBagFormHelper with the specified component padding.
     * 
     * @param padding the number of pixels to pad around each component
     */
    public GridBagFormHelper(int padding) {

        //create the constraints for a component which takes the rest of a full row
        endRowConstraints = new GridBagConstraints();
        // Shared template: the middle and label constraints are cloned from it, so settings made
        // here before the clones carry over to both.
        endRowConstraints.fill = GridBagConstraints.HORIZONTAL;
        endRowConstraints.anchor = GridBagConstraints.NORTHWEST;
        endRowConstraints.weightx = 1.0;
        // REMAINDER ends the row, so the next component added starts a new row.
        endRowConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Every side gets the same padding; each clone gets its own copy of these insets.
        endRowConstraints.insets = new Insets(padding, padding, padding, padding);


        //derive constraints for a component in the middle of a row (not start and end)
        middleConstraints = (GridBagConstraints) endRowConstraints.clone();
        // RELATIVE makes this the next-to-last cell, leaving the remaining space to the following
        // end-row component.
        middleConstraints.gridwidth = GridBagConstraints.RELATIVE;


        //derive constraints for a label which is at the start of a row
        labelConstraints = (GridBagConstraints) endRowConstraints.clone();
        // Zero weight keeps labels at their preferred width, so extra width goes to the value
        // column.
        labelConstraints.weightx = 0;
        labelConstraints.gridwidth = 1;


        //constraints for a separator
        separatorConstraints = new GridBagConstraints();
        separatorConstraints.fill = GridBagConstraints.HORIZONTAL;
        separatorConstraints.gridwidth = GridBagConstraints.REMAINDER;
    }


    /**
     * Adds a label to the specified container and returns the created label.
     * 
     * @param text the text for the label
     * @param container the container to add the label to
     * @return the created JLabel
     */
    public JLabel addLabel(String text, Container container) {

        JLabel label = new JLabel(text);

        addLabelComponent(label, container);

        return label;
    }


    /**
     * Adds a component to the container using label constraints (row start).
     * Use this for components at the start of a row, such as labels or components that shouldn't grow.
     * 
     * @param c the component to add
     * @param container the container to add the component to
     */
    public void addLabelComponent(Component c, Container container) {

        // The container must already use GridBagLayout; any other layout throws
        // ClassCastException.
        GridBagLayout layout = (GridBagLayout) container.getLayout();

        //setup new component constraints and add component to the container
        layout.setConstraints(c, labelConstraints);

        container.add(c);
    }


    /**
     * Adds a labeled component to a parent container.
     * Creates a label with the specified text, adds it to the parent, then adds the
     * component to the same parent as an end-of-row component.
     * 
     * @param text the label text
     * @param c the component to add
     * @param parent the parent container
     */
    public void addLabeledComponent(String text, Container c, Container parent) {

        // The label goes in first as the row start, then the component closes the row.
        JLabel label = addLabel(text, parent);

        addEndRowComponent(c, parent);
    }


    /**
     * Adds a static text row to the container.
     * Creates a label with the text and adds the text as the value component.
     * 
     * @param msg the label text
     * @param value the value text
     * @param parent the container to add the row to
     */
    public void addLabelText(String msg, String value, Container parent) {

        //create and add the label
        JLabel label = addLabel(msg, parent);

        //create text for the value
        JLabel valueComponent = new JLabel(value);

        //finally, add the value component
        addEndRowComponent(valueComponent, parent);
    }


    /**
     * Adds a component to the container at the end of a row (fills to the right edge).
     * Use this for components that should expand or fill horizontal space.
     * 
     * @param c the component to add
     * @param container the container to add the component to
     */
    public void addEndRowComponent(Component c, Container container) {

        // Same GridBagLayout precondition as addLabelComponent.
        GridBagLayout layout = (GridBagLayout) container.getLayout();

        //setup new component constraints and add component to the container
        layout.setConstraints(c, endRowConstraints);

        container.add(c);
    }


    /**
     * Adds a component to the container using middle constraints.
     * Use this for components in the middle of a row.
     * 
     * @param c the component to add
     * @param container the container to add the component to
     */
    public void addMiddleComponent(Component c, Container container) {

        // After a middle component, the next one should be an end-row component to finish the row.
        GridBagLayout layout = (GridBagLayout) container.getLayout();

        //setup new component constraints and add component to the container
        layout.setConstraints(c, middleConstraints);

        container.add(c);
    }


    /**
     * Adds a horizontal separator line to the specified container.
     * The separator fills the entire width of the container.
     * 
     * @param container the container to add the separator to
     */
    public void addSeparator(Container container) {

        JSeparator separator = new JSeparator();
        GridBagLayout layout = (GridBagLayout) container.getLayout();

        // The separator spans the rest of the row because its gridwidth is REMAINDER.
        layout.setConstraints(separator, separatorConstraints);

        container.add(separator);
    }
}
