/*
 * Immutable record of one change in a model: which model, which key, and the new and previous
 * values, with read-only getters and a text form for logging.
 */
package com.obroren.fabman;

public class ModelChangedEvent {

    private Object m_key; // what key changed
    private Object m_value; // new value
    private Object m_prev;  // previous object value, null may possible....
    private Object m_model; // which model

    /**
     * Private, so an event cannot be built without its four parts.
     */
    private ModelChangedEvent() {
    };

    public ModelChangedEvent(Object model, Object key, Object value, Object prev) {
        m_key = key;
        m_value = value;
        m_prev = prev;
        m_model = model;
    }
    public Object getKey() {
        return m_key;
    }
    public Object getModel() {
        return m_model;
    }
    public Object getPreviousValue() {
        return m_prev;
    }
    public Object getValue() {
        return m_value;
    }

    /**
     * Null parts print as empty text, and the model itself is left out of the output.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("ModelChangedEvent=>"); // $JL-SINGLE_STRING_BUFFER$
        buf.append("key:"
            + ((m_key != null)? m_key.toString(): "")
            + ": value:"
            + ( (m_value != null)? m_value.toString(): "")
            + ": previous:"
            + ( (m_prev != null)? m_prev.toString(): "") + ":");
        return buf.toString();
    }

}
