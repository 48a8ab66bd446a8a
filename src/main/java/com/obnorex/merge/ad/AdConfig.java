/*
 * Holds one named ad configuration: type, agent and agent-percent lists, plus show model, rate and
 * sort index. The constructor starts the lists empty so callers can add without null checks;
 * toString leaves out remark and sortIndex.
 */
package com.obnorex.merge.ad;

import java.util.ArrayList;

public final class AdConfig {
	// 广告名称
	public String name;
	public String remark;
	// 广告类型
	public ArrayList<String> type;
	// 广告平台
	public ArrayList<String> agent;
	public ArrayList<String> agentPercent;
	// 展示方案
	public int showModel;
	// 权重
	public int rate;
	public int sortIndex;

	public AdConfig() {
		type = new ArrayList<>();
		agent = new ArrayList<>();
		agentPercent = new ArrayList<>();
	}

	@Override
	public String toString() {
		return "{name:" + name + ",type:" + type + ",agent:" + agent + ",agentPercent:" + agentPercent + ",showModel:" + showModel + ",rate:" + rate
				+ "}";
	}
}
