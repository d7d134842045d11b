/*
 * A plain bean for one table row, where each setter stores its value as given except set_location.
 * That one turns the service's text into a two-element float array, which get_location then hands
 * out as is.
 */
package com.pellezo.me.map.api;

/**
 * One row of an AMap cloud data (yuntu) table: the system columns (_id, _name, _location,
 * _address, _createtime) plus the table's own GridNumber and DataInfo columns.
 */
public class LbsDataModel {

	private String _id;
	private String _name;
	/**
	 * [0] longitude, [1] latitude; the service sends it as the text "lng,lat".
	 */
	private float[] _location;
	private String _address;
	private String _createtime;
	private String gridNumber;
	private String dataInfo;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	/**
	 * Returns the field itself, not a copy, so a caller that writes into the array changes this
	 * row.
	 */
	public float[] get_location() {
		return _location;
	}

	/**
	 * Parses "lng,lat"; an empty or malformed text leaves the location null.
	 */
	public void set_location(String location) {
		// Cleared first, so a call that fails any check below also wipes a location set earlier
		// rather than keeping it.
		this._location = null;
		if (location == null) {
			return;
		}
		String[] parts = location.split(",");
		// Text without a comma, including empty text, gives one part and is rejected. Parts beyond
		// the second are ignored: "121.47,31.23,5" keeps [121.47, 31.23].
		if (parts.length < 2) {
			return;
		}
		try {
			// trim lets "121.47, 31.23" parse. A part that is not a number throws, the catch
			// swallows it, and the location stays null.
			this._location = new float[] { Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()) };
		} catch (NumberFormatException e) {
		}
	}

	public String get_address() {
		return _address;
	}

	public void set_address(String _address) {
		this._address = _address;
	}

	public String get_createtime() {
		return _createtime;
	}

	public void set_createtime(String _createtime) {
		this._createtime = _createtime;
	}

	public String getGridNumber() {
		return gridNumber;
	}

	public void setGridNumber(String gridNumber) {
		this.gridNumber = gridNumber;
	}

	public String getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(String dataInfo) {
		this.dataInfo = dataInfo;
	}
}
