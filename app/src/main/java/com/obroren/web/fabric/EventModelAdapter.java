package com.obroren.web.fabric;

import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventModelAdmin;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Hidden component that takes messages through add and applies them to an EventModelAdmin instead
 * of holding children.
 */
public class EventModelAdapter
        extends JComponent
{
    private final EventModelAdmin m_eventModel;
    public static final String NAME = "EventModelAdapter";

    public EventModelAdapter( final EventModelAdmin model )
    {
        super();
        m_eventModel = model;
        setVisible( false );
        setName( NAME );
    }

/**
 * Receives a MessageWrapper via the add method, and routes it
 * to the EventModelAdmin via a method indicated by the name
 * of its first component (Add, Remove, Replace or Clear).
 * @param p_component The MessageWrapper to be processed.
 */
public Component add(Component p_component) {
	// Overrides Container.add. The message is never added as a child, and the same component is
	// returned whether or not it was handled.
	if ("MessageWrapper".equals(p_component.getName())) {
		final Container ca = (Container) p_component;
		// Holds the message container's lock while its components are read.
		synchronized (ca) {
			Component nv = ca.getComponent(0);
			if("Add".equals(nv.getName())) {
				// ca is typed Container, so this calls the private add(Container) rather than this
				// method again.
				add(ca);
			} else if ("Remove".equals(nv.getName())) {
				remove(ca);
			} else if ("Replace".equals(nv.getName())) {
				replace(ca);
			} else if ("Clear".equals(nv.getName())) {
				clear();
			} else {
				Debug.log.println("Unable to find action in MessageWrapper");
			}
		}
	} else {
		Debug.log.println("Wrong NAME for MessageWrapper. is:" + p_component.getName() + 
						" should be:" + EventModelAdapter.NAME + " for object:" + p_component);
	}
	return p_component;
	
}

/**
 * Extracts the row from the container to call EventModelAdmin.addRow.
 * @param p_component the container that holds the row to be added.
 */
    private void add( final Container p_component )
    {
        m_eventModel.addRow( getRow( p_component ));
    }

    /**
     * clears the EventModelAdmin
     *
     */
    private void clear()
    {
        m_eventModel.clear();
    }

    /**
     * Converts the component names of a container into an ArrayList,
     * skipping action names and stopping at "Clear".
     * @param p_component The container whose components hold the row data.
     * @return The ArrayList built from the component names.
     */
    private ArrayList getRow( final Container p_component )
    {
        // Action names are skipped and the first "Clear" ends the row. For example, the names Add,
        // a, b, Clear, c give [a, b].
        final ArrayList list = new ArrayList();
        for (int i = 0; i < p_component.getComponentCount(); i++)
        {
            final String name = p_component.getComponent(i).getName();
            if (!("Add".equals( name ))
                    && !("Remove".equals( name ))
                    && !("Replace".equals( name )))
            {
                if ("Clear".equals(name)) break;
                list.add( name );
            }
        }
        return list;
    }
    
    /**
     * Removal is not supported; does nothing.
     * @param p_component The container that holds the row to be removed.
     */
    private void remove(Container p_component)
    {
    }

    /**
     * Replaces rows in the EventModelAdmin.
     * @param p_component The container whose second and third components name the index and non-index,
     * and whose fourth component holds the new rows.
     */
    private void replace(Container p_component)
    {
        // Expects at least four components: the action, the index name, the non-index name, and a
        // container whose children are each one row.
        final String index = p_component.getComponent(1).getName();
        final String nonIndex = p_component.getComponent(2).getName();
        final ArrayList rows = new ArrayList();
        final Container rc = (Container) p_component.getComponent(3);
        for (int i = 0; i < rc.getComponentCount(); i++)
        {
            rows.add(getRow((Container) rc.getComponent(i)));
        }
        // Rows are built before the model lock is taken, so the lock covers only the replace call.
        synchronized( m_eventModel )
        {
            m_eventModel.replace( index, nonIndex, rows );
        }
    }
}
