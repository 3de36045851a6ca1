/*
 * Pairs two unchecked int indexes, both 0 until set, so an unset object looks the same as a
 * selection at group 0, position 0.
 */
package com.fennovo.dsdx.model.new2024;

public class SelectGroupIndexModel {
	private int groupposition;
	private int position;

	public int getGroupposition() {
		return groupposition;
	}

	public void setGroupposition(int groupposition) {
		this.groupposition = groupposition;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
