/*
 * Groups UnReadModel entries into seven separate lists, one per message category name, each with
 * its own getter and setter and no link between them.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

public class PushUnReadModel {
	
	/**
	 * The seven lists are declared together and all start as null. A caller must check each one,
	 * because an unset category is null rather than empty, and the setters keep the caller's list
	 * by reference.
	 */
	private List<UnReadModel> projectmsg, ordermsg, huodmsg, goodsmsg,
			sysmsg, applymsg,menbermsg;

	public List<UnReadModel> getProjectmsg() {
		return projectmsg;
	}

	public void setProjectmsg(List<UnReadModel> projectmsg) {
		this.projectmsg = projectmsg;
	}

	public List<UnReadModel> getHuodmsg() {
		return huodmsg;
	}

	public void setHuodmsg(List<UnReadModel> huodmsg) {
		this.huodmsg = huodmsg;
	}

	public List<UnReadModel> getGoodsmsg() {
		return goodsmsg;
	}

	public void setGoodsmsg(List<UnReadModel> goodsmsg) {
		this.goodsmsg = goodsmsg;
	}

	public List<UnReadModel> getSysmsg() {
		return sysmsg;
	}

	public void setSysmsg(List<UnReadModel> sysmsg) {
		this.sysmsg = sysmsg;
	}

	public List<UnReadModel> getApplymsg() {
		return applymsg;
	}

	public void setApplymsg(List<UnReadModel> applymsg) {
		this.applymsg = applymsg;
	}

	public List<UnReadModel> getOrdermsg() {
		return ordermsg;
	}

	public void setOrdermsg(List<UnReadModel> ordermsg) {
		this.ordermsg = ordermsg;
	}

	public List<UnReadModel> getMenbermsg() {
		return menbermsg;
	}

	public void setMenbermsg(List<UnReadModel> menbermsg) {
		this.menbermsg = menbermsg;
	}

}
