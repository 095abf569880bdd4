/*
 * Collects parsed clients in the order they are added.
 */
package com.galdarix.router.model;

import java.util.LinkedList;

public class ClientList {
	
	private LinkedList<ClientInfo> items;

	public ClientList() {
		this.items = new LinkedList<ClientInfo>();
	}

	/**
	 * Returns the live list, not a copy, so changes made through it show up in this object.
	 */
	public LinkedList<ClientInfo> getItems() {
		return items;
	}

	public void addItem(ClientInfo item) {
		this.items.add(item);
	}

	/**
	 * Returns a new item without adding it; call addItem to keep it.
	 */
	public ClientInfo createItem() {
		return new ClientInfo();
	}
}
