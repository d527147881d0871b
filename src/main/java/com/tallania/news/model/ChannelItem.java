package com.tallania.news.model;

/**
 * A channel as the database stores it: one column a field. selected is "1" for the user's
 * channels and "0" for the others.
 */
public class ChannelItem {

	private String id;
	private String cid;
	private String name;
	private String orderId;
	private String selected;
	private int type;

	/** For the database, which fills the fields from a row. */
	public ChannelItem() {
	}

	public ChannelItem(String id, String cid, String name, String orderId, String selected, int type) {
		this.id = id;
		this.cid = cid;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
