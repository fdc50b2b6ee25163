/*
 * Carries one purchase's fields and flattens them into string-keyed maps for two payment request
 * layouts.
 */
package com.obvifen.commonsdk;

import java.util.HashMap;
import java.util.Map;

public class PayData {

	public int amount;
	public String desc;
	public float exchange;
	public String moneyName;
	public String order;
	public String userId;
	public int price;
	public String serverId;
	public String serverName;
	public String roleId;
	public String roleName;
	public String goodsId;
	public String userName;
	public String extra;
	public String ext2;

	/**
	 * Numbers become decimal strings; for example, price 600 gives "600" and exchange 6.0f gives
	 * "6.0". roleId, userId and serverId pass through String.valueOf, so a null one becomes the
	 * text "null", while other String fields are stored as they are, null included. Here "extra"
	 * holds order and "ext1" holds extra.
	 */
	public Map<String, Object> getPayMap() {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("price", String.valueOf(price));
		map.put("amount", String.valueOf(amount));
		map.put("rid", String.valueOf(roleId));
		map.put("platformUserId", String.valueOf(userId));
		map.put("platformUserName", userName);
		map.put("sid", String.valueOf(serverId));
		map.put("serverName", serverName);
		map.put("moneyName", moneyName);
		map.put("goodsId", goodsId);
		map.put("exchange", String.valueOf(exchange));
		map.put("roleName", roleName);
		map.put("description", desc);
		map.put("extra", order);
		map.put("ext1", extra);
		return map;
	}

	/**
	 * Uses the same keys as getPayMap, but order and extra swap between "extra" and "ext1", and
	 * "ext2" is added.
	 */
	public Map<String, Object> getOldPayMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("price", String.valueOf(price));
		map.put("amount", String.valueOf(amount));
		map.put("rid", String.valueOf(roleId));
		map.put("platformUserId", String.valueOf(userId));
		map.put("platformUserName", userName);
		map.put("sid", String.valueOf(serverId));
		map.put("serverName", serverName);
		map.put("moneyName", moneyName);
		map.put("goodsId", goodsId);
		map.put("exchange", String.valueOf(exchange));
		map.put("roleName", roleName);
		map.put("description", desc);
		map.put("extra", extra);
		map.put("ext1", order);
		map.put("ext2", ext2);
		return map;
	}
}
