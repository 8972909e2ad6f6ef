// Stand-in for the client SDK's item base (com.dorrano.items.spec), written from the game's callers.
package com.dorrano.items.spec;

public class ItemBase extends AsObject {
	protected String id;
	protected String name;
	protected String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
