/*
 * Keeps channel lists in a ChannelDao cache table, where selected "1" marks the user's channels
 * and "0" the others, through one shared instance from getManage. getUserChannel reads the
 * selected rows; if none exist, it clears the table, saves defaultUserChannels as selected and
 * customsChannels as unselected, and returns defaultUserChannels. getOtherChannel reads the
 * unselected rows and falls back to customsChannels unless an earlier getUserChannel found stored
 * rows. Both save methods renumber orderId by list position.
 */
package com.fennovo.dsdx.model;

import android.database.SQLException;
import android.util.Log;

import com.fennovo.dsdx.dao.ChannelDao;
import com.fennovo.dsdx.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
  * @Description: 频道管理表
 */
public class ChannelManage {

	/** 默认的用户选择频道列表 **/
	public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	/** 默认的基本信息频道列表 **/
	public static ArrayList<ChannelItem> customsChannels = new ArrayList<ChannelItem>();
	/** 默认的显示报表 **/
	public static ArrayList<ChannelItem> contentChannels = new ArrayList<ChannelItem>();

	static {
		// These rows are what getOtherChannel returns when nothing is stored, and what
		// initDefaultChannel saves as unselected.
		customsChannels.add(new ChannelItem(0, "基本信息", 0, 1));
		customsChannels.add(new ChannelItem(1, "沟通记录", 1, 1));
		customsChannels.add(new ChannelItem(2, "拜访记录", 2, 1));
		contentChannels.add(new ChannelItem(0, "销售报表", 0, 1));
		contentChannels.add(new ChannelItem(1, "采购报表", 1, 1));
		contentChannels.add(new ChannelItem(2, "出货报表", 2, 1));
		contentChannels.add(new ChannelItem(3, "收货报表", 3, 1));
		contentChannels.add(new ChannelItem(4, "在库查询", 4, 1));
		contentChannels.add(new ChannelItem(5, "盈亏报表", 5, 1));
	}

	/** 用户是否已经存储过数据库了 **/
	private boolean userExist = false;

	/**
	 * Created on the first getManage call. Later calls return it and ignore their dbHelper.
	 */
	public static ChannelManage channelManage;

	/** 频道管理 频道Dao **/
	private ChannelDao channelDao;

	// 单例模式
	private ChannelManage(SQLHelper dbHelper) throws SQLException {

		// This field is always null on a new instance, so each construction builds its DAO from
		// the helper's context.
		if (channelDao == null) {
			channelDao = new ChannelDao(dbHelper.getContext());
		}
	}

	/**
	 * 获取ChannelManage实例 ,单例模式
	 * 
	 * @param dbHelper
	 * @return
	 * @throws SQLException
	 */
	public static ChannelManage getManage(SQLHelper dbHelper)
			throws SQLException {

		// If construction throws, the field stays null and the next call tries again.
		if (channelManage == null)
			channelManage = new ChannelManage(dbHelper);

		return channelManage;
	}

	/**
	 * 清除所有的频道
	 */
	public void deleteAllChannel() {
		channelDao.clearFeedTable();
	}

	/**
	 * 获取其它的频道
	 * 
	 * @return 数据库独立
	 */
	public List<ChannelItem> getOtherChannel() {

		List<ChannelItem> channelItemslList = new ArrayList<ChannelItem>();
		List<Map<String, String>> cacheList = channelDao.listCache(
				"selected= ?", new String[] { "0" });

		if (cacheList != null && !cacheList.isEmpty()) {
			int count = cacheList.size();
			for (int i = 0; i < count; i++) {
				String id = cacheList.get(i).get("id");
				String name = cacheList.get(i).get("name");
				String orderId = cacheList.get(i).get("orderId");
				String selected = cacheList.get(i).get("selected");
				ChannelItem item = new ChannelItem();
				// Each value is parsed with Integer.valueOf, so a missing or non-numeric id,
				// orderId or selected throws NumberFormatException.
				item.setId(Integer.valueOf(id));
				item.setName(name);
				item.setOrderId(Integer.valueOf(orderId));
				item.setSelected(Integer.valueOf(selected));

				channelItemslList.add(item);
			}
			return channelItemslList;
		}

		// Once getUserChannel has found stored rows, having no unselected rows gives an empty list
		// rather than the defaults, so getUserChannel must run first for this to apply.
		if (userExist) {
			return channelItemslList;

		}

		// The shared static list itself is returned, so a caller that changes it changes the
		// defaults too.
		return customsChannels;
	}

	/**
	 * 获取用户的频道
	 * 
	 * @return 数据库独立*
	 */
	public List<ChannelItem> getUserChannel() {

		List<Map<String,String>> cacheList = channelDao.listCache("selected= ?",
				new String[] { "1" });

		if (cacheList != null && !cacheList.isEmpty()) {
			
			// userExist is set only here and is never reset to false in this class.
			userExist = true;
			List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
			int count = cacheList.size();
			for (int i = 0; i < count; i++) {

				ChannelItem item = new ChannelItem();
				item.setId(Integer.valueOf(cacheList.get(i).get("id")));
				item.setName(cacheList.get(i).get("name"));
				item.setOrderId(Integer.valueOf(cacheList.get(i).get("orderId")));
				item.setSelected(Integer.valueOf(cacheList.get(i)
						.get("selected")));
				channelItems.add(item);
			}
			return channelItems;
		}

		initDefaultChannel();

		return defaultUserChannels;
	}

	/**
	 * 保存其它的频道
	 * 
	 * @param channels
	 */
	public void saveOtherChannel(List<ChannelItem> channels) {
		int count = channels.size();
		for (int i = 0; i < count; i++) {

			ChannelItem item = channels.get(i);
			// orderId becomes the list position, so three items get 0, 1 and 2, and the passed
			// items themselves are changed.
			item.setOrderId(i);
			item.setSelected(Integer.valueOf(0));
			channelDao.addCache(item);
		}

	}

	/**
	 * 保存用户频道到数据库
	 * 
	 * @param channels
	 */
	public void saveUserChannel(List<ChannelItem> channels) {
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			item.setOrderId(i);
			item.setSelected(Integer.valueOf(1));
			channelDao.addCache(item);
		}
	}

	/**
	 * 初始化频道*
	 */
	private void initDefaultChannel() {
		Log.d("deleteAll", "deleteAll");
		// Clearing first leaves only the defaults written next in the table.
		deleteAllChannel();
		saveUserChannel(defaultUserChannels);
		saveOtherChannel(customsChannels);
	}

}
