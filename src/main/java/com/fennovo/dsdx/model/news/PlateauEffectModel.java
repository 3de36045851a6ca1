package com.fennovo.dsdx.model.news;

/**
 * Floor efficiency of one item: goods on show, the area they take (text, square metres) and the sales per square metre.
 */
public class PlateauEffectModel {
	private int id;
	private String name;
	private int goods_num;
	private String color_area;
	private double peffect;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}

	public String getColor_area() {
		return color_area;
	}

	public void setColor_area(String color_area) {
		this.color_area = color_area;
	}

	public double getPeffect() {
		return peffect;
	}

	public void setPeffect(double peffect) {
		this.peffect = peffect;
	}
}
