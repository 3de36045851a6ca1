/*
 * Holds the filter values for an evaluation-management query: an int time type, a begin and end
 * time, and three code filters. Each accessor only assigns or returns its field. The codes are
 * Strings, not ints, and stay null until set, while time_type defaults to 0.
 */
package com.fennovo.dsdx.model.news;

/**
 * 评价管理筛选参数模型
 */
public class EvaluationmgScreenParModel {

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public String getIsrede() {
		return isrede;
	}

	public void setIsrede(String isrede) {
		this.isrede = isrede;
	}

	public String getPj_status() {
		return pj_status;
	}

	public void setPj_status(String pj_status) {
		this.pj_status = pj_status;
	}

	public int getTime_type() {
		return time_type;
	}

	public void setTime_type(int time_type) {
		this.time_type = time_type;
	}

	/**
	 * time_type is the only int filter, so an unset value reads as 0.
	 */
	private int time_type;
	/**
	 * begintime and endtime are never parsed, so a begin time later than the end time is still
	 * accepted.
	 */
	private String begintime;
	private String endtime;
	/*0:全部 1: 一星 2:二星 3:三星 4:四星 5:五星*/
	private String scores;
	/*0:全部 1: 已红包 3:待红包*/
	private String isrede;
	/*0:全部 1: 未评价 5:评完价*/
	private String pj_status;
}
