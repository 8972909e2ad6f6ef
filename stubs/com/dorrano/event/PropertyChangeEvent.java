// Stand-in for the client SDK's property change event (com.dorrano.event), written from the game's callers.
package com.dorrano.event;

public class PropertyChangeEvent extends DorraNoEvent {
	public static String PROPERTY_CHANGE = "propertyChange";

	public final String property;
	public final Object oldValue;
	public final Object newValue;

	public PropertyChangeEvent(String property, Object oldValue, Object newValue, Object source) {
		super(PROPERTY_CHANGE, source, newValue);
		this.property = property;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
}
